/*
 * Holds one set of image-adjustment values as public mutable fields, and their initial values
 * count as the original state. equals and hashCode cover all 23 fields, gradientMap included, so
 * two instances with identical values are interchangeable as map keys. isOriginal tests for the
 * defaults by comparing against a freshly constructed instance. toString prints the same fields
 * for logging.
 */
package com.lorroza.android.coverpages.util.imagemagic.gpuimage;

import com.lorroza.android.commons.util.Logger;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class FilterSetting {

    private static final Logger LOG = new Logger(FilterSetting.class);

    /**
     * Not every default is zero: temperature, saturation, the three fade components and
     * masterVolume start at 1. isOriginal treats exactly these initial values as the original
     * state, so changing a default changes what counts as original.
     */
    public float temperature = 1.0f;

    public float tint = 0.0f;

    public float brightness = 0.0f;

    public float lightness = 0.0f;

    public float highlights = 0.0f;

    public float shadows = 0.0f;

    public float contrast = 0.0f;

    public float saturation = 1.0f;

    /**
     * The gradient map to be used
     */
    public GradientMap gradientMap = GradientMap.Identity;

    public float gradientMapStrength = 0.0f;

    public float softlightRed = 0.0f;

    public float softlightGreen = 0.0f;

    public float softlightBlue = 0.0f;

    /**
     * Softlight blend mode strength
     */
    public float softlightStrength = 0.0f;

    public float multiplyRed = 0.0f;

    public float multiplyGreen = 0.0f;

    public float multiplyBlue = 0.0f;

    /**
     * Multiply blend mode strength
     */
    public float multiplyStrength = 0.0f;

    public float fadeRed = 1.0f;

    public float fadeGreen = 1.0f;

    public float fadeBlue = 1.0f;

    /**
     * Fade color multiplier.
     * <p>
     * Default: 0.0
     */
    public float fadeStrength = 0.0f;

    /**
     * Default: 1.0
     */
    public float masterVolume = 1.0f;

    /**
     * The argument must be non-null, because this calls equals on it. The comparison is bitwise
     * per float, so a setting holding -0.0f where the default is 0.0f makes this return false.
     */
    public static boolean isOriginal(FilterSetting filterSetting) {
        return filterSetting.equals(new FilterSetting());
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder requires an odd, non-zero seed and multiplier. The field list must match
        // equals so that equal settings hash alike. The fields are public and mutable, so changing
        // one after the instance is stored in a hash-based collection leaves it filed under its
        // old hash.
        return new HashCodeBuilder(17, 37)
                .append(lightness)
                .append(highlights)
                .append(shadows)
                .append(contrast)
                .append(temperature)
                .append(tint)
                .append(brightness)
                .append(saturation)
                .append(gradientMap)
                .append(gradientMapStrength)
                .append(softlightRed)
                .append(softlightGreen)
                .append(softlightBlue)
                .append(softlightStrength)
                .append(multiplyRed)
                .append(multiplyGreen)
                .append(multiplyBlue)
                .append(multiplyStrength)
                .append(fadeRed)
                .append(fadeGreen)
                .append(fadeBlue)
                .append(fadeStrength)
                .append(masterVolume)
                .toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Using getClass() rather than instanceof means a subclass instance never equals a plain
        // FilterSetting, which keeps equals symmetric.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        FilterSetting frhs = (FilterSetting) obj;
        // EqualsBuilder compares floats by Float.floatToIntBits, so NaN equals NaN and 0.0f
        // differs from -0.0f, unlike ==. gradientMap is compared with its own equals.
        return new EqualsBuilder()
                .append(lightness, frhs.lightness)
                .append(highlights, frhs.highlights)
                .append(shadows, frhs.shadows)
                .append(contrast, frhs.contrast)
                .append(temperature, frhs.temperature)
                .append(tint, frhs.tint)
                .append(brightness, frhs.brightness)
                .append(saturation, frhs.saturation)
                .append(gradientMapStrength, frhs.gradientMapStrength)
                .append(softlightRed, frhs.softlightRed)
                .append(softlightGreen, frhs.softlightGreen)
                .append(softlightBlue, frhs.softlightBlue)
                .append(softlightStrength, frhs.softlightStrength)
                .append(multiplyRed, frhs.multiplyRed)
                .append(multiplyGreen, frhs.multiplyGreen)
                .append(multiplyBlue, frhs.multiplyBlue)
                .append(multiplyStrength, frhs.multiplyStrength)
                .append(fadeRed, frhs.fadeRed)
                .append(fadeGreen, frhs.fadeGreen)
                .append(fadeBlue, frhs.fadeBlue)
                .append(fadeStrength, frhs.fadeStrength)
                .append(masterVolume, frhs.masterVolume)
                .append(gradientMap, frhs.gradientMap)
                .isEquals();
    }

    @Override
    public String toString() {
        // This lists all fields, though not in declaration order. A new field must be added here
        // as well as in equals and hashCode.
        return "FilterSettings{" +
                "lightness=" + lightness +
                ", highlights=" + highlights +
                ", shadows=" + shadows +
                ", contrast=" + contrast +
                ", saturation=" + saturation +
                ", gradientMap=" + gradientMap +
                ", gradientMapStrength=" + gradientMapStrength +
                ", softlightRed=" + softlightRed +
                ", softlightGreen=" + softlightGreen +
                ", softlightBlue=" + softlightBlue +
                ", softlightStrength=" + softlightStrength +
                ", multiplyRed=" + multiplyRed +
                ", multiplyGreen=" + multiplyGreen +
                ", multiplyBlue=" + multiplyBlue +
                ", multiplyStrength=" + multiplyStrength +
                ", fadeRed=" + fadeRed +
                ", fadeGreen=" + fadeGreen +
                ", fadeBlue=" + fadeBlue +
                ", fadeStrength=" + fadeStrength +
                ", masterVolume=" + masterVolume +
                ", temperature=" + temperature +
                ", brightness=" + brightness +
                ", tint=" + tint +
                '}';
    }

}
