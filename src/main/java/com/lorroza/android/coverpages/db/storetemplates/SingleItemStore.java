package com.lorroza.android.coverpages.db.storetemplates;

/**
 * Interface defining a single-writer store.
 */
public interface SingleItemStore<T> {

    /**
     * In AbstractSingleItemStore the item is copied on set and written in the background.
     */
    void setItem(T item);

    T getItem();

    void clear();
}
