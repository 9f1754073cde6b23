/*
 * Converts a SquarespaceAccount to and from JSON using Gson reflection. fromJSON turns the
 * JSONObject back into text before Gson parses it.
 */
package com.lorroza.android.coverpages.business.json;

import com.google.gson.Gson;
import com.lorroza.android.coverpages.db.model.SquarespaceAccount;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountJsonJuggler {

    public static SquarespaceAccount fromJSON(JSONObject accountObject) throws JSONException {
        return new Gson().fromJson(accountObject.toString(), SquarespaceAccount.class);
    }

    public static String toJson(SquarespaceAccount squarespaceAccount) {
        return new Gson().toJson(squarespaceAccount);
    }
}
