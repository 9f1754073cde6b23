/*
 * Holds the secure auth token and member account from a signup.
 */
package com.lorroza.android.squarespaceapi;

import com.lorroza.android.squarespaceapi.model.MemberAccount;

public class SignupResponse {

    String secureauthtoken;
    MemberAccount account;

}
