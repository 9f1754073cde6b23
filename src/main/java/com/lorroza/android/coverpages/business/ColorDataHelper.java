/*
 * Works out the scrim colour for a cover page. When auto overlay is on and the page has no image,
 * the colour is transparent; when auto overlay is on and there is an image, ScrimMaster computes
 * it from the page's colour data; otherwise the colour set in the tweaks is used. Pages on the
 * demo image take their colour data from the bundled DemoAssets JSON for their layout instead of
 * from the page.
 */
package com.lorroza.android.coverpages.business;

import android.graphics.Color;

import com.lorroza.android.coverpages.business.json.ColorJsonJuggler;
import com.lorroza.android.coverpages.db.model.ColorData;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.db.model.Layout;
import com.lorroza.android.coverpages.util.AndroidUtils;
import com.lorroza.android.coverpages.util.CoverPageUtils;

import json2java.DemoAssets;

import org.json.JSONException;
import org.json.JSONObject;

public class ColorDataHelper {

    ColorDataHelper() {
    }

    /**
     * The empty-image test must come first, because both of the first two branches need auto
     * overlay, so without an image the ScrimMaster branch is never reached.
     */
    public static int getScrimColor(CoverPage coverPage) {
        if (AndroidUtils.isEmptyUri(coverPage.getImageUri())
                && TweaksHelper.isAutoOverlay(coverPage.getTweaks())) {
            return Color.TRANSPARENT;
        } else if (TweaksHelper.isAutoOverlay(coverPage.getTweaks())) {
            return ScrimMaster.calculateScrim(getColorData(coverPage));
        } else {
            return TweaksHelper.getScrimColor(coverPage.getTweaks());
        }
    }

    private static ColorData getColorData(CoverPage coverPage) {
        if (CoverPageUtils.isUsingDemoImage(coverPage)) {
            return getColorDataByLayout(coverPage.getSlide().layout);
        } else {
            return coverPage.getColorData();
        }
    }

    /**
     * Walks layout identifier, then mockAssets, then galleryImage, then colorData. A missing key
     * at any level makes getJSONObject throw JSONException, which is rethrown unchecked, so an
     * unknown layout fails the caller instead of returning null.
     */
    private static ColorData getColorDataByLayout(Layout layout) {
        try {
            JSONObject obj = DemoAssets.DEMO_ASSETS.getJSONObject(layout.identifier);
            JSONObject obj2 = obj.getJSONObject("mockAssets");
            JSONObject obj3 = obj2.getJSONObject("galleryImage");
            JSONObject colorDataJson = obj3.getJSONObject("colorData");
            ColorData colorData = ColorJsonJuggler.fromJson(colorDataJson);
            return colorData;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
