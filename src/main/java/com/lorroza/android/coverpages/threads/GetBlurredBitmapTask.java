/*
 * Background task that builds a blurred, tinted backdrop from an image URL. run() loads the image
 * through Picasso with an orientation fix and an optional extra transformation, and shrinks it by
 * SCALE when a thumbnail size is given. It then blurs the image with RADIUS, multiply-blends
 * scrimColor over it and returns that result. A cancel() before run() starts makes it return null
 * without loading anything.
 */
package com.lorroza.android.coverpages.threads;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.lorroza.android.commons.thread.ErrorableListener;
import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.util.ColorUtils;
import com.lorroza.android.coverpages.util.PrioritySafeTask;
import com.lorroza.android.coverpages.util.imagemagic.gpuimage.GPUImageHelper;
import com.lorroza.android.coverpages.util.imagemagic.picassotransformations.DefaultRenderscriptBlurTransformation;
import com.lorroza.android.coverpages.util.imagemagic.picassotransformations.FixOrientationTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

public class GetBlurredBitmapTask extends PrioritySafeTask<Bitmap> {

  private static final int RADIUS = 10;
  private static final int SCALE = 20;

  private final String url;
  private final Context context;
  /**
   * Volatile, so a cancel() from another thread is seen by run(). It is checked only once, before
   * loading.
   */
  private volatile boolean canceled;
  private int height;
  private int width;
  private int scrimColor;
  private static final Logger LOG = new Logger(GetBlurredBitmapTask.class);
  private GPUImageHelper gpuImageHelper = GPUImageHelper.getInstance();
  private Transformation transformation;

  public GetBlurredBitmapTask(Context context,
                              String url,
                              int thumbWidth,
                              int thumbHeight,
                              int scrimColor,
                              ErrorableListener<Bitmap> listener) {
    super(listener, 2);
    this.url = url;
    this.context = context;
    this.width = thumbWidth;
    this.height = thumbHeight;
    this.scrimColor = scrimColor;
  }

  /**
   * Must be set before run() to take effect, and null means no extra transformation.
   */
  public void setTransformation(Transformation transformation) {
    this.transformation = transformation;
  }

  public void cancel() {
    LOG.debug("cancel()");
    canceled = true;
  }

  @Override
  protected Bitmap run() throws Exception {
    Bitmap out = null;

    if (canceled) {
      LOG.debug("canceled, so returning early");
    } else {
      LOG.debug("fetching image: " + url);
      RequestCreator rc = Picasso.with(context).load(url)
          .transform(new FixOrientationTransformation(context, Uri.parse(url)));

      if (transformation != null) {
        // RequestCreator returns itself here, so the call changes rc without reassignment.
        rc.transform(transformation);
      }

      if (width > 0 && height > 0) {
        // Integer division means a 1080x1920 thumbnail loads at 54x96 before blurring.
        rc = rc.resize(width / SCALE, height / SCALE).centerCrop();
      }

      // so, create the bitmap synchronously
      long start = System.currentTimeMillis();
      Bitmap synchronousBitmap = rc.get();

      // blur
      DefaultRenderscriptBlurTransformation transformation = new DefaultRenderscriptBlurTransformation(context, RADIUS, 0f);
      Bitmap transformed =  transformation.transform(synchronousBitmap);
      transformation.destroy();

      // add scrim
      LOG.debug("scrim color: " + ColorUtils.colorToHexString(scrimColor));
      out = gpuImageHelper.applyMultiplyBlend(transformed, scrimColor);
      // Only the blended bitmap is returned, so the blurred intermediate is recycled here.
      transformed.recycle();

      LOG.debug("Blurring " + url + " took: " + (System.currentTimeMillis()-start) + "ms");
    }
    return out;
  }
}
