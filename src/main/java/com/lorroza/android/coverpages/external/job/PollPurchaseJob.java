/*
 * Polls the billing client for the state of a pending purchase until it is FAILED or SUCCESSFUL.
 * Each poll calls run and keeps the response, which getResult then returns to the scheduler. The
 * identifier, auth token and aux job id are written to and read back from JSON so the job can be
 * stored and rebuilt.
 */
package com.lorroza.android.coverpages.external.job;

import android.content.Context;

import com.lorroza.android.coverpages.external.BillingClient;
import com.lorroza.android.coverpages.external.ExternalDepot;
import com.lorroza.android.coverpages.external.model.PendingSubscriptionRequest;
import com.lorroza.android.coverpages.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PollPurchaseJob extends PollingJob<PendingSubscriptionRequest> {

    private final String identifier;
    private final String authToken;
    private final String auxJobId;
    private final BillingClient billingClient = ExternalDepot.get().billingClient;

    /**
     * Last poll response; null until poll first runs.
     */
    PendingSubscriptionRequest result;

    public PollPurchaseJob(String identifier, String authToken, String auxJobId) {
        this.identifier = identifier;
        this.authToken = authToken;
        this.auxJobId = auxJobId;
    }

    @Override
    PendingSubscriptionRequest run() throws Throwable {
        return billingClient.pollSitePurchaseJob(identifier, authToken, auxJobId);
    }

    @Override
    public String getId() {
        // Includes auxJobId, so polls for different aux job ids count as different jobs in the
        // scheduler.
        return PollPurchaseJob.class.getSimpleName() + auxJobId;
    }

    @Override
    String getGroupId() {
        // One group for all purchase polls, so they all share a single worker thread.
        return PollPurchaseJob.class.getSimpleName();
    }

    @Override
    PendingSubscriptionRequest getResult() {
        return result;
    }

    @Override
    boolean poll() throws Throwable {
        result = run();
        // Any other state returns false, and the scheduler polls again after its polling period.
        return result.state == PendingSubscriptionRequest.SubscriptionRequestState.FAILED ||
                result.state == PendingSubscriptionRequest.SubscriptionRequestState.SUCCESSFUL;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // Adds the three fields to the base job's JSON; fromJson reads the same keys back.
        return JsonUtils.extend(super.toJson(), "identifier", identifier,
                "authToken", authToken, "auxJobId", auxJobId);
    }

    /**
     * Throws JSONException if any of the three keys is missing.
     */
    public static PollPurchaseJob fromJson(JSONObject json, Context context) throws JSONException {
        return new PollPurchaseJob(json.getString("identifier"),
                json.getString("authToken"),
                json.getString("auxJobId"));
    }
}
