package com.lorroza.android.coverpages.util;

import android.graphics.Color;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Converts between Android colour ints and the CSS strings that the tweaks hold.
 */
public class ColorUtils {

    private static final Pattern RGBA = Pattern.compile(
            "rgba?\\(\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*(?:,\\s*([0-9.]+)\\s*)?\\)");

    private ColorUtils() {
    }

    /**
     * Gives "rgba(r,g,b,a)" with r, g and b from 0 to 255 and a from 0 to 1.
     */
    public static String androidColorToRgba(int color) {
        float alpha = Color.alpha(color) / 255f;
        String a = alpha == Math.round(alpha) ? Integer.toString(Math.round(alpha))
                : String.format(Locale.US, "%.2f", alpha).replaceAll("0+$", "");
        return "rgba(" + Color.red(color) + "," + Color.green(color) + "," + Color.blue(color) + "," + a + ")";
    }

    /**
     * Reads "rgba(r,g,b,a)" or "rgb(r,g,b)"; anything else is handed to {@link Color#parseColor}.
     */
    public static int rgbaToColor(String rgba) {
        Matcher m = RGBA.matcher(rgba.trim());
        if (!m.matches()) {
            return Color.parseColor(rgba.trim());
        }
        int alpha = m.group(4) == null ? 255 : Math.round(Float.parseFloat(m.group(4)) * 255);
        return Color.argb(alpha, Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                Integer.parseInt(m.group(3)));
    }

    /**
     * Gives "#RRGGBB"; the alpha is dropped.
     */
    public static String colorToHexString(int color) {
        return String.format("#%06X", color & 0xFFFFFF);
    }
}
