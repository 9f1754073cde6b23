/*
 * Converts a purchased domain between its ManagedDomain model and a flat JSON object. fromJson and
 * toJson use the same key names, so the output of one can be read by the other. Required fields
 * are read with throwing getters and optional ones with defaulting getters. The four optional
 * timestamps are left out on write when they are not positive.
 */
package com.lorroza.android.coverpages.business.json;

import com.lorroza.android.coverpages.external.model.ManagedDomain;
import com.lorroza.android.coverpages.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchasedDomainJsonJuggler {

    /**
     * Each get* call throws JSONException if its key is missing or has the wrong type, so one
     * absent required field stops the whole conversion. The opt* calls instead return 0 for a
     * missing long and an empty string for a missing string.
     */
    public static ManagedDomain fromJson(JSONObject json) throws JSONException {
        return new ManagedDomain(
                json.getString("id"),
                json.getString("websiteId"),
                json.getString("name"),
                json.getInt("type"),
                json.getBoolean("autoRenew"),
                json.getLong("createdOn"),
                json.getBoolean("dnsActive"),
                json.getBoolean("locked"),
                json.getBoolean("whoisPrivacy"),
                json.getBoolean("googleDnsActive"),
                json.getBoolean("withinPropagationWindow"),
                json.getBoolean("revokable"),
                json.getBoolean("isVerified"),
                json.getBoolean("purchasedGoogleApps"),
                json.optLong("renewsOn"),
                ManagedDomain.DomainSubscriptionState.fromCode(json.getInt("subscriptionState")),
                json.optString("price"),
                json.optString("planLevel"),
                json.optLong("managedDomainExpiration"),
                json.optLong("discountAppliedOn"),
                json.optLong("discountExpiresOn"));
    }

    /**
     * Writes subscriptionState as its integer code, which is the form fromJson turns back into the
     * enum through fromCode.
     */
    public static JSONObject toJson(ManagedDomain managedDomain) throws JSONException {

        JSONObject data = JsonUtils.object(
                "id", managedDomain.id,
                "websiteId", managedDomain.websiteId,
                "name", managedDomain.name,
                "type", managedDomain.type,
                "autoRenew", managedDomain.autoRenew,
                "createdOn", managedDomain.createdOn,
                "dnsActive", managedDomain.dnsActive,
                "locked", managedDomain.locked,
                "whoisPrivacy", managedDomain.whoisPrivacy,
                "googleDnsActive", managedDomain.googleDnsActive,
                "withinPropagationWindow", managedDomain.withinPropagationWindow,
                "revokable", managedDomain.revokable,
                "isVerified", managedDomain.isVerified,
                "purchasedGoogleApps", managedDomain.purchasedGoogleApps,
                "subscriptionState", managedDomain.subscriptionState.code,
                "price", managedDomain.price,
                "planLevel", managedDomain.planLevel);

        // Optional timestamps are only written when set
        if (managedDomain.renewsOn > 0) {
            data.put("renewsOn", managedDomain.renewsOn);
        }
        // A timestamp of 0 is left out, and reading it back with optLong yields 0 again, so the
        // value survives a round trip. A negative value is also dropped and comes back as 0.
        if (managedDomain.managedDomainExpiration > 0) {
            data.put("managedDomainExpiration", managedDomain.managedDomainExpiration);
        }
        if (managedDomain.discountAppliedOn > 0) {
            data.put("discountAppliedOn", managedDomain.discountAppliedOn);
        }
        if (managedDomain.discountExpiresOn > 0) {
            data.put("discountExpiresOn", managedDomain.discountExpiresOn);
        }

        return data;
    }
}
