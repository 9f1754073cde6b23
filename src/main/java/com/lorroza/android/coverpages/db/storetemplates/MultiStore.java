/*
 * Declares the operations a store of many items offers: saving, deleting, wholesale replacement,
 * clearing, listing and filtered queries.
 */
package com.lorroza.android.coverpages.db.storetemplates;

import com.lorroza.android.coverpages.util.functional.Predicate;

import java.util.List;

/**
 * Interface to a multi-writer store.
 */
public interface MultiStore<T> {

    void save(T item);

    void delete(T item);

    void replace(List<T> items);

    void clear();

    List<T> getAll();

    List<T> query(Predicate<T> predicate);
}
