/*
 * Same behaviour as SaveErrorAction: each received Throwable goes to onSaveError on the captured
 * ControlPanel.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.panels;

import rx.functions.Action1;

final class SaveErrorFromListAction implements Action1 {


    private final ControlPanel instance;

    private SaveErrorFromListAction(ControlPanel instance) {
        this.instance = instance;
    }

    private static Action1 get(
            final ControlPanel instance) {
        return new SaveErrorFromListAction(instance);
    }

    public static Action1 lambdaFactory$(
            final ControlPanel instance) {
        return get(instance);
    }

    /**
     * Casting to Throwable is the only type check; null is passed on to onSaveError unchanged.
     */
    @Override
    public void call(Object throwable) {
        instance.onSaveError((Throwable) throwable);
    }
}
