/*
 * Stand-in for the hidden framework interface com.android.internal.util.Predicate, which devices have
 * and android-all 15 lacks. Fresco's classes name it, so it is on the test class path only.
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
