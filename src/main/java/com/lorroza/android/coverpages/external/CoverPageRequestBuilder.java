/*
 * Static helpers that build JSON request bodies and wrap them as TypedInput through
 * RetrofitUtils.asInput, ready for the @Body parameters of CoverPageApi. Most hand-assemble a
 * JSONObject. The rest delegate to a JSON juggler for a model type or to JsonUtils.object for a
 * single key. No state is shared, so calls may run in any order.
 */
package com.lorroza.android.coverpages.external;

import android.text.TextUtils;

import com.lorroza.android.coverpages.business.DomainContact;
import com.lorroza.android.coverpages.business.json.BillingInfoJsonJuggler;
import com.lorroza.android.coverpages.business.json.DomainContactJsonJuggler;
import com.lorroza.android.coverpages.business.json.PurchasedDomainJsonJuggler;
import com.lorroza.android.coverpages.business.json.SliceJsonJuggler;
import com.lorroza.android.coverpages.business.json.SlideJsonJuggler;
import com.lorroza.android.coverpages.business.json.SubscriptionJsonJuggler;
import com.lorroza.android.coverpages.business.json.TweaksJsonJuggler;
import com.lorroza.android.coverpages.external.model.BillingInfo;
import com.lorroza.android.coverpages.external.model.Domain;
import com.lorroza.android.coverpages.external.model.ManagedDomain;
import com.lorroza.android.coverpages.external.model.SlideSummary;
import com.lorroza.android.coverpages.external.model.Subscription;
import com.lorroza.android.coverpages.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.mime.TypedInput;

public class CoverPageRequestBuilder {

    /**
     * Private so the class holds only static builders and is never instantiated.
     */
    private CoverPageRequestBuilder() {}

    public static TypedInput buildSignupRequest(String coverPageIdentifier,
                                                String firstName,
                                                String lastName,
                                                String email,
                                                String password) throws JSONException {
        // With org.json, putting a null value removes the key, so a null argument here leaves that
        // field out of the body instead of sending JSON null.
        JSONObject json = new JSONObject();
        json.put("coverPageIdentifier", coverPageIdentifier);
        json.put("firstName", firstName);
        json.put("lastName", lastName);
        json.put("email", email);
        json.put("password", password);
        return RetrofitUtils.asInput(json);
    }

    public static TypedInput buildPurchasedDomainRequest(ManagedDomain domain) throws JSONException {
        return RetrofitUtils.asInput(PurchasedDomainJsonJuggler.toJson(domain));
    }

    public static TypedInput buildPurchaseRequest(String planId,
                                                  String userProvidedCountryCode,
                                                  String postalCode,
                                                  String token,
                                                  String vatID,
                                                  String businessName) throws JSONException {
        JSONObject json = new JSONObject();
        JSONObject tokenJson = new JSONObject();

        // The card token is nested, giving {"token":{"id":"<token>"},...}, not a flat string.
        tokenJson.put("id", token);
        json.put("token", tokenJson);

        json.put("planId", planId);
        json.put("postalCode", postalCode);
        json.put("userProvidedCountryCode", userProvidedCountryCode);

        // TextUtils.isEmpty treats both null and "" as empty. A vatID of "" therefore adds no
        // vatNumber key at all, and businessName works the same way below.
        if (!TextUtils.isEmpty(vatID)) {
            json.put("vatNumber", vatID);
        }

        if (!TextUtils.isEmpty(businessName)) {
            json.put("businessName", businessName);
        }

        return RetrofitUtils.asInput(json);
    }

    public static TypedInput buildSubscriptionPostBody(Subscription subscription) throws JSONException {
        JSONObject jsonBody = SubscriptionJsonJuggler.toJson(subscription);
        return RetrofitUtils.asInput(jsonBody);
    }

    public static TypedInput buildDomainContactRequest(DomainContact contact) {
        JSONObject json = DomainContactJsonJuggler.toJson(contact);
        return RetrofitUtils.asInput(json);
    }

    public static TypedInput buildBillingInfoPostBody(BillingInfo billingInfo) throws JSONException {
        // The false flag is passed through to the juggler unchanged.
        JSONObject jsonBody = BillingInfoJsonJuggler.toJson(billingInfo, false);
        return RetrofitUtils.asInput(jsonBody);
    }

    public static TypedInput buildStartDomainJobRequest(String contactId, Domain domain) throws JSONException {
        JSONObject root = new JSONObject();
        JSONArray domainTasks = new JSONArray();
        JSONObject domainTask = new JSONObject();
        JSONObject domainJson = new JSONObject();
        
        domainJson.put("name", domain.name);
        domainJson.put("isPurchasedFree", domain.purchasingFree);
        // The fixed type is sent as-is with every domain in this request.
        domainJson.put("type", 3);
        domainTask.put("domain", domainJson);
        // One contact id fills all four contact roles: admin, billing, owner and tech.
        domainTask.put("adminContactId", contactId);
        domainTask.put("billingContactId", contactId);
        domainTask.put("ownerContactId", contactId);
        domainTask.put("techContactId", contactId);
        // The array always holds exactly one task, giving
        // {"domainTasks":[{"domain":{...},"adminContactId":...}]}.
        domainTasks.put(domainTask);
        root.put("domainTasks", domainTasks);
        return RetrofitUtils.asInput(root);
    }

    public static TypedInput buildRecoverPasswordRequest(String email) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("email", email);
        return RetrofitUtils.asInput(json);
    }

    public static TypedInput buildAuthenticatedSignupRequest(String coverPageIdentifier) {
        JSONObject json = JsonUtils.object("coverPageIdentifier", coverPageIdentifier);
        return RetrofitUtils.asInput(json);
    }
    
    public static TypedInput buildDeleteSiteRequest() {
        // The body is only {"autorenew":0}; which site is affected comes from the request's
        // authentication, not from this body.
        JSONObject json = JsonUtils.object("autorenew", 0);
        return RetrofitUtils.asInput(json);
    }

    public static TypedInput buildSlideSummaryRequest(SlideSummary summary) throws JSONException {
        JSONObject json = new JSONObject();
        // Each part of the summary is converted by its own juggler, and the three results are
        // combined into one object under the keys slices, tweaks and slide.
        json.put("slices", SliceJsonJuggler.manyToJson(summary.slices));
        json.put("tweaks", TweaksJsonJuggler.toJson(summary.slideTweaks));
        json.put("slide", SlideJsonJuggler.toJson(summary.slide));
        return RetrofitUtils.asInput(json);
    }
}
