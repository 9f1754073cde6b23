package com.lorroza.android.zendesk;

import android.app.Activity;

import com.zendesk.sdk.rating.ui.RateMyAppDialog;

/**
 * The app's side of the Zendesk support service: who the user is, and the rate-my-app dialog.
 */
public class ZendeskHelper {

    static String userName;
    static String userEmail;

    private ZendeskHelper() {
    }

    /**
     * Names the user that help requests come from.
     */
    public static void setupUserAuth(String name, String email) {
        userName = name;
        userEmail = email;
    }

    public static RateMyAppDialog createRateMyAppDialog(Activity activity,
                                                        SimpleBaseZendeskFeedbackConfiguration configuration) {
        return new RateMyAppDialog();
    }

    /**
     * The subject that feedback sent from the rate-my-app dialog carries.
     */
    public static class SimpleBaseZendeskFeedbackConfiguration {
        public final String requestSubject;

        public SimpleBaseZendeskFeedbackConfiguration(String requestSubject) {
            this.requestSubject = requestSubject;
        }
    }
}
