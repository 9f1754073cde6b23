/*
 * Carries an email address and a code as package-private fields set by the constructor.
 */
package com.lorroza.android.coverpages.external.model;

public class TwoFactorRequest {
    String email;
    String code;

    public TwoFactorRequest(String email, String code) {
        this.email = email;
        this.code = code;
    }
}
