/*
 * Converts a FilterSetting's float adjustments and its gradient map to a flat JSON object and
 * back, using the same key set in both directions. The gradient map is stored by its title and
 * resolved with GradientMap.fromTitle. Both methods return null for null input and wrap
 * JSONException in an unchecked RuntimeException, so callers such as CoverPageJsonJuggler and
 * FilterThemeJsonJuggler declare nothing extra.
 */
package com.lorroza.android.coverpages.business.json;

import com.lorroza.android.coverpages.util.imagemagic.gpuimage.FilterSetting;
import com.lorroza.android.coverpages.util.imagemagic.gpuimage.GradientMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterSettingJsonJuggler {
    public static JSONObject toJson(FilterSetting filterSetting) {
        // CoverPageJsonJuggler calls this only for non-original settings.
        if (filterSetting == null) {
            return null;
        }

        // Floats are widened to double for put, and org.json rejects NaN or infinite doubles with
        // JSONException, which is rethrown here as RuntimeException.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("temperature", filterSetting.temperature);
            jsonObject.put("tint", filterSetting.tint);
            jsonObject.put("brightness", filterSetting.brightness);
            jsonObject.put("lightness", filterSetting.lightness);
            jsonObject.put("highlights", filterSetting.highlights);
            jsonObject.put("shadows", filterSetting.shadows);
            jsonObject.put("contrast", filterSetting.contrast);
            jsonObject.put("saturation", filterSetting.saturation);
            // gradientMap must be non-null, because its title is read directly.
            jsonObject.put("gradientMap", filterSetting.gradientMap.title);
            jsonObject.put("gradientMapStrength", filterSetting.gradientMapStrength);
            jsonObject.put("softlightRed", filterSetting.softlightRed);
            jsonObject.put("softlightGreen", filterSetting.softlightGreen);
            jsonObject.put("softlightBlue", filterSetting.softlightBlue);
            jsonObject.put("softlightStrength", filterSetting.softlightStrength);
            jsonObject.put("multiplyRed", filterSetting.multiplyRed);
            jsonObject.put("multiplyGreen", filterSetting.multiplyGreen);
            jsonObject.put("multiplyBlue", filterSetting.multiplyBlue);
            jsonObject.put("multiplyStrength", filterSetting.multiplyStrength);
            jsonObject.put("fadeRed", filterSetting.fadeRed);
            jsonObject.put("fadeGreen", filterSetting.fadeGreen);
            jsonObject.put("fadeBlue", filterSetting.fadeBlue);
            jsonObject.put("fadeStrength", filterSetting.fadeStrength);
            jsonObject.put("masterVolume", filterSetting.masterVolume);
            return jsonObject;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Every key is required: getDouble throws on a missing or non-numeric value, and the whole
     * object then fails as a RuntimeException instead of loading partially.
     */
    public static FilterSetting fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        try {
            // The object starts as a default FilterSetting, but every field is overwritten below.
            FilterSetting filterSetting = new FilterSetting();
            // Each double is narrowed to float, so a stored 0.1 reads back as the nearest float
            // value rather than the exact double.
            filterSetting.temperature = (float) jsonObject.getDouble("temperature");
            filterSetting.tint = (float) jsonObject.getDouble("tint");
            filterSetting.brightness = (float) jsonObject.getDouble("brightness");
            filterSetting.lightness = (float) jsonObject.getDouble("lightness");
            filterSetting.highlights = (float) jsonObject.getDouble("highlights");
            filterSetting.shadows = (float) jsonObject.getDouble("shadows");
            filterSetting.contrast = (float) jsonObject.getDouble("contrast");
            filterSetting.saturation = (float) jsonObject.getDouble("saturation");
            // The gradient map is looked up by the title written in toJson.
            filterSetting.gradientMap = GradientMap.fromTitle(jsonObject.getString("gradientMap"));
            filterSetting.gradientMapStrength = (float) jsonObject.getDouble("gradientMapStrength");
            filterSetting.softlightRed = (float) jsonObject.getDouble("softlightRed");
            filterSetting.softlightGreen = (float) jsonObject.getDouble("softlightGreen");
            filterSetting.softlightBlue = (float) jsonObject.getDouble("softlightBlue");
            filterSetting.softlightStrength = (float) jsonObject.getDouble("softlightStrength");
            filterSetting.multiplyRed = (float) jsonObject.getDouble("multiplyRed");
            filterSetting.multiplyGreen = (float) jsonObject.getDouble("multiplyGreen");
            filterSetting.multiplyBlue = (float) jsonObject.getDouble("multiplyBlue");
            filterSetting.multiplyStrength = (float) jsonObject.getDouble("multiplyStrength");
            filterSetting.fadeRed = (float) jsonObject.getDouble("fadeRed");
            filterSetting.fadeGreen = (float) jsonObject.getDouble("fadeGreen");
            filterSetting.fadeBlue = (float) jsonObject.getDouble("fadeBlue");
            filterSetting.fadeStrength = (float) jsonObject.getDouble("fadeStrength");
            filterSetting.masterVolume = (float) jsonObject.getDouble("masterVolume");
            return filterSetting;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
