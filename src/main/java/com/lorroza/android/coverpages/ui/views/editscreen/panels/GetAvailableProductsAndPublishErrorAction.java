/*
 * Rx Action1 callback for errors: each Throwable it receives goes to
 * _lambda$getAvailableProductsAndPublish$38 on the ControlPanel captured at creation.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.panels;

import rx.functions.Action1;

final class GetAvailableProductsAndPublishErrorAction implements Action1 {

    private final ControlPanel instance;

    private GetAvailableProductsAndPublishErrorAction(ControlPanel instance) {
        this.instance = instance;
    }

    private static Action1 get(
            final ControlPanel instance) {
        return new GetAvailableProductsAndPublishErrorAction(instance);
    }

    public static Action1 lambdaFactory$(
            final ControlPanel instance) {
        return get(instance);
    }

    /**
     * Casts the untyped argument to Throwable; any other type raises ClassCastException before the
     * panel is reached.
     */
    @Override
    public void call(Object throwable) {
        instance._lambda$getAvailableProductsAndPublish$38((Throwable) throwable);
    }
}
