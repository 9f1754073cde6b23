/*
 * Stand-in for the Zendesk SDK's ticket list screen (the Zendesk SDK is not served).
 * Zendesk is an outside support service: this is a plain screen that sends nothing.
 */
package com.zendesk.sdk.requests;

import android.support.v7.app.AppCompatActivity;

public class RequestActivity extends AppCompatActivity {
}
