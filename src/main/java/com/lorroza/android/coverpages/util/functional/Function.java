package com.lorroza.android.coverpages.util.functional;

/**
 * A function object that takes 1 argument and returns 1 value:
 *
 *
 *  E.g. map, find, uniq, min...
 *
 * @param <E>  Element type
 * @param <T>  Return type
 */
public interface Function<E, T> {

    /**
     * Lists.sortedCopy calls this on every comparison, so keys must be stable.
     */
    T apply(E e);

}
