/*
 * Wraps the Zendesk SDK support screen. onCreate turns on the action bar's up arrow and applies
 * the app's custom bar. Both the up arrow and the back key call finish(), which closes the screen
 * and then plays the upward transition.
 */
package com.lorroza.android.zendesk;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.lorroza.android.zendesk.util.TransitionUtils;
import com.lorroza.android.zendesk.util.UiUtils;
import com.zendesk.sdk.support.SupportActivity;

public class ZendeskKnowledgeBaseActivity extends SupportActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        UiUtils.setCustomActionBar(this);
    }

    /**
     * Returns true without calling super, so the parent class adds no menu items here.
     */
    @SuppressWarnings("all")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            // This is the up arrow enabled in onCreate.
            case android.R.id.home:
                finish();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onBackPressed() {
        // Skips super so that back goes through the overridden finish() and its transition.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so the exit animation applies to this closing screen.
        TransitionUtils.transitionUp(this);
    }


}
