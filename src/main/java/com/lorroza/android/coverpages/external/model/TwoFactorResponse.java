/*
 * Holds error texts for email and password, a numeric exception code and a flag; boxed types let
 * each be null.
 */
package com.lorroza.android.coverpages.external.model;

public class TwoFactorResponse {

    public AuthenticationError errors;
    public Integer exceptionCode;
    public Boolean twoFactorAuthException;

    static class AuthenticationError {
        String email;
        String password;
    }

}
