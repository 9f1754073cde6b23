/*
 * Background task that returns a heavily blurred version of a bitmap from run(). It copies the
 * input, shrinks the copy to a tenth of its size, applies the blur transformation and logs how
 * long this took.
 */
package com.lorroza.android.coverpages.threads;

import android.content.Context;
import android.graphics.Bitmap;

import com.lorroza.android.commons.thread.ErrorableListener;
import com.lorroza.android.commons.thread.SafeTask;
import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.util.imagemagic.picassotransformations.DefaultRenderscriptBlurTransformation;
import com.lorroza.android.coverpages.util.imagemagic.picassotransformations.ResizeTransformation;

public class BlurBitmapTask extends SafeTask<Bitmap> {

  private static final Logger LOG = new Logger(BlurBitmapTask.class);

  private final Bitmap bitmap;
  private final Context context;

  public BlurBitmapTask(ErrorableListener<Bitmap> listener,
                        Context context,
                        Bitmap bitmap) {
    super(listener);
    this.context = context;
    this.bitmap = bitmap;
  }

  @Override
  protected Bitmap run() throws Exception {
    long start = System.currentTimeMillis();
    // Copying first leaves the caller's bitmap untouched, and the copy is ARGB_8888 and immutable.
    Bitmap bitmapCopy = bitmap.copy(Bitmap.Config.ARGB_8888, false);

    // resize to prep for blur
    ResizeTransformation resizeTransformation = new ResizeTransformation(0.1f);
    bitmapCopy = resizeTransformation.transform(bitmapCopy);

    // Radius 25 and 0f are passed as given, and destroy() below releases the transformation once
    // its output exists.
    DefaultRenderscriptBlurTransformation transformation = new DefaultRenderscriptBlurTransformation(context, 25, 0f);
    Bitmap out = transformation.transform(bitmapCopy);
    transformation.destroy();
    LOG.debug("Blur took " + (System.currentTimeMillis() - start) + " millis");
    return out;
  }
}
