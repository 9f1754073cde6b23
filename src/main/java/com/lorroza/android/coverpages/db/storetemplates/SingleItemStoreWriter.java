package com.lorroza.android.coverpages.db.storetemplates;

import com.lorroza.android.commons.util.Logger;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Wrapper around some backing {@link SingleItemStore}.<br/><br/>
 *
 * Operations will ensure any subscribers to {@link #observeStore()} will get updates immediately.
 *  {@link #poll()} can be used to force all subscribed objects to wakeup even if no actual store data
 *  has changed.
 *  <br/><br/>
 *  Subscribers to {@link #observeStore()} will automatically receive data on registration.<br/>
 */
public class SingleItemStoreWriter<T> {

    private static final Logger LOG = new Logger(SingleItemStoreWriter.class);

    private PublishSubject<T> publishSubject = PublishSubject.create();

    private final SingleItemStore<T> store;

    public SingleItemStoreWriter(SingleItemStore<T> store) {
        this.store = store;
    }


    public Observable<T> observeStore() {
        // The item is read when observeStore is called, not on subscription, and may be null.
        return publishSubject.startWith(store.getItem());
    }

    public void setItem(T item) {
        store.setItem(item);
        publish();
    }

    public T getItem() {
        return store.getItem();
    }

    public void clear() {
        store.clear();
        publish();
    }

    public void poll() {
        publish();
    }

    private void publish() {
        if (publishSubject.hasObservers()) {
            // After clear this emits null, so subscribers must handle a null item.
            publishSubject.onNext(store.getItem());
        }
    }

    public void unsubscribeAll() {
        // Earlier observables keep the old subject. Their subscribers receive nothing further and
        // are not completed.
        publishSubject = PublishSubject.create();
    }
}
