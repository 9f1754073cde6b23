/*
 * Runnable that captures a ControlPanel and two Action1 callbacks. When run, it passes both to the
 * panel's _lambda$showDirtyDialog$1 in a fixed order, confirmAction first and dismissAction
 * second.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.panels;

import rx.functions.Action1;

final class ShowDirtyDialogAction implements Runnable {

    private final ControlPanel instance;
    private final Action1 confirmAction;
    private final Action1 dismissAction;

    private ShowDirtyDialogAction(ControlPanel instance,
                                  Action1 confirmAction,
                                  Action1 dismissAction) {
        this.instance = instance;
        this.confirmAction = confirmAction;
        this.dismissAction = dismissAction;
    }

    private static Runnable get(
            final ControlPanel instance,
            final Action1 confirmAction,
            final Action1 dismissAction) {
        return new ShowDirtyDialogAction(instance, confirmAction, dismissAction);
    }

    /**
     * Both callbacks keep the order given here all the way to _lambda$showDirtyDialog$1, so
     * exchanging them at a call site exchanges them in the panel call too.
     */
    public static Runnable lambdaFactory$(
            final ControlPanel instance,
            final Action1 confirmAction,
            final Action1 dismissAction) {
        return get(instance, confirmAction, dismissAction);
    }

    @Override
    public void run() {
        instance._lambda$showDirtyDialog$1(confirmAction, dismissAction);
    }
}
