/*
 * Carries a login reply: the account, an error object holding email and password strings, and a
 * secure auth token.
 */
package com.lorroza.android.coverpages.external.model;

import com.lorroza.android.coverpages.db.model.SquarespaceAccount;

public class LoginResponse {
    public SquarespaceAccount account;
    public AuthenticationError errors;
    public String secureauthtoken;

    public static class AuthenticationError {
        public String email;
        public String password;
    }
}
