/*
 * Converts Tweaks objects to and from org.json trees, and a null input gives a null output in both
 * directions. fromJson reads a required tweakValues object as a string map, then the optional
 * typekitFonts array, the optional webFonts array and an optional slideId, and builds one Tweaks
 * from them. toJson writes the same keys back and leaves slideId out when it is empty. Two private
 * helpers handle the sets: getTypekitFontVariants accepts variants in array or object form, and
 * toJsonArray turns a string set into an array. Every JSONException is rethrown as an unchecked
 * RuntimeException.
 */
package com.lorroza.android.coverpages.business.json;

import android.text.TextUtils;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.db.model.tweaks.Tweaks;
import com.lorroza.android.coverpages.db.model.tweaks.TypekitFont;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TweaksJsonJuggler {

    private static final Logger LOG = new Logger(TweaksJsonJuggler.class);

    /**
     *
     * @param json Tweaks, encoded in JSON
     * @return A Tweaks object, null if passed a null
     * @throws RuntimeException if there is a problem parsing
     */
    public static Tweaks fromJson(JSONObject json) {
        Tweaks tweaks = null;

        if (json != null) {
            try {
                // tweakValues is required: getJSONObject throws when the key is absent, and that
                // ends in the RuntimeException below. Each value is read with getString, which
                // coerces numbers and booleans to their string form, so the map holds only
                // strings.
                JSONObject tweakValuesJson = json.getJSONObject("tweakValues");
                Map<String, String> tweaksMap = new HashMap<String, String>();
                Iterator<String> keyIterator = tweakValuesJson.keys();
                while (keyIterator.hasNext()) {
                    String key = keyIterator.next();
                    tweaksMap.put(key, tweakValuesJson.getString(key));
                }

                // typekitFonts is optional, and a missing key or a non-array value gives an empty
                // list. Each entry that is present must carry id, cssName and variants, or the
                // whole parse fails.
                JSONArray typekitFontsJson = json.optJSONArray("typekitFonts");
                List<TypekitFont> typekitFonts = new ArrayList<TypekitFont>();
                if (typekitFontsJson != null) {
                    for (int i = 0; i < typekitFontsJson.length(); i++) {
                        JSONObject typekitJson = typekitFontsJson.getJSONObject(i);
                        Set<String> variants = getTypekitFontVariants(typekitJson);
                        TypekitFont typekitFont = new TypekitFont(typekitJson.getString("id"), typekitJson.getString("cssName"), variants);
                        typekitFonts.add(typekitFont);
                    }
                }

                // Collecting into a set collapses repeats, so ["a","a","b"] yields two web fonts.
                Set<String> webFonts = new HashSet<String>();
                JSONArray webFontsJson = json.optJSONArray("webFonts");
                if (null != webFontsJson) {
                    for (int i=0; i<webFontsJson.length(); i++) {
                        webFonts.add(webFontsJson.getString(i));
                    }
                }

                // optString returns an empty string when the key is absent, so slideId is never
                // null here. toJson skips an empty slideId, so a missing id stays missing after a
                // round trip.
                String slideId = json.optString("slideId");
                tweaks = new Tweaks(slideId, tweaksMap, typekitFonts, webFonts);

            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        return tweaks;

    }


    /**
     *
     * @param tweaks A Tweaks object
     * @return JSON encoded version of the object or null if the object was null
     * @throws RuntimeException on JSON error
     */

    public static JSONObject toJson(Tweaks tweaks) {
        JSONObject json = null;

        if (tweaks != null) {
            try {
                JSONObject tweakValues = new JSONObject();
                // tweaks.values must be non-null; an empty map still produces an empty tweakValues
                // object, which fromJson needs.
                for (Map.Entry<String, String> entry : tweaks.values.entrySet()) {
                    tweakValues.put(entry.getKey(), entry.getValue());
                }

                json = new JSONObject();
                json.put("tweakValues", tweakValues);

                if (!TextUtils.isEmpty(tweaks.slideId)) {
                    json.put("slideId", tweaks.slideId);
                }

                // webFonts is always written, even when the set is empty, as an empty array.
                json.put("webFonts", toJsonArray(tweaks.webFonts));

                JSONArray typekitFonts = new JSONArray();
                for (int i = 0; i < tweaks.typekitFonts.size(); i++) {
                    TypekitFont typekitFont = tweaks.typekitFonts.get(i);
                    JSONObject typekitJson = new JSONObject();
                    typekitJson.put("id", typekitFont.id);
                    typekitJson.put("cssName", typekitFont.cssName);
                    typekitJson.put("variants", toJsonArray(typekitFont.variants));
                    // Writing by index keeps the fonts in the same order as the list.
                    typekitFonts.put(i, typekitJson);
                }
                json.put("typekitFonts", typekitFonts);

            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        return json;
    }

    /**
     * Returns one font's variant names as a set. The array form is tried first. When getJSONArray
     * throws because the value is an object, the object's keys are taken instead, so
     * {"n4":1,"i7":1} gives n4 and i7. When variants is missing or has neither shape, the second
     * lookup throws, and the exception propagates out of this method to fromJson.
     */
    private static Set<String> getTypekitFontVariants(JSONObject typekitJson) throws JSONException {
        Set<String> results = new HashSet<String>();

        // variants may be stored either as an array of names or as an object keyed by name
        try {
            JSONArray variantsArray = typekitJson.getJSONArray("variants");
            for (int i = 0; i < variantsArray.length(); i++) {
                results.add(variantsArray.getString(i));
            }
        } catch (JSONException ex) {
            JSONObject variantsObject = typekitJson.getJSONObject("variants");
            Iterator<String> keys = variantsObject.keys();
            while (keys.hasNext()) {
                results.add(keys.next());
            }
        }

        return results;

    }

    /**
     * Copies the set into a list and writes the elements by index, so the array follows the set's
     * iteration order. An empty set gives an empty array.
     */
    private static JSONArray toJsonArray(Set<String> strings) throws JSONException {
        List<String> list = new ArrayList<String>(strings);
        JSONArray result = new JSONArray();
        for (int i = 0; i < list.size(); ++i) {
            result.put(i, list.get(i));
        }
        return result;
    }
}
