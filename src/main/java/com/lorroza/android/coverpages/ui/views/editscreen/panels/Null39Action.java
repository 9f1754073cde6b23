/*
 * Action1 that captures a ControlPanel and delivers each incoming CoverPage to its
 * _lambda$null$39, one call per emitted value.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.panels;

import com.lorroza.android.coverpages.db.model.CoverPage;

import rx.functions.Action1;

final class Null39Action implements Action1 {

    private final ControlPanel instance;

    private Null39Action(ControlPanel instance) {
        this.instance = instance;
    }

    private static Action1 get(
            final ControlPanel instance) {
        return new Null39Action(instance);
    }

    public static Action1 lambdaFactory$(
            final ControlPanel instance) {
        return get(instance);
    }

    /**
     * Casting null succeeds, so a null value reaches _lambda$null$39 as null; any other
     * non-CoverPage value throws ClassCastException.
     */
    @Override
    public void call(Object coverPage) {
        instance._lambda$null$39((CoverPage) coverPage);
    }
}
