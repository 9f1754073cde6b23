package com.lorroza.android.coverpages.util.functional;

/**
 * A function object that takes 1 argument and returns whether it matches.
 *
 *
 *  E.g. find, filter, all, any...
 *
 * @param <T>  Element type
 */
public interface Predicate<T> {

    /**
     * find, any and all stop early, so not every element is seen.
     */
    public boolean apply(T obj);

}
