/*
 * Converts ColorData to and from a flat JSON object of six string fields, using the same key names
 * in both directions so a round trip keeps every value.
 */
package com.lorroza.android.coverpages.business.json;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.db.model.ColorData;
import com.lorroza.android.coverpages.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ColorJsonJuggler {

    private static final Logger LOG = new Logger(ColorJsonJuggler.class);

    /**
     * A null input returns null. The five averages are required: if any is missing, the
     * JSONException is caught and logged and null is returned. suggestedBgColor is optional and
     * falls back to optString's default.
     */
    public static ColorData fromJson(JSONObject obj) {
        ColorData data = null;
        try {
            if (obj != null) {
                data = new ColorData(obj.getString("topLeftAverage"),
                        obj.getString("topRightAverage"),
                        obj.getString("bottomLeftAverage"),
                        obj.getString("bottomRightAverage"),
                        obj.getString("centerAverage"),
                        obj.optString("suggestedBgColor"));
            }
        } catch (JSONException e) {
            LOG.error("Error parsing color data", e);
        }
        return data;
    }

    public static JSONObject toJson(ColorData colorData) {
        // A null ColorData gives null rather than an empty object.
        return colorData == null ? null : JsonUtils.object("topLeftAverage", colorData.topLeftAverage,
                "topRightAverage", colorData.topRightAverage,
                "bottomLeftAverage", colorData.bottomLeftAverage,
                "bottomRightAverage", colorData.bottomRightAverage,
                "centerAverage", colorData.centerAverage,
                "suggestedBgColor", colorData.suggestedBgColor);
    }

    /**
     * The private constructor prevents instantiation, since every member is static.
     */
    private ColorJsonJuggler() {}
}
