/*
 * Runs a bitmap through a GPU shader chosen by a FilterSetting, using the GPUImageHelper instance
 * and a Context. When the setting counts as original, the bitmap passes through unchanged.
 */
package com.lorroza.android.coverpages.util.imagemagic.picassotransformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.util.imagemagic.gpuimage.FilterSetting;
import com.lorroza.android.coverpages.util.imagemagic.gpuimage.GPUImageHelper;
import com.squareup.picasso.Transformation;

/**
 * Applies filter to a Bitmap
 */
public class MortenFilterTransformation implements Transformation {
    private static final Logger LOG = new Logger(MortenFilterTransformation.class);

    private final FilterSetting filterSetting;
    private Context context;
    private final GPUImageHelper gpuImageHelper = GPUImageHelper.getInstance();

    public MortenFilterTransformation(FilterSetting filterSetting, Context context) {
        this.filterSetting = filterSetting;
        this.context = context;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // For the original setting the shader is skipped, and the same bitmap is returned without
        // being recycled.
        if (!FilterSetting.isOriginal(filterSetting)) {
            LOG.debug(String.format("filtering bitmap with dimens %s by %s",
                    source.getWidth(), source.getHeight()));

            Bitmap filteredBitmap = gpuImageHelper.applyMortenShader(source, filterSetting, this.context);
            // The source is recycled only after the filtered copy exists, because the shader reads
            // from it.
            source.recycle();
            source = filteredBitmap;
        }
        return source;
    }

    @Override
    public String key() {
        // The key depends on filterSetting.toString(), so two settings that print the same share
        // one cache entry.
        return MortenFilterTransformation.class.getSimpleName() + filterSetting.toString();
    }
}
