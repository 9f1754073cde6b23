package com.lorroza.android.coverpages.business;

/**
 * Immutable credential holder, as given back by a sign-up.
 */
public class Credentials {
    public final String email;
    public final String password;

    public Credentials(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
