/*
 * Adapts the ControlPanel's showSaveFailedDialog to Action1, so any Throwable passed to call
 * reaches that method.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.panels;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final /* synthetic */ class ControlPanel$$Lambda$64 implements Action1 {
    private final ControlPanel arg$1;

    private ControlPanel$$Lambda$64(ControlPanel controlPanel) {
        this.arg$1 = controlPanel;
    }

    private static Action1 get$Lambda(ControlPanel controlPanel) {
        return new ControlPanel$$Lambda$64(controlPanel);
    }

    public static Action1 lambdaFactory$(ControlPanel controlPanel) {
        return new ControlPanel$$Lambda$64(controlPanel);
    }

    @LambdaForm$Hidden
    public void call(Object obj) {
        // A value that is not a Throwable fails this cast with ClassCastException. A null value
        // passes straight through.
        this.arg$1.showSaveFailedDialog((Throwable) obj);
    }
}
