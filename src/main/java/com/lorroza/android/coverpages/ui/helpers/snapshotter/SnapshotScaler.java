package com.lorroza.android.coverpages.ui.helpers.snapshotter;

import android.graphics.Bitmap;

public class SnapshotScaler {

    private SnapshotScaler() {
    }

    /**
     * Scales both sides by the factor, filtered. A factor of 1 gives the bitmap back unchanged.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        if (scale == 1f) {
            return bitmap;
        }
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
