/*
 * A queued job that deletes one remote site by identifier. The auth token is read from the account
 * store when the job runs. toJson adds only the identifier to the base fields, and fromJson
 * rebuilds the job from that key alone, ignoring the Context.
 */
package com.lorroza.android.coverpages.external.job;

import android.content.Context;

import com.lorroza.android.coverpages.db.AccountStore;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.external.CoverPageClient;
import com.lorroza.android.coverpages.external.ExternalDepot;
import com.lorroza.android.coverpages.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteSiteJob extends Job<Void> {

    /**
     * These are taken from the depots when the object is built, which includes jobs rebuilt by
     * fromJson.
     */
    private final CoverPageClient coverPageClient = ExternalDepot.get().coverPageClient;
    private final AccountStore accountStore = StoreDepot.get().accountStore;

    private final String identifier;

    public DeleteSiteJob(String identifier) {
        this.identifier = identifier;
    }

    @Override
    Void run() throws Throwable {
        // Reading the token here rather than in the constructor means a job restored from JSON
        // uses whatever token is current at run time.
        String authToken = accountStore.getAuthToken();
        coverPageClient.deleteSite(identifier, authToken);
        return null;
    }

    /**
     * The id includes identifier, so each site's delete is its own job; all deletes share one group.
     */
    @Override
    public String getId() {
        return DeleteSiteJob.class.getSimpleName() + identifier;
    }

    @Override
    String getGroupId() {
        return DeleteSiteJob.class.getSimpleName();
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // The identifier is written next to the base class and version fields, and it is the only
        // key fromJson reads back.
        return JsonUtils.extend(super.toJson(), "identifier", identifier);
    }

    public static DeleteSiteJob fromJson(JSONObject json, Context context) throws JSONException {
        return new DeleteSiteJob(json.getString("identifier"));
    }
}
