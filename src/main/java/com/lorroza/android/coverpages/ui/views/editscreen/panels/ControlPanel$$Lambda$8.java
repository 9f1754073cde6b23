/*
 * Wraps one ControlPanel as a Runnable whose run calls the panel's _lambda$showSaveFailedDialog$4,
 * so that step can be passed on as a callback.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.panels;

import java.lang.invoke.LambdaForm$Hidden;

final /* synthetic */ class ControlPanel$$Lambda$8 implements Runnable {
    private final ControlPanel arg$1;

    private ControlPanel$$Lambda$8(ControlPanel controlPanel) {
        this.arg$1 = controlPanel;
    }

    private static Runnable get$Lambda(ControlPanel controlPanel) {
        return new ControlPanel$$Lambda$8(controlPanel);
    }

    /**
     * The constructor is private, so this factory is the only way in. It returns a new object on
     * every call.
     */
    public static Runnable lambdaFactory$(ControlPanel controlPanel) {
        return new ControlPanel$$Lambda$8(controlPanel);
    }

    @LambdaForm$Hidden
    public void run() {
        this.arg$1._lambda$showSaveFailedDialog$4();
    }
}
