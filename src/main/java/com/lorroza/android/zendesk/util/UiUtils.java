/*
 * Sets the support action bar's title to the application label taken from the package manager.
 */
package com.lorroza.android.zendesk.util;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

public class UiUtils {

    private UiUtils() {
    }

    /**
     * Titles the help screens' action bar with the app's name.
     */
    public static void setCustomActionBar(AppCompatActivity activity) {
        ActionBar actionBar = activity.getSupportActionBar();
        // An activity whose theme gives no action bar gets null here and its title is left
        // unchanged.
        if (actionBar != null) {
            actionBar.setTitle(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        }
    }
}
