/*
 * Registers itself on the shared event bus when constructed and shows a toast for each ToastEvent
 * posted to the bus until release() unregisters it.
 */
package com.lorroza.android.coverpages.ui.uidepot;

import android.content.Context;

import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.util.ToastUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class Toaster {
    private Context context;

    private final Bus bus = InternalDepot.get().bus;

    public Toaster(Context context) {
        this.context = context;
        bus.register(this);
    }

    @Subscribe
    public void on(ToastEvent event) {
        // A text message takes precedence; the int constructor leaves message null, so the
        // resource id path is used.
        if (event.message != null) {
            ToastUtils.show(context, event.message);
        } else {
            ToastUtils.show(context, event.messageId);
        }
    }

    public void release() {
        // Drops the context reference so this helper no longer holds the activity once released.
        context = null;
        bus.unregister(this);
    }

    public static class ToastEvent {
        public final int messageId;
        public final String message;

        public ToastEvent(String message) {
            this.message = message;
            // -1 marks that no resource id was given, since the text message is shown instead.
            this.messageId = -1;
        }

        public ToastEvent(int messageId) {
            this.messageId = messageId;
            this.message = null;
        }
    }
}
