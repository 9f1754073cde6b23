package com.lorroza.android.tracker.business;

import android.util.Log;

import com.lorroza.android.commons.util.Logger;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs queued work one piece at a time on a single background thread.
 */
public class Queue {
    private static final Logger LOG = new Logger(Queue.class);

    // Queues runnables to handle dispatching and database calls on a single thread.
    private final LinkedBlockingQueue<Runnable> dispatcherQueue = new LinkedBlockingQueue<Runnable>();
    private final Object lock = new Object();

    private DispatchingThread thread;

    /**
     * Only one call is allowed, and a second one throws. Work queued before the thread starts
     * stays in the queue and runs once it does.
     */
    public void startQueueProcessing() {
        if (thread != null) {
            throw new IllegalStateException("Queue processing has already begun!");
        }

        // Create a new background thread
        thread = new DispatchingThread();
        thread.start();
    }

    // You should avoid having these be exposed, so limit the access
    void queue(Runnable runner) {
        // Queue the tracking request
        synchronized (lock) {
            dispatcherQueue.add(runner);
        }
    }

    /**
     * The worker thread responsible for taking work out of the work queue and running it.
     */
    private class DispatchingThread extends Thread {
        DispatchingThread() {
            super("DispatchingThread");
        }

        @Override
        public void run() {
            // Catching Throwable keeps the single worker alive after any failing task. Otherwise
            // all later stores and sends would stall.
            while (true) {
                try {
                    Runnable runner = dispatcherQueue.take();
                    runner.run();
                } catch (InterruptedException e) {
                    // Interrupted while waiting for work; keep going
                } catch (Throwable e) {
                    Log.e("Error", "", e);
                }
            }
        }
    }
}
