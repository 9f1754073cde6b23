/*
 * Reports orientation changes as tracking events. It receives device orientation sensor callbacks
 * but compares the resources' configuration orientation with the last value seen. The frequent
 * sensor ticks therefore produce an event only when the configured orientation actually changes.
 */
package com.lorroza.android.tracker;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.OrientationEventListener;

import com.lorroza.android.commons.util.Logger;

class OrientationListener extends OrientationEventListener {

    private static final Logger LOG = new Logger(OrientationListener.class);

    private final AppEventTracker tracker;
    private final Resources resources;
    private int currentOrientation;

    OrientationListener(Context context, AppEventTracker tracker) {
        super(context);
        this.tracker = tracker;
        this.resources = context.getResources();
        // Read before enable so the first callback compares against the current orientation rather
        // than zero and reports no spurious change.
        refreshOrientation();
        enable();
    }

    @Override
    public void onOrientationChanged(int i) {
        // The sensor angle i is ignored; only the configuration value decides whether a change is
        // reported.
        if (resources.getConfiguration().orientation != currentOrientation) {
            currentOrientation = resources.getConfiguration().orientation;
            // Values other than portrait, including undefined, are logged as landscape.
            String orientation = currentOrientation ==  Configuration.ORIENTATION_PORTRAIT ?
                    "portrait" :
                    "landscape";
            LOG.debug("Orientation changed to: " + orientation);
            tracker.orientationChanged(currentOrientation);
        }
    }

    private void refreshOrientation() {
        currentOrientation = resources.getConfiguration().orientation;
    }

}
