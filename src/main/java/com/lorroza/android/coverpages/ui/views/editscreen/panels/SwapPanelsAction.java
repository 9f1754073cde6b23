/*
 * Runnable that captures a View and an Animation, but no ControlPanel, and on run calls the static
 * ControlPanel._lambda$swapPanels$48 with both.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.panels;

import android.view.View;
import android.view.animation.Animation;

final class SwapPanelsAction implements Runnable {

    private final View stateArgument0;
    private final Animation stateArgument1;

    private SwapPanelsAction(View stateArgument0, Animation stateArgument1) {
        this.stateArgument0 = stateArgument0;
        this.stateArgument1 = stateArgument1;
    }

    private static Runnable get(
            final View stateArgument0,
            final Animation stateArgument1) {
        return new SwapPanelsAction(stateArgument0, stateArgument1);
    }

    public static Runnable lambdaFactory$(
            final View stateArgument0,
            final Animation stateArgument1) {
        return get(stateArgument0, stateArgument1);
    }

    /**
     * Because the target is static, no panel instance is needed; only the View and Animation
     * passed to lambdaFactory$ are used, in that order.
     */
    @Override
    public void run() {
        ControlPanel._lambda$swapPanels$48(stateArgument0, stateArgument1);
    }
}
