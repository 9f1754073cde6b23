/*
 * Runnable that captures a ControlPanel and a Site when it is built. When run, it calls
 * _lambda$share$41 on the panel with that Site, so the Site chosen at creation is the one used
 * later.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.panels;

import com.lorroza.android.squarespaceapi.Site;

final class ShareSiteAction implements Runnable {

    private final ControlPanel instance;
    /**
     * The reference is final, so the Site passed to lambdaFactory$ is the one delivered on every
     * run.
     */
    private final Site stateArgument0;

    private ShareSiteAction(ControlPanel instance, Site stateArgument0) {
        this.instance = instance;
        this.stateArgument0 = stateArgument0;
    }

    private static Runnable get(
            final ControlPanel instance,
            final Site stateArgument0) {
        return new ShareSiteAction(instance, stateArgument0);
    }

    public static Runnable lambdaFactory$(
            final ControlPanel instance,
            final Site stateArgument0) {
        return get(instance, stateArgument0);
    }

    @Override
    public void run() {
        instance._lambda$share$41(stateArgument0);
    }
}
