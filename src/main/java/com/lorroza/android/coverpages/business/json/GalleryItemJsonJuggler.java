package com.lorroza.android.coverpages.business.json;

import com.lorroza.android.coverpages.util.JsonUtils;

import org.json.JSONObject;

public class GalleryItemJsonJuggler {

    /**
     * Builds gallery item JSON for the given content id and url, with a centered focal point and fixed color data.
     */
    public static JSONObject createPseudoGalleryJson(String contentId, String url) {
        // The same url fills fullUrl, assetUrl and coverImageUrl alike.
        return JsonUtils.object(
                "id", contentId,
                "mediaFocalPoint", JsonUtils.object("x", 0.5, "y", 0.5, "source", 3),
                "colorData", JsonUtils.object("topLeftAverage", "dbeae1",
                        "topRightAverage", "564840",
                        "bottomLeftAverage", "d1e0da",
                        "bottomRightAverage", "1d0f11",
                        "centerAverage", "cad9d3",
                        "suggestedBgColor", "d8e9df"),
                "fullUrl", url,
                "assetUrl", url,
                "coverImageUrl", url
        );
    }
}
