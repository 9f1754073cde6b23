/*
 * Runnable bound to one ControlPanel whose run() calls _lambda$null$15 on it. lambdaFactory$ is
 * the only way in and returns a new instance per call.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.panels;

final class Null15Action implements Runnable {

    private final ControlPanel instance;

    private Null15Action(ControlPanel instance) {
        this.instance = instance;
    }

    private static Runnable get(
            final ControlPanel instance) {
        return new Null15Action(instance);
    }

    public static Runnable lambdaFactory$(
            final ControlPanel instance) {
        return get(instance);
    }

    @Override
    public void run() {
        instance._lambda$null$15();
    }
}
