/*
 * Applies GPU fragment-shader effects to bitmaps, using three shader sources read from assets
 * once, when init builds the shared instance. The two blend methods wrap a shader and a scrim
 * color in an OverlayFilter. applyMortenShader pairs the filter settings with a gradient-map
 * bitmap in a BaseFilter. Each call renders through a fresh GPUImage. init must run before
 * getInstance is used, and calling init again replaces the shared instance.
 */
package com.lorroza.android.coverpages.util.imagemagic.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.util.AssetUtils;
import com.lorroza.android.coverpages.util.ColorUtils;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class GPUImageHelper {

  private static final Logger LOG = new Logger(GPUImageHelper.class);

  private static GPUImageHelper instance;

  private final String mortenShader;
  private final Context context;
  private final String multiplyBlendShader;
  private final String normalBlendShader;

  public static GPUImageHelper init(Context context) {
    instance = new GPUImageHelper(context);
    return instance;
  }

  /**
   * Returns null until init has been called.
   */
  public static GPUImageHelper getInstance() {
    return instance;
  }

  private GPUImageHelper(Context context) {
    this.context = context;
    this.mortenShader = AssetUtils.extractContentFromAsset(context, "filters/morten_fragment_shader.c");
    this.multiplyBlendShader = AssetUtils.extractContentFromAsset(context, "filters/darkened_multiply_blend_shader.c");
    this.normalBlendShader = AssetUtils.extractContentFromAsset(context, "filters/normal_blend_shader.c");
  }

  public Bitmap applyMultiplyBlend(Bitmap bitmap, int scrim) {
    GPUImage gpuImage = new GPUImage(context);
    OverlayFilter filter = new OverlayFilter(multiplyBlendShader, scrim);
    gpuImage.setFilter(filter);
    gpuImage.requestRender();
    LOG.debug("Scrim: " + ColorUtils.colorToHexString(scrim));
    return gpuImage.getBitmapWithFilterApplied(bitmap);
  }

  public Bitmap applyNormalBlend(Bitmap bitmap, int scrim) {
    GPUImage gpuImage = new GPUImage(context);
    OverlayFilter filter = new OverlayFilter(normalBlendShader, scrim);
    gpuImage.setFilter(filter);
    gpuImage.requestRender();
    LOG.debug("Scrim: " + ColorUtils.colorToHexString(scrim));
    return gpuImage.getBitmapWithFilterApplied(bitmap);
  }

  /**
   * Returns null for a null bitmap. The context passed here, not the one given to init, loads the
   * gradient image and creates the GPUImage.
   */
  public Bitmap applyMortenShader(Bitmap bitmap, FilterSetting filterSetting, Context context) {
    if (bitmap == null) {
      LOG.error ("Attempting to filter null bitmap");
      return null;
    }

    BaseFilter filter = new BaseFilter(filterSetting, mortenShader);
    Bitmap luminance = filterSetting.gradientMap.createBitmap(context);
    filter.setBitmap(luminance);
    GPUImage gpuImage = new GPUImage(context);
    gpuImage.setFilter(filter);
    gpuImage.requestRender();
    return applyMortenShader(gpuImage, bitmap);
  }

  /**
   * On OutOfMemoryError the caller's bitmap is recycled and the result comes from a half-size
   * copy. After that path the input must not be used, and the output may be smaller than the
   * input.
   */
  private static Bitmap applyMortenShader(GPUImage gpuImage, Bitmap bitmap) {
    try {
      return gpuImage.getBitmapWithFilterApplied(bitmap);
    } catch (OutOfMemoryError e) {
      // Retry at half size, releasing the original first
      Bitmap scaled = resize(bitmap, 0.5f);
      bitmap.recycle();
      final Bitmap filteredResult = gpuImage.getBitmapWithFilterApplied(scaled);
      return filteredResult;
    }
  }

  /**
   * Scales both sides by ratio, truncating to whole pixels. If allocation fails it retries with
   * half the ratio: a 2000x1000 image asked at 0.5 gives 1000x500, and on failure falls back to
   * 0.25, giving 500x250.
   */
  private static Bitmap resize(Bitmap bitmap, float ratio) {
    Bitmap newBitmap;
    try {
      newBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * ratio), (int) (bitmap.getHeight() * ratio), false);
    } catch (OutOfMemoryError e) {
      newBitmap = resize(bitmap, ratio / 2);
    }
    return newBitmap;
  }
}
