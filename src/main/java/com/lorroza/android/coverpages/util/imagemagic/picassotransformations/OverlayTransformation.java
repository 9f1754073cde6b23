/*
 * Draws an overlay bitmap over an image. The source is first copied onto a fresh bitmap of the
 * same size and config, then the overlay is stretched across the whole of it with filtered,
 * dithered, antialiased paint.
 */
package com.lorroza.android.coverpages.util.imagemagic.picassotransformations;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.squareup.picasso.Transformation;

/**
 * Applies a scrim overlay to the image, using {@link Canvas}.<br>
 * Overlay bitmap will be scaled to fit the image size.<br>
 */
public class OverlayTransformation implements Transformation {

    private final Bitmap overlayBitmap;
    /**
     * Caller-supplied text that tells the cache keys of different overlays apart, since the bitmap
     * itself is not part of the key.
     */
    private final String key;

    public OverlayTransformation(Bitmap overlayBitmap, String key) {
        this.overlayBitmap = overlayBitmap;
        this.key = key;
    }

    @Override
    public Bitmap transform(Bitmap sourceBitmap) {
        Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                sourceBitmap.getConfig());
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(sourceBitmap, new Matrix(), null);
        // The source can be recycled here because its pixels are already copied onto resultBitmap.
        sourceBitmap.recycle();

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        Rect src = new Rect(0, 0, overlayBitmap.getWidth(), overlayBitmap.getHeight());
        Rect dest = new Rect(0, 0, resultBitmap.getWidth(), resultBitmap.getHeight());
        // src covers the whole overlay and dest the whole result, so aspect ratio is ignored. For
        // example, a 100x50 overlay on a 400x400 image is scaled 4x across and 8x down.
        canvas.drawBitmap(overlayBitmap, src, dest, paint);
        overlayBitmap.recycle();
        return resultBitmap;
    }

    @Override
    public String key() {
        return OverlayTransformation.class.getSimpleName() + key;
    }
}
