package com.lorroza.android.coverpages.db.storetemplates;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.util.functional.Predicate;

import java.util.Collection;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Wrapper around some backing {@link MultiStore}.<br/><br/>
 *
 * Certain operations will notify any subscribers to {@link #observeStore()} that the store has changed. These include
 *  {@link #save(Object)}, {@link #delete(Object)}, {@link #poll()}, {@link #replace(List)}, {@link #clear()}.
 *  <br/><br/>
 *  Other operations like {@link #saveQuietly(Object)}, {@link #deleteQuietly(Object)} and {@link #replaceQuietly(List)}
 *  will silently alter the data.<br/><br/>
 *  {@link #poll()} can be used to force all subscribed objects to wakeup even if no actual store data has changed.<br/><br/>
 *  Subscribers to {@link #observeStore()} will automatically receive data on registration.<br/>
 *
 */
public class MultiStoreWriter<T> {

    private static final Logger LOG = new Logger(MultiStoreWriter.class);

    private PublishSubject<Collection<T>> publishSubject = PublishSubject.create();

    private final MultiStore<T> store;

    public MultiStoreWriter(MultiStore<T> store) {
        this.store = store;
    }


    public Observable<Collection<T>> observeStore() {
        // The snapshot is taken when observeStore is called, not when someone subscribes. Later
        // subscribers to the same observable get that older list first.
        return publishSubject.startWith(store.getAll());
    }

    public void save(T item) {
        store.save(item);
        publish();
    }

    /**
     * Subscribers are not told about this change. They see it with the next published change or
     * poll.
     */
    public void saveQuietly(T item) {
        store.save(item);
    }

    public void delete(T item) {
        store.delete(item);
        publish();
    }

    public void deleteQuietly(T item) {
        store.delete(item);
    }

    public List<T> query(Predicate<T> predicate) {
        return store.query(predicate);
    }

    public List<T> getAll() {
        return store.getAll();
    }

    public void poll() {
        publish();
    }

    public void clear() {
        store.clear();
        publish();
    }

    private void publish() {
        // With no observers, nothing is emitted and getAll is not called.
        if (publishSubject.hasObservers()) {
            publishSubject.onNext(store.getAll());
        }
    }

    public void replace(List<T> items) {
        store.replace(items);
        publish();
    }

    public void replaceQuietly(List<T> items) {
        store.replace(items);
    }

    public void unsubscribeAll() {
        // Observables returned earlier still wrap the old subject. Their subscribers stop getting
        // updates but are never completed.
        publishSubject = PublishSubject.create();
    }

}
