/*
 * Adapts a ControlPanel method to the Action1 interface: each value passed to call is handed to
 * the panel's _lambda$null$5 as a CoverPage.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.panels;

import com.lorroza.android.coverpages.db.model.CoverPage;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final /* synthetic */ class ControlPanel$$Lambda$63 implements Action1 {
    private final ControlPanel arg$1;

    private ControlPanel$$Lambda$63(ControlPanel controlPanel) {
        this.arg$1 = controlPanel;
    }

    private static Action1 get$Lambda(ControlPanel controlPanel) {
        return new ControlPanel$$Lambda$63(controlPanel);
    }

    public static Action1 lambdaFactory$(ControlPanel controlPanel) {
        return new ControlPanel$$Lambda$63(controlPanel);
    }

    @LambdaForm$Hidden
    public void call(Object obj) {
        // The cast throws ClassCastException if the value is not a CoverPage. A null value passes
        // the cast unchanged.
        this.arg$1._lambda$null$5((CoverPage) obj);
    }
}
