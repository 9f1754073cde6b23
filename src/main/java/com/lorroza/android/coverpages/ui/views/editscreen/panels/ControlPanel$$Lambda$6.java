/*
 * Packages a ControlPanel, a boolean and an Action1 as a Runnable; running it passes the flag and
 * the action to the panel's _lambda$showDirtyDialog$2.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.panels;

import rx.functions.Action1;

final /* synthetic */ class ControlPanel$$Lambda$6 implements Runnable {
    private final ControlPanel arg$1;
    private final boolean arg$2;
    private final Action1 arg$3;

    private ControlPanel$$Lambda$6(ControlPanel controlPanel, boolean flag, Action1 action1) {
        this.arg$1 = controlPanel;
        this.arg$2 = flag;
        this.arg$3 = action1;
    }

    private static Runnable get$Lambda(ControlPanel controlPanel, boolean flag, Action1 action1) {
        return new ControlPanel$$Lambda$6(controlPanel, flag, action1);
    }

    /**
     * Callers outside this class get instances only through this factory, because the constructor
     * is private. Each call returns a new object, even for identical arguments.
     */
    public static Runnable lambdaFactory$(ControlPanel controlPanel, boolean flag, Action1 action1) {
        return new ControlPanel$$Lambda$6(controlPanel, flag, action1);
    }

    public void run() {
        this.arg$1._lambda$showDirtyDialog$2(this.arg$2, this.arg$3);
    }
}
