/*
 * Blends a solid scrim color over a bitmap through the GPUImageHelper's normal blend. The bitmap
 * is left untouched when the color is 0.
 */
package com.lorroza.android.coverpages.util.imagemagic.picassotransformations;

import android.graphics.Bitmap;

import com.lorroza.android.coverpages.util.imagemagic.gpuimage.GPUImageHelper;
import com.squareup.picasso.Transformation;

/**
 * Blends a color to a bitmap
 */
public class ScrimFilterTransformation implements Transformation {
    private final int scrimColor;
    private final GPUImageHelper gpuImageHelper = GPUImageHelper.getInstance();

    public ScrimFilterTransformation(int scrimColor) {
        this.scrimColor = scrimColor;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // A color of 0, fully transparent black, means no scrim, so the source is returned as it
        // is and is not recycled.
        if (scrimColor != 0) {
            Bitmap filteredBitmap = gpuImageHelper.applyNormalBlend(source, scrimColor);
            source.recycle();
            source = filteredBitmap;
        }
        return source;
    }

    @Override
    public String key() {
        return MortenFilterTransformation.class.getSimpleName() + scrimColor;
    }

}
