/*
 * Action1 that forwards each Throwable it receives to showSaveFailedDialog on the captured
 * ControlPanel, once per call.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.panels;

import rx.functions.Action1;

final class SaveFailedDialogAction implements Action1 {

    private final ControlPanel instance;

    private SaveFailedDialogAction(ControlPanel instance) {
        this.instance = instance;
    }

    private static Action1 get(
            final ControlPanel instance) {
        return new SaveFailedDialogAction(instance);
    }

    public static Action1 lambdaFactory$(
            final ControlPanel instance) {
        return get(instance);
    }

    /**
     * Any argument that is not a Throwable fails this cast with ClassCastException before the
     * dialog method runs.
     */
    @Override
    public void call(Object throwable) {
        instance.showSaveFailedDialog((Throwable) throwable);
    }
}
