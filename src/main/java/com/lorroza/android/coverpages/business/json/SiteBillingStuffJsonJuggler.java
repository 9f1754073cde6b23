/*
 * Builds and flattens the billing snapshot of a site. fromJson reads the website id, billing info,
 * subscriptions, purchased domains and email verification statuses from one JSON object, and
 * toJson writes the same five keys. Nested values are handed to their own jugglers, while this
 * class converts the domain and status lists element by element.
 */
package com.lorroza.android.coverpages.business.json;

import com.lorroza.android.coverpages.db.model.SiteBillingStuff;
import com.lorroza.android.coverpages.external.model.EmailVerificationStatus;
import com.lorroza.android.coverpages.external.model.ManagedDomain;
import com.lorroza.android.coverpages.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SiteBillingStuffJsonJuggler {

    /**
     * All five keys are required: getString, getJSONObject and getJSONArray throw JSONException
     * when one is missing, so an object without any of them cannot be loaded.
     */
    public static SiteBillingStuff fromJson(JSONObject json) throws JSONException {
        return new SiteBillingStuff(
                json.getString("websiteId"),
                BillingInfoJsonJuggler.fromJson(json.getJSONObject("billingInfo")),
                SubscriptionJsonJuggler.manyFromJson(json.getJSONArray("subscriptions")),
                deserializePurchasedDomains(json.getJSONArray("purchasedDomains")),
                deserializeEmailVerificationStatuses(json.getJSONArray("emailVerificationStatuses")));
    }

    private static List<ManagedDomain> deserializePurchasedDomains(JSONArray json) throws
            JSONException {
        List<ManagedDomain> purchasedDomains = new ArrayList<>();
        // Every element must be a JSON object. A null entry makes getJSONObject throw, unlike the
        // status list below, which accepts nulls.
        for (int i=0; i<json.length(); i++) {
            purchasedDomains.add(PurchasedDomainJsonJuggler.fromJson(json.getJSONObject(i)));
        }
        return purchasedDomains;
    }

    /**
     * The model's managedDomains list is stored under the key "purchasedDomains", the same key
     * fromJson reads it back from.
     */
    public static JSONObject toJson(SiteBillingStuff siteBillingStuff) throws JSONException {
        return JsonUtils.object(
                "websiteId", siteBillingStuff.websiteId,
                "billingInfo", BillingInfoJsonJuggler.toJson(siteBillingStuff.billingInfo, true),
                "subscriptions", SubscriptionJsonJuggler.manyToJson(siteBillingStuff.subscriptions),
                "purchasedDomains", serializePurchasedDomains(siteBillingStuff.managedDomains),
                "emailVerificationStatuses", serializeEmailVerificationStatuses(siteBillingStuff.emailVerificationStatuses)
        );
    }

    private static JSONArray serializePurchasedDomains(List<ManagedDomain> domains) throws
            JSONException {
        JSONArray purchasedDomains = new JSONArray();
        for (int i=0; i<domains.size(); i++) {
            ManagedDomain managedDomain = domains.get(i);
            // Writing by index keeps the array in the same order as the list.
            purchasedDomains.put(i, PurchasedDomainJsonJuggler.toJson(managedDomain));
        }
        return purchasedDomains;
    }

    private static JSONArray serializeEmailVerificationStatuses(List<EmailVerificationStatus>
            emailVerificationStatuses) throws JSONException  {
        JSONArray result = new JSONArray();
        for (int i=0; i<emailVerificationStatuses.size(); i++) {
            EmailVerificationStatus sourceDomain = emailVerificationStatuses.get(i);
            // A null status keeps its slot so that later entries stay at the same index. On
            // reading, isNull turns that slot back into a null list entry.
            if (sourceDomain == null) {
                result.put(i, null);
            } else {
                result.put(i, EmailVerificationStatusJsonJuggler.toJson(sourceDomain));
            }
        }
        return result;
    }

    private static List<EmailVerificationStatus> deserializeEmailVerificationStatuses(JSONArray
            emailVerificationStatuses) throws JSONException {
        List<EmailVerificationStatus> result = new ArrayList<>();
        for (int i=0; i<emailVerificationStatuses.length(); i++) {
            if (emailVerificationStatuses.isNull(i)) {
                result.add(null);
            } else {
                JSONObject domain = emailVerificationStatuses.getJSONObject(i);
                result.add(EmailVerificationStatusJsonJuggler.fromJson(domain));
            }
        }
        return result;
    }
}
