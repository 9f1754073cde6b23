/*
 * Abstract SafeTask that also carries a fixed integer priority. Subclasses supply run(), and
 * simpleTask wraps a plain Runnable as such a task.
 */
package com.lorroza.android.coverpages.util;

import com.lorroza.android.commons.thread.ErrorableListener;
import com.lorroza.android.commons.thread.SafeTask;

public abstract class PrioritySafeTask<T> extends SafeTask<T> {

    public static final int PRIORITY_VERY_LOW = 1;
    public static final int PRIORITY_LOW = 2;
    public static final int PRIORITY_HIGH = 3;
    public static final int PRIORITY_VERY_HIGH = 4;


    public final int priority;

    public PrioritySafeTask(ErrorableListener errorableListener, int priority) {
        super(errorableListener);
        this.priority = priority;
    }

    /**
     * Runs the Runnable and returns null, the only Void value. Its listener comes from
     * AsyncUtils.errorSquelchingListener, given a do-nothing lambda.
     */
    public static PrioritySafeTask<Void> simpleTask(int priority, final Runnable runnable) {
        return new PrioritySafeTask<Void>(AsyncUtils.errorSquelchingListener((error) -> {}), priority) {
            @Override
            protected Void run() throws Exception {
                runnable.run();
                return null;
            }
        };
    }
}
