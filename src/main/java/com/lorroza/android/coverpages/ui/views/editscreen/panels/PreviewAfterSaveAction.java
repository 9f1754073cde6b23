/*
 * Behaves the same as PreviewAction: each value received is cast to CoverPage and sent to preview
 * on the captured ControlPanel.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.panels;

import com.lorroza.android.coverpages.db.model.CoverPage;

import rx.functions.Action1;

final class PreviewAfterSaveAction implements Action1 {

    private final ControlPanel instance;

    private PreviewAfterSaveAction(ControlPanel instance) {
        this.instance = instance;
    }

    private static Action1 get(
            final ControlPanel instance) {
        return new PreviewAfterSaveAction(instance);
    }

    public static Action1 lambdaFactory$(
            final ControlPanel instance) {
        return get(instance);
    }

    /**
     * Same cast rule as the other preview actions: a wrong type throws ClassCastException, and
     * null is forwarded.
     */
    @Override
    public void call(Object coverPage) {
        instance.preview((CoverPage) coverPage);
    }
}
