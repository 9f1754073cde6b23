package com.lorroza.android.zendesk.util;

import android.app.Activity;

public class TransitionUtils {

    private TransitionUtils() {
    }

    /**
     * The transition of leaving a help screen for the one it was opened from.
     */
    public static void transitionUp(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
