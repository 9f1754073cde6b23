/*
 * Runnable that keeps a reference to one ControlPanel and, each time it runs, calls that panel's
 * _lambda$onInternalGalleryButtonClicked$44. The panel stays reachable for as long as this object
 * is held.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.panels;

final class InternalGalleryButtonClickAction implements Runnable {

    private final ControlPanel instance;

    private InternalGalleryButtonClickAction(ControlPanel instance) {
        this.instance = instance;
    }

    private static Runnable get(
            final ControlPanel instance) {
        return new InternalGalleryButtonClickAction(instance);
    }

    public static Runnable lambdaFactory$(
            final ControlPanel instance) {
        return get(instance);
    }

    @Override
    public void run() {
        instance._lambda$onInternalGalleryButtonClicked$44();
    }
}
