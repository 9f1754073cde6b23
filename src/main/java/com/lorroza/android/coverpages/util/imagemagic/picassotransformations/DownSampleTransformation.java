/*
 * Downsamples a bitmap by writing it to lossless PNG bytes and decoding them again with
 * BitmapFactory's inSampleSize, so each dimension shrinks by that factor.
 */
package com.lorroza.android.coverpages.util.imagemagic.picassotransformations;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.squareup.picasso.Transformation;

import java.io.ByteArrayOutputStream;

/**
 * Down scales based on the given down scale factor
 *
 * @see android.graphics.BitmapFactory.Options#inSampleSize
 */
public class DownSampleTransformation implements Transformation {
    /**
     * BitmapFactory treats values below 1 as 1 and works in powers of two. With 4, a 1000x800
     * source decodes to about 250x200.
     */
    private final int inSampleSize;

    public DownSampleTransformation(int insampleSize) {
        this.inSampleSize = insampleSize;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        return downSample(source, inSampleSize);
    }

    @Override
    public String key() {
        // The factor is part of the key, so cache entries for different factors stay apart.
        return DownSampleTransformation.class.getSimpleName() + "(" + inSampleSize + ")";
    }

    private static Bitmap downSample(Bitmap bitmap, int inSampleSize) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        Bitmap downsized = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);

        // The source is recycled because a new bitmap is returned in its place.
        bitmap.recycle();
        return downsized;
    }
}
