/*
 * Turns a Retrofit response into a SquarespaceResponse by reading the body as a string and
 * choosing its type from the first non-blank character.
 */
package com.lorroza.android.squarespaceapi;

import com.lorroza.android.commons.util.IoUtils;
import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.commons.util.Utils;

import java.io.IOException;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

/* package */ class ResponseUtils {

    private static final Logger LOG = new Logger(ResponseUtils.class);

    static String extractBody(Response response) {
        try {
            return IoUtils.asString(response.getBody().in());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A blank body gives EMPTY. After trimming, "[" gives a JSON array and "<" is kept as HTML
     * text. A body starting with "Error", in any case, throws. Anything else must parse as a JSON
     * object, so ' {"a":1}' becomes JSON_OBJECT.
     */
    static SquarespaceResponse fromBody(String body) {
        if (Utils.isBlank(body)) {
            return SquarespaceResponse.fromEmpty();
        } else {
            body = body.trim();
            try {
                if (body.startsWith("[")) {
                    return SquarespaceResponse.from(new JSONArray(body));
                }  else if (body.startsWith("<")) {
                    return SquarespaceResponse.from(body);
                } else if (StringUtils.startsWithIgnoreCase(body, "Error")) {
                    throw new RuntimeException("Squarespace error: " + body);
                } else {
                    return SquarespaceResponse.from(new JSONObject(body));
                }
            } catch (JSONException e) {
                LOG.error("Error parsing response: " + body);
                throw new RuntimeException(e);
            }
        }
    }

}
