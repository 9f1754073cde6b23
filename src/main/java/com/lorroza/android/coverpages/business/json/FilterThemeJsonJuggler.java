/*
 * Builds FilterTheme objects from a JSON array. Each element carries a "filterSettings" object,
 * three text color fractions and a name. The settings are parsed by FilterSettingJsonJuggler.
 */
package com.lorroza.android.coverpages.business.json;

import android.graphics.Color;

import com.lorroza.android.coverpages.util.imagemagic.gpuimage.FilterSetting;
import com.lorroza.android.coverpages.util.imagemagic.gpuimage.FilterTheme;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterThemeJsonJuggler {
    public static List<FilterTheme> manyFromJSON(JSONArray stylesArray) throws JSONException {
        // Order is preserved, and one bad element throws, so the whole list fails rather than
        // being returned partially.
        List<FilterTheme> filterThemes = new ArrayList<>(stylesArray.length());
        for (int i = 0; i < stylesArray.length(); i++) {
            JSONObject json = stylesArray.getJSONObject(i);
            FilterTheme filterTheme = fromJSON(json);
            filterThemes.add(filterTheme);
        }
        return filterThemes;
    }

    public static FilterTheme fromJSON(JSONObject jsonObject) throws JSONException {
        JSONObject settingJson = jsonObject.getJSONObject("filterSettings");
        FilterSetting filterSetting = FilterSettingJsonJuggler.fromJson(settingJson);

        float red = (float) jsonObject.getDouble("textColorRed");
        float green = (float) jsonObject.getDouble("textColorGreen");
        float blue = (float) jsonObject.getDouble("textColorBlue");
        // Components are fractions that are scaled to 0 to 255 and truncated, so 0.5 becomes 127.5
        // and then 127. Color.rgb packs them with full alpha and does not clamp values outside
        // that range.
        int color = Color.rgb((int) (red * 255.0f), (int) (green * 255.0f), (int) (blue * 255.0f));
        String name = jsonObject.getString("name");
        return new FilterTheme(filterSetting, color, name);
    }
}
