/*
 * A Picasso Transformation that looks up the image's rotation from its Uri through ImageUtils and
 * rotates the decoded bitmap by that angle. When the lookup fails or the angle is zero, the
 * original bitmap is returned unchanged.
 */
package com.lorroza.android.coverpages.util.imagemagic.picassotransformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.util.ImageUtils;
import com.squareup.picasso.Transformation;

import java.io.IOException;

/**
 * Turns the bitmap upright by the rotation in its image file's EXIF data.
 */
public class FixOrientationTransformation implements Transformation {
    private static final Logger LOG = new Logger(FixOrientationTransformation.class);

    private final Context context;
    private final Uri uri;

    public FixOrientationTransformation(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        float rotation;
        try {
            rotation = ImageUtils.getImageRotation(context, uri);
        } catch (IOException e) {
            LOG.error("Could not read the orientation of " + uri, e);
            // When reading fails, the image is shown as decoded rather than failing the whole
            // load; the source is kept and not recycled.
            return source;
        }
        if (rotation == 0) {
            return source;
        }
        Matrix matrix = new Matrix();
        // postRotate takes degrees, and a 90 or 270 rotation swaps the bitmap's width and height.
        matrix.postRotate(rotation);
        Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        // createBitmap can return the source itself, and recycling it in that case would destroy
        // the bitmap being returned.
        if (rotated != source) {
            source.recycle();
        }
        return rotated;
    }

    @Override
    public String key() {
        // The Uri is in the key, so each image's rotated result is cached separately.
        return "fixOrientation(" + uri + ")";
    }
}
