package com.lorroza.android.coverpages.ui.helpers;

import android.view.View;

import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Func0;

/**
 * Keeps a view on the bus and on its store subscriptions only while it is attached to a window.
 * The view registers itself on the bus when it is built; hold takes the subscriptions at once.
 * Detaching the view unregisters it and ends them, and attaching it again takes both back.
 */
public class AttachedSubscriptions implements View.OnAttachStateChangeListener {

    private final Bus bus;
    private final Func0<Subscription>[] subscribers;
    private final List<Subscription> subscriptions = new ArrayList<>();
    private boolean held;

    private AttachedSubscriptions(Bus bus, Func0<Subscription>[] subscribers) {
        this.bus = bus;
        this.subscribers = subscribers;
    }

    @SafeVarargs
    public static void hold(View view, Bus bus, Func0<Subscription>... subscribers) {
        AttachedSubscriptions attached = new AttachedSubscriptions(bus, subscribers);
        attached.subscribe();
        view.addOnAttachStateChangeListener(attached);
    }

    private void subscribe() {
        for (Func0<Subscription> subscriber : subscribers) {
            subscriptions.add(subscriber.call());
        }
        held = true;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        if (!held) {
            bus.register(view);
            subscribe();
        }
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        if (held) {
            bus.unregister(view);
            for (Subscription subscription : subscriptions) {
                subscription.unsubscribe();
            }
            subscriptions.clear();
            held = false;
        }
    }
}
