/*
 * Action1 bound to one ControlPanel; each CoverPage it is called with is passed to that panel's
 * share.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.panels;

import com.lorroza.android.coverpages.db.model.CoverPage;

import rx.functions.Action1;

final class ShareAction implements Action1 {

    private final ControlPanel instance;

    private ShareAction(ControlPanel instance) {
        this.instance = instance;
    }

    private static Action1 get(
            final ControlPanel instance) {
        return new ShareAction(instance);
    }

    public static Action1 lambdaFactory$(
            final ControlPanel instance) {
        return get(instance);
    }

    /**
     * The untyped argument is cast to CoverPage; a wrong type throws ClassCastException, and null
     * reaches share.
     */
    @Override
    public void call(Object coverPage) {
        instance.share((CoverPage) coverPage);
    }
}
