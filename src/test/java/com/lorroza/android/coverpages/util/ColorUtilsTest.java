/*
 * Pins the ColorUtils conversions: rgba strings carry alpha as a fraction from 0 to 1, parsing
 * accepts spaces after commas, and the hex form keeps only RGB, in upper case.
 */
package com.lorroza.android.coverpages.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import com.lorroza.android.coverpages.AppTest;

import org.junit.Test;

public class ColorUtilsTest extends AppTest {

    @Test
    public void rgbaStringsRoundTripWithAlphaFromZeroToOne() {
        // An alpha of 51 out of 255 is written as 0.2.
        int scrim = Color.argb(51, 0, 0, 0);
        assertEquals("rgba(0,0,0,0.2)", ColorUtils.androidColorToRgba(scrim));
        assertEquals("rgba(255,255,255,1)", ColorUtils.androidColorToRgba(Color.WHITE));
        assertEquals(scrim, ColorUtils.rgbaToColor("rgba(0,0,0,0.2)"));
        assertEquals(Color.rgb(153, 153, 153), ColorUtils.rgbaToColor("rgba(153, 153, 153, 1)"));
    }

    @Test
    public void hexStringDropsAlpha() {
        assertEquals("#12AB0F", ColorUtils.colorToHexString(Color.argb(10, 0x12, 0xab, 0x0f)));
    }
}
