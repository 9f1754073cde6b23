package com.lorroza.android.squarespaceapi;

import com.lorroza.android.squarespaceapi.model.MemberAccount;

/**
 * Entity class for parsing the user login response from the server.
 */
class LoginResponse {
    String secureauthtoken;
    MemberAccount account;
    /**
     * Field names must match the keys of the login response. errors holds the per-field messages
     * for email and password.
     */
    AuthenticationError errors;

    static class AuthenticationError {
        String email;
        String password;
    }
}
