/*
 * Runs tasks in the background. SafeTask and plain Runnable work goes to the shared AsyncTask
 * thread pool, while PrioritySafeTask work goes to a private executor with one worker thread whose
 * queue orders waiting entries with the comparator below; sleep blocks the calling thread.
 */
package com.lorroza.android.coverpages.util;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.lorroza.android.commons.thread.SafeTask;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadUtils {

    private static final int CORE_POOL_SIZE = 1;
    private static final int MAXIMUM_POOL_SIZE = 1;
    private static final int KEEP_ALIVE = 1;
    private static final int INITIAL_QUEUE_CAPACITY = 10;

    /**
     * Worker threads are numbered from 1, giving names such as PrioritySafeTask #1.
     */
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "PrioritySafeTask #" + mCount.getAndIncrement());
        }
    };

    /**
     * The queue yields its least element first. Plain runnables sort before any PrioritySafeTask,
     * and among those a higher priority value runs sooner. The queue is unbounded; 10 is only its
     * starting size.
     */
    private static final BlockingQueue<?> poolWorkQueue = new PriorityBlockingQueue<>(INITIAL_QUEUE_CAPACITY,
            (lhs, rhs) -> {
                // Worked case: priorities 5 and 2 give Integer.compare(2, 5) = -1, so the 5 is
                // least and leaves the queue first. Equal priorities compare as 0, and
                // PriorityBlockingQueue does not fix their order among themselves.
                if (lhs instanceof PrioritySafeTask) {
                    return rhs instanceof PrioritySafeTask
                            ? Integer.compare(
                            ((PrioritySafeTask) rhs).priority,
                            ((PrioritySafeTask) lhs).priority)
                            : 1;
                } else {
                    return rhs instanceof PrioritySafeTask ? -1 : 0;
                }
            }
    );

    /**
     * With core and maximum sizes both 1 and an unbounded queue, exactly one thread runs tasks
     * while the rest wait. The one-second keep-alive only affects threads above the core size, so
     * it has no effect here.
     */
    private static final Executor PRIORITY_SERIAL_EXECUTOR = new ThreadPoolExecutor(
            CORE_POOL_SIZE,
            MAXIMUM_POOL_SIZE,
            KEEP_ALIVE,
            TimeUnit.SECONDS,
            (PriorityBlockingQueue<Runnable>) poolWorkQueue,
            threadFactory);

    private ThreadUtils() {
        // Disallow construction
    }

    /**
     * Runs the task on {@link AsyncTask#THREAD_POOL_EXECUTOR}.
     */
    public static void execute(SafeTask<?> runnable) {
        runnable.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void execute(Runnable runnable) {
        AsyncUtils.simpleTask(runnable).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Serially executes a task which also has a priority field.
     */
    public static void executeSerially(PrioritySafeTask<?> runnable) {
        runnable.executeOnExecutor(PRIORITY_SERIAL_EXECUTOR);
    }

    public static void sleep(int millis) {
        // Unlike Thread.sleep, this throws no InterruptedException; an interrupt is deferred until
        // the thread's next interruptible operation.
        SystemClock.sleep(millis);
    }
}
