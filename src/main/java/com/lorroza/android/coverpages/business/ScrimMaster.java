/*
 * Turns five sampled region colors into one packed ARGB color for a translucent overlay. Each hex
 * sample is parsed into RGB and its weighted brightness is gathered into sum and sum-of-squares
 * totals. The spread of those brightnesses picks the alpha, and the averaged RGB is darkened more
 * when it is bright. Helpers darken by division with clamping and pack the result into an int,
 * while null input returns 0.
 */
package com.lorroza.android.coverpages.business;

import com.lorroza.android.coverpages.db.model.ColorData;

/**
 * Utility class for calculating a scrim.
 */
public class ScrimMaster {

    public static int calculateScrim(ColorData colorData) {
        if (colorData != null) {
            double sum = 0, sumOfSquares = 0;
            int sampleCount = 0;
            int[] averageRgb = {0, 0, 0};
            // Each string is read as six hex digits in RRGGBB order, so a shorter or non-hex value
            // throws from substring or parseInt.
            String[] list = {colorData.topLeftAverage, colorData.topRightAverage, colorData.bottomLeftAverage, colorData.bottomRightAverage, colorData.centerAverage};
            for (String color : list) {
                int red = Integer.parseInt(color.substring(0, 2), 16);
                int green = Integer.parseInt(color.substring(2, 4), 16);
                int blue = Integer.parseInt(color.substring(4, 6), 16);
                int[] colorInts = {red, green, blue};
                double brightness = getBrightness(colorInts);
                sampleCount++;
                sum += brightness;
                sumOfSquares += Math.pow(brightness, 2);
                averageRgb[0] += red;
                averageRgb[1] += green;
                averageRgb[2] += blue;
            }

            // Population variance computed as mean of squares minus squared mean, with sampleCount
            // fixed at five.
            double variance = (sumOfSquares - Math.pow(sum, 2) / sampleCount) / sampleCount;
            double stddev = Math.sqrt(variance);
            // Standard deviation is scaled by 127, so alpha becomes .5 only when it exceeds about
            // 50.8 brightness units.
            double contrast = stddev / 127.0;
            averageRgb[0] = (int) Math.round(averageRgb[0] * 1.0 / sampleCount);
            averageRgb[1] = (int) Math.round(averageRgb[1] * 1.0 / sampleCount);
            averageRgb[2] = (int) Math.round(averageRgb[2] * 1.0 / sampleCount);
            double brightnessThreshold = 153;
            double brightness = getBrightness(averageRgb);
            double alpha = contrast > .4 ? .5 : .3;
            // An average brightness of 153 or more divides each channel by 1.3, otherwise by 1.2;
            // for example, a red of 200 becomes 154 under the first case.
            averageRgb = darken(averageRgb, brightness >= brightnessThreshold ? 30 : 20);
            return createAndroidColor(averageRgb, alpha);
        } else {
            // Zero packs to fully transparent black.
            return 0;
        }
    }

    private static int createAndroidColor(int[] color, double alpha) {
        // Alpha .5 becomes 128 and .3 becomes 77, since Math.round rounds the halves up.
        int a = (int) Math.round(alpha * 255);

        // Packed as 0xAARRGGBB, with each channel masked to eight bits.
        return ((a & 0xFF) << 24) | ((color[0] & 0xFF) << 16) | ((color[1] & 0xFF) << 8) | ((color[2] & 0xFF));
    }

    public static int clamp(double val) {
        return (int) Math.round(Math.min(Math.max(0, val), 255));
    }

    public static double getBrightness(int[] color) {
        return (0.2126 * color[0]) + (0.7152 * color[1]) + (0.0722 * color[2]);
    }

    private static int[] divide(int[] color, double scale) {
        return new int[] { clamp(color[0] / scale), clamp(color[1] / scale), clamp(color[2] / scale) };
    }

    private static int[] darken(int[] color, int percent) {
        return  divide(color, (100.0 + percent) / 100.0);
    }
}
