/*
 * Wraps the cover page billing endpoints of CoverPageApi in blocking methods, each of which takes
 * an identifier and an auth token. Every method wraps its API call in a lambda and passes it, with
 * the credentials, to one shared Requester. It then turns the returned JSONObject into model
 * objects through the JSON jugglers or CoverPageResponseParser. Buying a site takes two steps:
 * purchaseSite starts a server-side job and returns a PendingSubscriptionRequest, and
 * pollSitePurchaseJob is then called with a job id to check on that job. SquarespaceAuthException
 * and JSONException propagate unchanged to the caller.
 */
package com.lorroza.android.coverpages.external;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.business.json.BillingInfoJsonJuggler;
import com.lorroza.android.coverpages.business.json.BillingSummaryJsonJuggler;
import com.lorroza.android.coverpages.business.json.SubscriptionJsonJuggler;
import com.lorroza.android.coverpages.db.model.BillingSummary;
import com.lorroza.android.coverpages.db.model.product.Product;
import com.lorroza.android.coverpages.external.model.BillingInfo;
import com.lorroza.android.coverpages.external.model.PendingSubscriptionRequest;
import com.lorroza.android.coverpages.external.model.ProductType;
import com.lorroza.android.coverpages.external.model.Subscription;
import com.lorroza.android.coverpages.external.model.VATStatus;
import com.lorroza.android.squarespaceapi.Requester;
import com.lorroza.android.squarespaceapi.Retrofitter;
import com.lorroza.android.squarespaceapi.SquarespaceAuthException;
import com.stripe.android.model.Token;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.mime.TypedInput;

public class BillingClient {

    private static final Logger LOG = new Logger(BillingClient.class);

    /**
     * Created once per client and reused by every method. The identifier and token are not stored
     * here; they are handed to execute on each call.
     */
    private final Requester<CoverPageApi> requester;

    public BillingClient(Retrofitter retrofitter) {
        requester = new Requester<>(retrofitter, CoverPageApi.class);
    }

    public PendingSubscriptionRequest purchaseSite(
            String identifier,
            String authToken,
            BillingInfo billingInfo,
            Product product,
            String vatId,
            String vatBusinessName,
            Token stripeToken
    ) throws SquarespaceAuthException, JSONException {
        // Only the product id, the billing country and zip, and the Stripe token id are pulled
        // from the argument objects. The VAT id and business name are passed through exactly as
        // given.
        TypedInput params = CoverPageRequestBuilder.buildPurchaseRequest(product.id, billingInfo.country,
                billingInfo.zip, stripeToken.getId(), vatId, vatBusinessName);
        // The lambda only captures the prepared body; the Requester supplies the api instance when
        // it runs the call.
        Requester.AuthenticatedCall<CoverPageApi> call = (api) -> api.startSitePurchaseJob(params);
        JSONObject response = requester.execute(call, identifier, authToken);
        return CoverPageResponseParser.parseSubscriptionRequest(response);
    }

    public PendingSubscriptionRequest pollSitePurchaseJob(
            String identifier,
            String authToken,
            String jobId) throws SquarespaceAuthException, JSONException {
        // The jobId comes from an earlier purchase or poll, and the response is parsed the same
        // way as the purchase response.
        Requester.AuthenticatedCall<CoverPageApi> call = (api) -> api.pollSitePurchaseJob(jobId);
        JSONObject response = requester.execute(call, identifier, authToken);
        return CoverPageResponseParser.parseSubscriptionRequest(response);
    }

    public BillingSummary getBillingSummary(String identifier, String authToken) throws SquarespaceAuthException, JSONException {
        Requester.AuthenticatedCall<CoverPageApi> call = (api) -> api.getBillingSummary();
        JSONObject response = requester.execute(call, identifier, authToken);
        LOG.debug("billing response: " + response);
        // JSONObject.put replaces any identifier key the server sent. This means
        // BillingSummaryJsonJuggler always reads the identifier the summary was requested for.
        response.put("identifier", identifier);
        return BillingSummaryJsonJuggler.fromJson(response);
    }

    public List<Subscription> getSubscriptions(
            ProductType productType,
            String identifier,
            String authToken) throws SquarespaceAuthException, JSONException {
        // productType.identifier is the filter value. getAllSubscriptions below is the same call
        // without a filter.
        Requester.AuthenticatedCall<CoverPageApi> call = (api) -> api.getSubscriptions(productType.identifier);
        JSONObject response = requester.execute(call, identifier, authToken);
        // getJSONArray throws JSONException if results is absent or is not an array, so a
        // malformed response fails here instead of yielding a partial list.
        JSONArray results = response.getJSONArray("results");
        return SubscriptionJsonJuggler.manyFromJson(results);
    }

