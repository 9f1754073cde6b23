/*
 * Background task that loads an image URL through Picasso and returns the bitmap, scaled and
 * center-cropped to a thumbnail size when one is given.
 */
package com.lorroza.android.coverpages.threads;

import android.content.Context;
import android.graphics.Bitmap;

import com.lorroza.android.commons.thread.ErrorableListener;
import com.lorroza.android.commons.thread.SafeTask;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class GetBitmapTask extends SafeTask<Bitmap> {

  private final String url;
  private final Context context;

  private int height;
  private int width;

  public GetBitmapTask(Context context, ErrorableListener<Bitmap> listener,
                       String url, int thumbWidth, int thumbHeight) {
    super(listener);
    this.url = url;
    this.context = context;
    this.width = thumbWidth;
    this.height = thumbHeight;
  }

  @Override
  protected Bitmap run() throws Exception {
    RequestCreator rc = Picasso.with(context).load(url);
    // Resizing needs both sizes positive, and a zero or negative in either loads the image without
    // resizing.
    if (width > 0 && height > 0) {
      rc = rc.resize(width, height).centerCrop();
    }
    // get() loads synchronously, which Picasso rejects on the main thread.
    return rc.get();
  }
}
