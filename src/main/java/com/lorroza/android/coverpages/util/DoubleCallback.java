/*
 * Callback taking two typed arguments in one call.
 */
package com.lorroza.android.coverpages.util;

public interface DoubleCallback<E, T> {
    void run(E e, T t);
}
