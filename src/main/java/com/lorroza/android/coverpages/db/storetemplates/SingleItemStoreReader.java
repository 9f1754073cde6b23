package com.lorroza.android.coverpages.db.storetemplates;

/**
 * Wrapper for a {@link SingleItemStore} which exposes only read only operations.
 */
public class SingleItemStoreReader<T> {

    private final SingleItemStore<T> store;

    /**
     * Hides setItem and clear, so holders can only read.
     */
    public SingleItemStoreReader(SingleItemStore<T> store) {
        this.store = store;
    }

    public T getItem() {
        return store.getItem();
    }
}
