/*
 * Runs Retrofit calls against one site's API with an auth cookie and resends when the JSON reports
 * a crumb failure. The caller's AuthenticatedCall issues the request on the api object from the
 * Retrofitter. The body is parsed through ResponseUtils, and on a crumb failure the returned crumb
 * is stored as a cookie before recursing. Auth and HTTP-status exceptions pass through unchanged;
 * any other throwable is logged, unless it looks like a network drop, and rethrown wrapped.
 */
package com.lorroza.android.squarespaceapi;

import android.util.Pair;

import com.lorroza.android.commons.util.IoUtils;
import com.lorroza.android.commons.util.Logger;

import java.util.List;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class Requester<T> {

    private static final Logger LOG = new Logger(Requester.class);

    /**
     * Attempts are numbered from 0, so a call is sent at most four times: the first send plus
     * three crumb resends. A fourth crumb failure throws.
     */
    private static final int MAX_CRUMB_RETRIES = 3;

    private final Class<T> apiClass;
    private final Retrofitter retrofitter;

    public Requester(Retrofitter retrofitter, Class<T> apiClass) {
        this.retrofitter = retrofitter;
        this.apiClass = apiClass;
    }

    /**
     * Execute an authenticated request.
     */
    public JSONObject execute(AuthenticatedCall<T> call, String websiteId, String authToken) throws SquarespaceAuthException {
        SquarespaceResponse response = executeInner(call, websiteId, authToken, 0);
        return response.jsonObject;
    }

    /**
     * Execute an authenticated request with the given cookies.
     */
    public JSONObject execute(AuthenticatedCall<T> call, String websiteId, String authToken, List<Pair<String, String>> cookies) throws SquarespaceAuthException {
        // Every cookie is stored for the site before the auth cookie is set and the call runs. The
        // list must be non-null.
        for (Pair<String, String> pair : cookies) {
            retrofitter.setCookie(websiteId, pair.first, pair.second);
        }

        SquarespaceResponse response = executeInner(call, websiteId, authToken, 0);
        return response.jsonObject;
    }

    /**
     * Returns the whole parsed response, so callers also get array, HTML and empty bodies. The
     * execute methods reduce these to a null jsonObject.
     */
    public SquarespaceResponse executeRaw(AuthenticatedCall<T> call, String websiteId, String authToken) throws SquarespaceAuthException {
        return executeInner(call, websiteId, authToken, 0);
    }

    private SquarespaceResponse executeInner(AuthenticatedCall<T> call, String websiteId, String authToken, int iteration) throws SquarespaceAuthException {

        if (iteration > MAX_CRUMB_RETRIES) {
            throw new RuntimeException("Too many crumb retries for: " + websiteId);
        }

        // Only the first attempt sets the auth cookie; resends keep it and add the crumb cookie.
        if (iteration == 0) {
            retrofitter.setAuthCookie(websiteId, authToken);
        }

        final T api = retrofitter.api(websiteId, apiClass);

        try {

            Response response = call.execute(api);
            final String body = ResponseUtils.extractBody(response);
            SquarespaceResponse parsed = ResponseUtils.fromBody(body);

            // Only JSON object bodies are checked for a crumb failure. The resend's result
            // replaces this one, so the caller sees the last attempt's response.
            if (parsed.type == SquarespaceResponse.ResponseType.JSON_OBJECT && JsonResponseParser.hasCrumbFailure(parsed.jsonObject)) {
                String crumb = JsonResponseParser.parseCrumb(parsed.jsonObject);
                LOG.debug("Crumb failure. Resending with crumb: " + crumb);
                retrofitter.setCrumbCookie(websiteId, crumb);
                parsed = executeInner(call, websiteId, authToken, iteration + 1);
            }

            return parsed;

        } catch (Throwable t) {

            // This also catches the retry-limit exception from a nested resend, which is then
            // logged and wrapped once more.
            if (t instanceof SquarespaceAuthException) {
                throw (SquarespaceAuthException) t;
            }

            if (t instanceof HttpStatusException) {
                throw (HttpStatusException) t;
            }

            logError(t);
            throw new RuntimeException(t);
        }
    }

    /**
     * Any implementer of this interface encapsulates a request to Squarespace's REST API.  Internally, these implementers rely on
     * T for HTTP, and parsing Squarespace's potential responses.
     *
     * @param <T> the type of the interface that will be used along with retrofit to make HTTP requests.
     */
    public interface AuthenticatedCall<T> {

        public Response execute(T api) throws SquarespaceAuthException;

    }

    private static void logError(Throwable t) {
        if (!shouldSilenceException(t)) {

            if (t instanceof RetrofitError) {

                final RetrofitError e = (RetrofitError) t;
                logBody(e);

            } else if (t instanceof Exception) {

                final Exception e = (Exception) t;
                LOG.error("Exception during retrofit operation: ", e);

            } else {

                // this is a non-exception throwable
                LOG.error("Non-Exception Thrown during retrofit operation: " + t.getClass().getSimpleName());
                t.printStackTrace();
            }
        }
    }

    /**
     * Matches substrings of the message case-sensitively: "Read timeout" is silenced but "Timeout"
     * is not. A null message is never silenced.
     */
    private static boolean shouldSilenceException(Throwable throwable) {
        boolean silence = false;

        if (throwable != null && throwable.getMessage() != null) {
            final String msg = throwable.getMessage();
            silence = msg.contains("timeout") || msg.contains("Connection reset by peer") || msg.contains("failed to connect");
        }

        return silence;
    }

    /**
     * A missing response or an unreadable body falls into the catch, which logs only the error
     * itself.
     */
    private static void logBody(RetrofitError error) {
        // try to get body.
        try {
            final Response r = error.getResponse();
            final String bodyStr = IoUtils.asString(r.getBody().in());
            LOG.error("Error response body: " + bodyStr);

        } catch (Exception e) {
            LOG.error("Could not log response body for: " + error);
        }

    }
}
