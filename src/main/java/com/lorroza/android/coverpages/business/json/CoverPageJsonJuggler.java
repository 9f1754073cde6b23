/*
 * Converts a CoverPage to a JSON object and back. The slide, slices, color data, tweaks and filter
 * settings are delegated to their own jugglers. The keys written in toJson must match the ones
 * read in fromJson. Filter settings are written only when they are not the original ones, and
 * fromJson restores a default FilterSetting when that key is absent.
 */
package com.lorroza.android.coverpages.business.json;

import android.net.Uri;

import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.db.model.Slide;
import com.lorroza.android.coverpages.util.JsonUtils;
import com.lorroza.android.coverpages.util.imagemagic.gpuimage.FilterSetting;

import org.json.JSONException;
import org.json.JSONObject;

public class CoverPageJsonJuggler {
    public static JSONObject toJson(CoverPage coverPage) throws JSONException {

        // "isPublished" is filled from hasWebsite() and read back through setHasWebsite.
        // "sliceContentReferences" is always written as an empty object, and fromJson never reads
        // it.
        JSONObject result = JsonUtils.object(
                "localId", coverPage.getLocalId(),
                "id", coverPage.getId(),
                "slide", SlideJsonJuggler.toJson(coverPage.getSlide()),
                "slices", SliceJsonJuggler.manyToJson(coverPage.getSlices()),
                "imageUri", coverPage.getImageUri() == null ? null : coverPage.getImageUri().toString(),
                "currentGallery", coverPage.getCurrentGalleryImageId(),
                "websiteId", coverPage.getWebsiteId(),
                "url", coverPage.getUrl(),
                "isPublished", coverPage.hasWebsite(),
                "sliceContentReferences", new JSONObject(),
                "deleted", coverPage.isDeleted(),
                "dropdown", coverPage.isDropdown(),
                "fullUrl", coverPage.getFullUrl(),
                "colorData", ColorJsonJuggler.toJson(coverPage.getColorData()),
                "tweaks", TweaksJsonJuggler.toJson(coverPage.getTweaks())
        );
        if (!FilterSetting.isOriginal(coverPage.getFilterSetting())) {
            // Filter settings are only stored when they differ from the original ones.
            result.put("filterSettings", FilterSettingJsonJuggler.toJson(coverPage.getFilterSetting()));
        }

        return result;
    }

    public static CoverPage fromJson(JSONObject jsonObject) throws JSONException {
        // optJSONObject yields null for a missing slide, and that null is passed on to
        // SlideJsonJuggler unchanged.
        Slide slide = SlideJsonJuggler.fromJson(jsonObject.optJSONObject("slide"));

        JSONObject filterSettingsJsonObject = jsonObject.optJSONObject("filterSettings");
        // An absent "filterSettings" key means the setting was original when saved, so a fresh
        // default FilterSetting is used.
        FilterSetting setting = filterSettingsJsonObject == null ? new FilterSetting() :
                FilterSettingJsonJuggler.fromJson(filterSettingsJsonObject);

        // Only "id" and "localId" are required, and getString and getLong throw JSONException when
        // they are missing. Every other field is read with opt* methods and takes their defaults.
        CoverPage coverPage = new CoverPage(jsonObject.getString("id"))
                .setLocalId(jsonObject.getLong("localId"))
                .setSlide(slide)
                .setSlices(SliceJsonJuggler.manyFromJson(jsonObject.optJSONArray("slices")))
                .setImageUri(Uri.parse(jsonObject.optString("imageUri")))
                .setCurrentGalleryImageId(jsonObject.optString("currentGallery"))
                .setWebsiteId(jsonObject.optString("websiteId"))
                .setUrl(jsonObject.optString("url"))
                .setHasWebsite(jsonObject.optBoolean("isPublished"))
                .setFullUrl(jsonObject.optString("fullUrl"))
                .setColorData(ColorJsonJuggler.fromJson(jsonObject.optJSONObject("colorData")))
                .setTweaks(TweaksJsonJuggler.fromJson(jsonObject.optJSONObject("tweaks")))
                .setFilterSetting(setting);
        // optBoolean returns false when the key is absent, so older entries without these flags
        // load as not deleted and not a dropdown.
        coverPage.setDeleted(jsonObject.optBoolean("deleted"));
        coverPage.setDropdown(jsonObject.optBoolean("dropdown"));
        return coverPage;
    }
}
