/*
 * Performs login, two-factor verification, session checks and website listing against the API.
 * Most calls go straight to the interface obtained from the Retrofitter under the OAUTH
 * identifier. checkAuthentication instead goes through the Requester together with a token. Raw
 * responses become body text, then a SquarespaceResponse, and finally model objects parsed by
 * JsonResponseParser.
 */
package com.lorroza.android.squarespaceapi;

import android.text.TextUtils;
import android.util.Log;

import com.lorroza.android.squarespaceapi.model.MemberAccount;
import com.lorroza.android.squarespaceapi.model.WebsiteRole;

import java.util.List;

import org.json.JSONObject;

import retrofit.client.Response;

/**
 * API client for authentication-related requests.
 */
public class AuthenticationClient {

  private final Requester<Api> requester;
  private final Retrofitter retrofitter;

  /**
   * Identifier passed both to the Retrofitter when obtaining the interface and to the Requester
   * for authenticated calls.
   */
  static final String OAUTH = "oauth";

  AuthenticationClient(Requester<Api> requester, Retrofitter retrofitter) {
    this.requester = requester;
    this.retrofitter = retrofitter;
  }

    public MemberAccount login(String email, String password) throws SquarespaceAuthException {
        // isClient is always sent as true. Errors are checked before the token is copied onto the
        // returned account.
        LoginResponse response = api().login(email, password, true);
        checkErrors(response);
        response.account.setAuthToken(response.secureauthtoken);
        return response.account;
    }

    public int twoFactor(String email, String authenticationCode) throws SquarespaceAuthException {
        TwoFactorResponse twoFactorResponse = api().twoFactor(new TwoFactorRequest(email, authenticationCode));
        // A null response is reported as 0.
        int errorCode = (twoFactorResponse != null) ? twoFactorResponse.exceptionCode : 0;
        Log.d("2FA", "The error code is: " + errorCode);
        return errorCode;
    }

  public MemberAccount checkAuthentication(String authToken) throws SquarespaceAuthException {
    // The call is wrapped so that Requester.execute can run it with the OAUTH identifier and
    // authToken and return a JSONObject for the parser.
    Requester.AuthenticatedCall<Api> authenticatedCall = new Requester.AuthenticatedCall<Api>() {
      @Override
      public Response execute(Api api) throws SquarespaceAuthException {
        return api.checkAuthentication();
      }
    };

    JSONObject response = requester.execute(authenticatedCall, OAUTH, authToken);
    return JsonResponseParser.parseCheckAuthenticationResponse(response);
  }

  public List<Site> getSites(String accountId) throws SquarespaceAuthException {
    Response response = api().sites(accountId);
    String body = ResponseUtils.extractBody(response);
    SquarespaceResponse squarespaceResponse = ResponseUtils.fromBody(body);

    return JsonResponseParser.parseGetWebsitesResponse(squarespaceResponse.jsonObject);
  }

    public List<Site> getSitesForRoles(String accountId, List<WebsiteRole> websiteRoles) throws SquarespaceAuthException {
        // Role numbers are joined with commas, so roles numbered 1 and 4 give "1,4". An empty list
        // gives an empty role parameter.
        Integer[] websiteRolesArray = new Integer[websiteRoles.size()];
        for (int index = 0; index < websiteRoles.size(); index++) {
            websiteRolesArray[index] = websiteRoles.get(index).getRole();
        }
        String role = TextUtils.join(",", websiteRolesArray);

        Response response = api().sitesForRoles(accountId, role);
        String body = ResponseUtils.extractBody(response);
        SquarespaceResponse squarespaceResponse = ResponseUtils.fromBody(body);

        return JsonResponseParser.parseGetWebsitesResponse(squarespaceResponse.jsonObject);
    }

    private Api api() {
        return retrofitter.api(OAUTH, Api.class);
    }


    /**
     * A password error wins over an email error when both are present. Any other error object
     * becomes an unchecked RuntimeException carrying its text.
     */
    private static void checkErrors(LoginResponse response) throws SquarespaceAuthException {
        if (response.errors != null) {
            if (response.errors.password != null) {
                throw new SquarespaceAuthException(SquarespaceAuthException.Type.PASSWORD);
            } else if (response.errors.email != null) {
                throw new SquarespaceAuthException(SquarespaceAuthException.Type.EMAIL);
            } else {
                throw new RuntimeException(response.errors.toString());
            }
        }
    }

    /**
     * Request body for twoFactor. The adapter's converter serializes its private email and code
     * fields by field name.
     */
    public static class TwoFactorRequest {

        private final String email;
        private final String code;

        public TwoFactorRequest(String email, String code) {
            this.email = email;
            this.code = code;
        }
    }
}
