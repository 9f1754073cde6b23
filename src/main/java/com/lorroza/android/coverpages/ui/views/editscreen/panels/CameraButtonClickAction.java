/*
 * Adapts a ControlPanel to Runnable: lambdaFactory$ passes the panel through get into the private
 * constructor, and each run() invokes _lambda$onCameraButtonClicked$43 on that same panel.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.panels;

final class CameraButtonClickAction implements Runnable {

    private final ControlPanel instance;

    private CameraButtonClickAction(ControlPanel instance) {
        this.instance = instance;
    }

    private static Runnable get(
            final ControlPanel instance) {
        return new CameraButtonClickAction(instance);
    }

    public static Runnable lambdaFactory$(
            final ControlPanel instance) {
        return get(instance);
    }

    @Override
    public void run() {
        instance._lambda$onCameraButtonClicked$43();
    }
}
