/*
 * Holds one ControlPanel and, when run, calls its _lambda$onDomainButtonClicked$40. Callers obtain
 * instances only through lambdaFactory$, since the constructor and get are private.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.panels;

final class DomainButtonClickAction implements Runnable {

    private final ControlPanel instance;

    private DomainButtonClickAction(ControlPanel instance) {
        this.instance = instance;
    }

    private static Runnable get(
            final ControlPanel instance) {
        return new DomainButtonClickAction(instance);
    }

    public static Runnable lambdaFactory$(
            final ControlPanel instance) {
        return get(instance);
    }

    @Override
    public void run() {
        instance._lambda$onDomainButtonClicked$40();
    }
}
