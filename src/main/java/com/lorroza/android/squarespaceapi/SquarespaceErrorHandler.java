/*
 * Retrofit error hook that turns HTTP failures into typed exceptions. A 401 becomes a
 * SquarespaceAuthException, and any other status of 300 or more becomes an HttpStatusException
 * carrying the body. Errors with no response, such as network failures, pass through as the
 * original RetrofitError.
 */
package com.lorroza.android.squarespaceapi;

import com.lorroza.android.commons.util.Logger;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.client.Response;

/* package */ class SquarespaceErrorHandler implements ErrorHandler {

    private static final Logger LOG = new Logger(SquarespaceErrorHandler.class);

    @Override
    public Throwable handleError(RetrofitError cause) {
        Throwable throwable = cause;
        final Response r = cause.getResponse();
        if (r != null) {
            final int status = r.getStatus();
            if (status == 401) {
                throwable = authException(cause);
            } else if (status >= 300) {
                throwable = statusError(cause);
            }
        }
        return throwable;
    }

    /**
     * A 401 body that parses as a TwoFactorResponse with the twoFactorAuthException flag present
     * yields TWO_FACTOR, with the exception code as its message. Any other 401 is treated as a
     * COOKIE failure.
     */
    private static SquarespaceAuthException authException(RetrofitError cause) {
        SquarespaceAuthException throwable;
        final TwoFactorResponse body = (TwoFactorResponse) cause.getBodyAs(TwoFactorResponse.class);
        if (body != null && body.twoFactorAuthException != null) {
            throwable = new SquarespaceAuthException(SquarespaceAuthException.Type.TWO_FACTOR, body.exceptionCode.toString());
        } else {
            final String msg = "Response reason: " + cause.getResponse().getReason() + ". Cause: " + cause.getMessage();
            throwable = new SquarespaceAuthException(SquarespaceAuthException.Type.COOKIE, msg);
        }
        return throwable;
    }

    private static HttpStatusException statusError(RetrofitError cause) {
        Response response = cause.getResponse();
        String body = null;
        // An unreadable body leaves body null, so the status error is still returned.
        try {
            body = ResponseUtils.extractBody(response);
        } catch (Exception e) {
            // Ignore..body will be null
            LOG.warn("Could not parse body");
        }
        return new HttpStatusException(response, body);
    }
}
