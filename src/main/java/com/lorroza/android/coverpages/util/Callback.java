package com.lorroza.android.coverpages.util;

/**
 * Method which accepts one parameter and returns no value
 */
public interface Callback<T> {
    /**
     * Receives one value and returns nothing. The AsyncUtils helpers chain it or post it to the UI
     * thread.
     */
    public void run(T t);
}
