/*
 * Parsed response holding one payload, tagged by type. Each factory fills only the field matching
 * its type and leaves the others null, and EMPTY leaves all three null, so type tells which
 * payload field is usable.
 */
package com.lorroza.android.squarespaceapi;

import org.json.JSONArray;
import org.json.JSONObject;

public class SquarespaceResponse {

    public enum ResponseType {
        JSON_ARRAY,
        JSON_OBJECT,
        HTML,
        EMPTY
    }

    public final ResponseType type;

    public final JSONArray jsonArray;
    public final JSONObject jsonObject;
    public final String html;

    static SquarespaceResponse from(JSONObject jsonObject) {
        return new SquarespaceResponse(ResponseType.JSON_OBJECT, null, jsonObject, null);
    }

    static SquarespaceResponse from(JSONArray jsonArray) {
        return new SquarespaceResponse(ResponseType.JSON_ARRAY, jsonArray, null, null);
    }

    static SquarespaceResponse from(String html) {
        return new SquarespaceResponse(ResponseType.HTML, null, null, html);
    }

    static SquarespaceResponse fromEmpty() {
        return new SquarespaceResponse(ResponseType.EMPTY, null, null, null);
    }

    /**
     * Package-private; unlike the factories, it accepts any combination of type and payloads.
     */
    SquarespaceResponse(ResponseType type, JSONArray jsonArray, JSONObject jsonObject, String html) {
        this.type = type;
        this.jsonArray = jsonArray;
        this.jsonObject = jsonObject;
        this.html = html;
    }
}
