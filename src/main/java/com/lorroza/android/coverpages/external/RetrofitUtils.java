/*
 * Builds Retrofit request bodies from JSON by serializing the object with toString and encoding it
 * as UTF-8 bytes under a content type that declares that charset.
 */
package com.lorroza.android.coverpages.external;

import org.json.JSONObject;

import java.nio.charset.Charset;

import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;

public class RetrofitUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private RetrofitUtils() {
    }

    /**
     * A JSON request body.
     */
    public static TypedInput asInput(JSONObject json) {
        return new TypedByteArray("application/json; charset=UTF-8", json.toString().getBytes(UTF_8));
    }
}
