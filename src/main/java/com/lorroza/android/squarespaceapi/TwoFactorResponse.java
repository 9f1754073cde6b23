package com.lorroza.android.squarespaceapi;

/**
 * Boxed types let a missing value stay null, which the 401 handling tests on
 * twoFactorAuthException.
 */
public class TwoFactorResponse {
    Boolean twoFactorAuthException;
    AuthenticationError errors;
    Integer exceptionCode;

    static class AuthenticationError {
        String email; // either email or password might be in this error
        String password;
    }
}
