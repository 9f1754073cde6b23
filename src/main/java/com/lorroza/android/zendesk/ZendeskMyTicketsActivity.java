/*
 * Gives the Zendesk SDK request-list screen the same up-arrow handling, custom action bar and
 * upward exit transition as the knowledge base screen. It keeps the parent's options menu because
 * onCreateOptionsMenu is not overridden. The up arrow and the back key both close the screen
 * through finish().
 */
package com.lorroza.android.zendesk;

import android.os.Bundle;
import android.view.MenuItem;

import com.lorroza.android.zendesk.util.TransitionUtils;
import com.lorroza.android.zendesk.util.UiUtils;
import com.zendesk.sdk.requests.RequestActivity;

public class ZendeskMyTicketsActivity extends RequestActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        UiUtils.setCustomActionBar(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            // Close on the up arrow.
            case android.R.id.home:
                finish();
                result = true;
                break;

            default:
                // Every other item is left to the SDK's own handling.
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onBackPressed() {
        // Leads into finish() so the transition still plays.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        TransitionUtils.transitionUp(this);
    }
}
