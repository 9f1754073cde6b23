/*
 * Stand-in for the Zendesk SDK's rate-my-app dialog (the Zendesk SDK is not served).
 * Zendesk is an outside support service: the SDK decides itself whether to show the dialog;
 * this stand-in never does, and sends nothing.
 */
package com.zendesk.sdk.rating.ui;

import android.support.v4.app.FragmentActivity;

public class RateMyAppDialog {

    public void show(FragmentActivity activity) {
    }
}