    public List<Subscription> getAllSubscriptions(
            String identifier,
            String authToken) throws SquarespaceAuthException, JSONException {
        Requester.AuthenticatedCall<CoverPageApi> call = (api) -> api.getAllSubscriptions();
        JSONObject response = requester.execute(call, identifier, authToken);
        JSONArray results = response.getJSONArray("results");
        return SubscriptionJsonJuggler.manyFromJson(results);
    }

    public BillingInfo getCustomerBilling(String identifier, String authToken) throws SquarespaceAuthException, JSONException {
        Requester.AuthenticatedCall<CoverPageApi> call = (api) -> api.getCustomerBillingInfo();
        JSONObject response = requester.execute(call, identifier, authToken);
        LOG.debug("billing response: " + response);
        // The whole response object is the billing info; there is no wrapper key, unlike the
        // subscription lists.
        return BillingInfoJsonJuggler.fromJson(response);
    }

    public void updateCustomerSubscription(String identifier, String authToken, Subscription sub) throws JSONException, SquarespaceAuthException {
        // The body is built from the whole subscription, while stripeId alone identifies which
        // subscription the server updates.
        TypedInput subAsJson = CoverPageRequestBuilder.buildSubscriptionPostBody(sub);
        String subId = sub.stripeId;
        Requester.AuthenticatedCall<CoverPageApi> call = (api) -> api.updateCustomerSubscription(subAsJson, subId);
        // The response is ignored, so success is signalled only by the absence of an exception.
        requester.execute(call, identifier, authToken);
    }

    public void updateCustomerBillingInfo(String identifier, String authToken, BillingInfo billingInfo) throws JSONException, SquarespaceAuthException {
        TypedInput billingInfoAsJson = CoverPageRequestBuilder.buildBillingInfoPostBody(billingInfo);
        Requester.AuthenticatedCall<CoverPageApi> call = (api) -> api.updateCustomerBillingInfo(billingInfoAsJson);
        requester.execute(call, identifier, authToken);
    }

    public float previewCancellation(String identifier, String authToken, Subscription sub) throws SquarespaceAuthException, JSONException {
        // Only the subscription's stripeId is sent; nothing else in sub affects the preview.
        Requester.AuthenticatedCall<CoverPageApi> call = (api) -> api.getCancellationPreview(sub.stripeId);
        JSONObject response = requester.execute(call, identifier, authToken);
        LOG.debug("cancellation preview response: " + response.toString());
        // The parser reduces the preview response to a single float, which is returned to the
        // caller as is.
        return CoverPageResponseParser.parseCancellationPreview(response);
    }

    public void cancelSubscription(String identifier, String authToken, Subscription sub) throws SquarespaceAuthException, JSONException {
        Requester.AuthenticatedCall<CoverPageApi> call = (api) -> api.cancelSubscription(sub.stripeId);
        // As with the update calls, nothing from the response is returned.
        requester.execute(call, identifier, authToken);
    }

    public List<Product> getCoverPageProducts(String identifier, String authToken) throws SquarespaceAuthException, JSONException {
        // The fixed website and cover_page arguments restrict the result to products applicable to
        // cover pages.
        Requester.AuthenticatedCall<CoverPageApi> call = (api) -> api.getApplicableProducts("website", "cover_page");
        JSONObject response = requester.execute(call, identifier, authToken);
        return CoverPageResponseParser.parseApplicableProductsResponse(response);
    }

    /**
     * This method declares no JSONException, so parseVatStatus must deal with parsing problems
     * without throwing that checked exception. Both country codes are sent, letting the server
     * compare the user's stated country with the card's country.
     */
    public VATStatus checkVatStatus (String identifier, String authToken, String userProvidedCountryCode, String creditCardCountryCode, String businessName, String vatNumber) throws SquarespaceAuthException {
        Requester.AuthenticatedCall<CoverPageApi> call = (api) -> api.checkVatStatus(userProvidedCountryCode, creditCardCountryCode, businessName, vatNumber);
        JSONObject response = requester.execute(call, identifier, authToken);
        return CoverPageResponseParser.parseVatStatus(response);
    }
}
