/*
 * Carries the four values of a sign-up form; CoverPageClient.signup reads each field into the
 * sign-up request, together with the layout identifier.
 */
package com.lorroza.android.coverpages.business;

/**
 * Immutable holder of what a sign-up sends.
 */
public class SignupParams {
    public final String firstName;
    public final String lastName;
    public final String email;
    public final String password;

    public SignupParams(String firstName, String lastName, String email, String password) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.password = password;
    }
}
