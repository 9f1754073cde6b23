/*
 * Maps BillingInfo to and from JSON through Gson, turning the org.json object into text and back
 * at the boundary.
 */
package com.lorroza.android.coverpages.business.json;

import com.google.gson.Gson;
import com.lorroza.android.coverpages.external.model.BillingInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingInfoJsonJuggler {

    public static BillingInfo fromJson(JSONObject response) throws JSONException {
        return new Gson().fromJson(response.toString(), BillingInfo.class);
    }

    public static JSONObject toJson(BillingInfo billingInfo, boolean truncateCreditCard) throws JSONException {
        // Gson's output string is parsed again into a JSONObject, so the caller receives an object
        // rather than raw text.
        return new JSONObject(new Gson().toJson(billingInfo, BillingInfo.class));
    }
}
