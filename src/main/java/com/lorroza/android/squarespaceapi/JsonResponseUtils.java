/*
 * Lenient readers over JSONObject that turn absent values into null or false, plus a helper that
 * copies the paging flags and cursors onto a PageResponse.
 */
package com.lorroza.android.squarespaceapi;

import com.lorroza.android.squarespaceapi.model.PageResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common JSON utilities for {@code JSONObject}s.
 *
 */
public class JsonResponseUtils {
    private JsonResponseUtils() {}

    public static String optString(final JSONObject json, final String name) {
        final String value = json.optString(name);
        // Absent or whitespace-only values become null, e.g. "  " gives null.
        return value != null && value.trim().length() == 0 ? null : value;
    }

    public static Long optLong(final JSONObject json, final String name) throws JSONException {
        // Absent gives null; a value that is present but not numeric still throws.
        return json.has(name) ? json.getLong(name) : null;
    }

    public static boolean optBoolean(final JSONObject json, final String name) throws JSONException {
        return json.has(name) && json.getBoolean(name);
    }

    public static void setParsedPagination(final JSONObject json, final PageResponse response)
            throws JSONException {

        response.setHasNextPage(optBoolean(json, "hasNextPage"));
        response.setHasPreviousPage(optBoolean(json, "hasPreviousPage"));
        response.setNextPageStart(optString(json, "nextPageStart"));
        response.setPreviousPageStart(optString(json, "previousPageStart"));
    }

}
