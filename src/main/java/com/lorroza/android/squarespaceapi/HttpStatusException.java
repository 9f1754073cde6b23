/*
 * Unchecked exception for an HTTP response with an unexpected status. It keeps the response,
 * copies its status code and stores the body text, and its message puts the code and the body on
 * two lines.
 */
package com.lorroza.android.squarespaceapi;

import retrofit.client.Response;

public class HttpStatusException extends RuntimeException {

    public final Response response;
    public final int code;
    public final String body;

    HttpStatusException(final Response response, final String body) {
        this.response = response;
        this.code = response.getStatus();
        this.body = body;
    }

    @Override
    public String getMessage() {
        return "Response code: " + code + "\n" +
               "body: " + body;
    }

}
