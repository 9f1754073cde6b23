/*
 * A single lazily created instance holds the main activity's toaster, edit view orchestrator and
 * back button handler. The fields stay null until initialize() builds them from an activity and
 * view, and release() tells each helper to release itself.
 */
package com.lorroza.android.coverpages.ui.uidepot;

import android.app.Activity;
import android.view.View;

import com.lorroza.android.coverpages.ui.helpers.BackButtonBaron;

public class MainActivityUIHelpers {
    public Toaster toaster;
    public EditViewOrchestrator editViewOrchestrator;
    public BackButtonBaron backButtonBaron;

    private static MainActivityUIHelpers instance;

    private MainActivityUIHelpers() {
        // singleton
    }

    public static synchronized MainActivityUIHelpers get() {
        if (instance == null) {
            instance = new MainActivityUIHelpers();
        }
        return instance;
    }

    /**
     * Overwrites the fields with new helpers; any earlier helpers are only released through
     * release().
     */
    public void initialize(Activity activity, View editMainView) {
        toaster = new Toaster(activity);
        editViewOrchestrator = new EditViewOrchestrator(editMainView);
        backButtonBaron = new BackButtonBaron(activity);
    }

    /**
     * The null checks let this run before initialize(). The fields are not cleared afterwards, so
     * a second call releases the same helpers again.
     */
    public void release() {
        if (toaster != null) {
            toaster.release();
        }

        if (editViewOrchestrator != null) {
            editViewOrchestrator.release();
        }

        if (backButtonBaron != null) {
            backButtonBaron.release();
        }
    }
}
