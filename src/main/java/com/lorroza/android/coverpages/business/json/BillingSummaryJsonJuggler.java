/*
 * Converts a BillingSummary to and from a JSON object with the keys "identifier", "subscriptions"
 * and "customer". Subscriptions go through SubscriptionJsonJuggler, and the customer maps to
 * BillingInfo through Gson. In fromJson all three keys are required, and a missing or mistyped key
 * throws JSONException.
 */
package com.lorroza.android.coverpages.business.json;

import com.google.gson.Gson;
import com.lorroza.android.coverpages.db.model.BillingSummary;
import com.lorroza.android.coverpages.external.model.BillingInfo;
import com.lorroza.android.coverpages.external.model.Subscription;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillingSummaryJsonJuggler {

    /**
     * One Gson instance is shared by both methods.
     */
    private static Gson gson = new Gson();

    public static BillingSummary fromJson(JSONObject response) throws JSONException {
        JSONArray subscriptionsJson = response.getJSONArray("subscriptions");
        List<Subscription> subscriptions = SubscriptionJsonJuggler.manyFromJson(subscriptionsJson);
        JSONObject customer = response.getJSONObject("customer");
        BillingInfo billingInfo = gson.fromJson(customer.toString(), BillingInfo.class);
        String identifier = response.getString("identifier");
        BillingSummary billingSummary = new BillingSummary(identifier, subscriptions, billingInfo);
        return billingSummary;
    }

    public static JSONObject toJson(BillingSummary billingSummary) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("identifier", billingSummary.identifier);
        JSONArray subscriptions = new JSONArray(SubscriptionJsonJuggler.manyToJson(billingSummary.subscriptions));
        jsonObject.put("subscriptions", subscriptions);
        // The customer is serialized by Gson and then parsed again, so it nests as a JSON object
        // rather than a quoted string.
        jsonObject.put("customer", new JSONObject(gson.toJson(billingSummary.billingInfo).toString()));
        return jsonObject;
    }
}
