/*
 * Registers non-OAuth social accounts (email and Vine) for a signed-in user. Each public method
 * first reads the "crumb" cookie from the JVM-wide default cookie handler. It then wraps a
 * CoverPageApi call in an authenticated call object and runs it through the shared Requester with
 * the caller's identifier and token. The JSON result goes to CoverPageResponseParser, which
 * reduces it to a success flag.
 */
package com.lorroza.android.coverpages.external;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.external.model.OAuthServiceProvider;
import com.lorroza.android.coverpages.util.functional.Lists;
import com.lorroza.android.coverpages.util.functional.Predicate;
import com.lorroza.android.squarespaceapi.Requester;
import com.lorroza.android.squarespaceapi.Retrofitter;
import com.lorroza.android.squarespaceapi.SquarespaceAuthException;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

public class ConnectedAccountClient {

    private static final Logger LOG = new Logger(ConnectedAccountClient.class);

    /**
     * Built once from the Retrofitter given to the constructor, and reused by both account
     * methods.
     */
    private final Requester<CoverPageApi> requester;

    public ConnectedAccountClient(Retrofitter retrofitter) {
        this.requester = new Requester<CoverPageApi>(retrofitter, CoverPageApi.class);
    }

    public boolean addEmailAccount(final String identifier, final String authToken,
                                   final String email)
            throws JSONException, SquarespaceAuthException {
        // The crumb is read before the call object is built, so the anonymous call captures a
        // final value taken from whatever the cookie store holds at this moment.
        final String crumb = getCrumb();
        Requester.AuthenticatedCall<CoverPageApi> call = new Requester.AuthenticatedCall<CoverPageApi>() {
            @Override public Response execute(CoverPageApi api) throws SquarespaceAuthException {
                // Both account methods post to the same CreateNonOAuthAccount endpoint, so the
                // service code is what tells the server which kind of account the username belongs
                // to.
                return api.createEmailAccount(crumb, OAuthServiceProvider.EMAIL.code, email);
            }
        };
        JSONObject json = requester.execute(call, identifier, authToken);
        return CoverPageResponseParser.parseNonOauthResponseAndReturnTrueIfSucceeded(json);
    }

    public boolean addVineAccount(final String identifier, final String authToken,
                                  final String vineUrl, final String vineName)
            throws JSONException, SquarespaceAuthException {
        final String crumb = getCrumb();
        Requester.AuthenticatedCall<CoverPageApi> call = new Requester.AuthenticatedCall<CoverPageApi>() {
            @Override public Response execute(CoverPageApi api) throws SquarespaceAuthException {
                // Unlike the email case, a Vine account sends both a profile URL and a username.
                return api.createVineAccount(crumb, OAuthServiceProvider.VINE.code, vineUrl,
                        vineName);
            }
        };
        JSONObject json = requester.execute(call, identifier, authToken);
        return CoverPageResponseParser.parseNonOauthResponseAndReturnTrueIfSucceeded(json);
    }

    private static String getCrumb() {
        // The cast is needed because only CookieManager, not the plain CookieHandler returned by
        // getDefault, exposes a cookie store.
        CookieManager cookieManager = (CookieManager) CookieManager.getDefault();
        CookieStore cookieStore = cookieManager.getCookieStore();
        // The search runs over a copy of the stored cookies, so later changes to the store do not
        // alter the list being scanned.
        List<HttpCookie> cookies = new ArrayList<>(cookieStore.getCookies());
        HttpCookie crumb = Lists.find(cookies, new Predicate<HttpCookie>() {
            @Override public boolean apply(HttpCookie httpCookie) {
                // Matching uses the exact, case-sensitive cookie name.
                return httpCookie.getName().equals("crumb");
            }
        });
        return crumb.getValue();
    }
}
