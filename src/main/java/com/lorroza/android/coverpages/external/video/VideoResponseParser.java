/*
 * Reads the id of a created content item from the response JSON; getString throws JSONException
 * when the id key is missing.
 */
package com.lorroza.android.coverpages.external.video;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoResponseParser {

    public static String getContentItemId(final JSONObject response) throws JSONException {
        return response.getString("id");
    }

}
