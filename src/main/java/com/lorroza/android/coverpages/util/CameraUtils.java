package com.lorroza.android.coverpages.util;

import android.hardware.Camera;

import java.util.List;

public class CameraUtils {

    private static final double ASPECT_TOLERANCE = 0.1;

    private CameraUtils() {
    }

    /**
     * Picks the size whose aspect ratio is within tolerance of the view's and whose height is
     * closest to it; when none is, the size with the closest height. Null for an empty list.
     */
    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
        double targetRatio = (double) w / h;
        Camera.Size optimalSize = closestHeight(sizes, h, targetRatio, ASPECT_TOLERANCE);
        if (optimalSize == null) {
            optimalSize = closestHeight(sizes, h, targetRatio, Double.MAX_VALUE);
        }
        return optimalSize;
    }

    private static Camera.Size closestHeight(List<Camera.Size> sizes, int h, double targetRatio, double tolerance) {
        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) <= tolerance && Math.abs(size.height - h) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - h);
            }
        }
        return optimalSize;
    }
}
