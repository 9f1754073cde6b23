/*
 * Lets Picasso run any GPUImage filter as an image transformation, rendering each source bitmap
 * through a new GPUImage.
 */
package com.lorroza.android.coverpages.util.imagemagic.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class GPUImageTransformation implements Transformation {

  private final Context context;
  private final GPUImageFilter filter;

  public GPUImageTransformation(Context context, GPUImageFilter filter) {
    this.context = context;
    this.filter = filter;
  }

  @Override
  public Bitmap transform(Bitmap source) {
    GPUImage gpuImage = new GPUImage(context);
    gpuImage.setFilter(filter);
    gpuImage.requestRender();
    Bitmap result = gpuImage.getBitmapWithFilterApplied(source);
    // Picasso requires the source to be recycled when a different bitmap is returned.
    source.recycle();
    return result;
  }

  @Override
  public String key() {
    // The key includes the filter's identity hash, so only transformations that use the same
    // filter instance share cached results.
    return "GPUImageTransformation(" + filter.getClass().getName() + "@"
        + Integer.toHexString(System.identityHashCode(filter)) + ")";
  }
}
