/*
 * Chains two Runnables into one that runs them in order. If the first throws, the second never
 * runs.
 */
package com.lorroza.android.coverpages.util;

public class RunnableUtils {

    public static Runnable concat(Runnable one, Runnable two) {
        Runnable result = () -> {
            one.run();
            two.run();
        };
        return result;
    }
}
