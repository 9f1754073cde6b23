/*
 * Changes a site's title by reading it and writing it back: the site's JSON is fetched through an
 * authenticated call, its "siteTitle" key is overwritten, and the whole object is sent back with a
 * second authenticated call. Both calls go through the one Requester bound to CoverPageApi.
 */
package com.lorroza.android.coverpages.external;

import com.lorroza.android.squarespaceapi.Requester;
import com.lorroza.android.squarespaceapi.Retrofitter;
import com.lorroza.android.squarespaceapi.SquarespaceAuthException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.mime.TypedInput;

public class SiteClient {

    private final Requester<CoverPageApi> requester;

    public SiteClient(Retrofitter retrofitter) {
        requester = new Requester<>(retrofitter, CoverPageApi.class);
    }

    public void updateSiteTitle(String newSiteTitle, String identifier, String authToken)
            throws SquarespaceAuthException, JSONException {

        Requester.AuthenticatedCall<CoverPageApi> getCall = CoverPageApi::getSite;
        JSONObject siteJson = requester.execute(getCall, identifier, authToken);

        // Only this key changes; every other field is sent back exactly as fetched, so the write
        // does not drop site data.
        siteJson.put("siteTitle", newSiteTitle);
        TypedInput siteBody = RetrofitUtils.asInput(siteJson);

        Requester.AuthenticatedCall<CoverPageApi> putCall = api -> api.setSite(siteBody);
        requester.execute(putCall, identifier, authToken);
    }


}
