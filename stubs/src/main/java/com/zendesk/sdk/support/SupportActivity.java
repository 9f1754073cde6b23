/*
 * Stand-in for the Zendesk SDK's help-centre screen (the Zendesk SDK is not served).
 * Zendesk is an outside support service: this is a plain screen that sends nothing.
 */
package com.zendesk.sdk.support;

import android.support.v7.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {
}
