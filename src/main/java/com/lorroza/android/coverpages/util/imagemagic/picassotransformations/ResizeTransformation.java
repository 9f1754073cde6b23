package com.lorroza.android.coverpages.util.imagemagic.picassotransformations;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Resizes a Bitmap based on a given factor.
 * e.g. if factor is 0.5F then resize its size by a HalF.
 * e.g. if factor is 0.25F then resize its size by a QUARTER.
 */
public class ResizeTransformation implements Transformation {
    private final float factor;

    public ResizeTransformation(float factor) {
        this.factor = factor;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // Sizes truncate toward zero: factor 0.5 on 301x200 gives 150x100. Filtering is off, so
        // pixels are not smoothed. A factor that truncates a side to 0 makes createScaledBitmap
        // throw.
        Bitmap downsize = Bitmap.createScaledBitmap(source,
                (int) (factor * source.getWidth()), (int) (factor * source.getHeight()),
                false);
        source.recycle();
        return downsize;
    }

    @Override
    public String key() {
        return "resize(factor=" + factor + ")";
    }
}
