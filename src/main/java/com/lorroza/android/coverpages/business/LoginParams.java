/*
 * Immutable holder pairing an email with a password for a login attempt.
 */
package com.lorroza.android.coverpages.business;

public class LoginParams {
    public final String email;
    public final String password;

    public LoginParams(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
