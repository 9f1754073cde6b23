package com.lorroza.android.tracker;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.tracker.business.StoreQueue;
import com.lorroza.android.tracker.model.Event;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * The main tracker. You should only use the {@link TrackerFactory} to create an instance of the Tracker. See the
 * factory for details.
 * <p>
 * All events recorded with {@link #record(Event)} are handed to the {@link StoreQueue}, which stores them for
 * later sending.
 * </p>
 */
public class Tracker {
    private static final Logger LOG = new Logger(Tracker.class);

    // Storage and handling of tracking events
    private final StoreQueue storeQueue;

    // Work waiting to be run by the tracker thread
    private final LinkedBlockingQueue<Runnable> dispatcherQueue = new LinkedBlockingQueue<>();

    // Dispatches events handed over by a TrackerDispatchTask
    EventDispatcher sender;

    /**
     * Package-private so that instances are only built by TrackerFactory, which supplies the
     * StoreQueue. storeQueue is not checked for null here.
     */
    Tracker(StoreQueue storeQueue) {
        this.storeQueue = storeQueue;
    }

    /**
     * Records the event to a queue where it will be stored for later sending to the tracking service.
     *
     * @param event The event you wish to record.
     */
    public void record(Event event) {
        // Queue the event
        storeQueue.queue(event);
    }

    /**
     * Sends a single event on its way.
     */
    interface EventDispatcher {
        void dispatch(Event event);
    }

    /**
     * The worker thread responsible for taking work out of the work queue and running it.
     */
    private class TrackerThread extends Thread {
        TrackerThread() {
            super("TrackerThread");
        }

        @Override
        public void run() {
            // The loop never exits. An interrupt only ends the current wait, and an exception from
            // a task is logged so that later tasks still run.
            while (true) {
                try {
                    // take() blocks until work arrives, so an idle thread waits instead of
                    // spinning.
                    Runnable runner = dispatcherQueue.take();
                    runner.run();
                } catch (InterruptedException e) {
                    // Interrupted while waiting for work; keep going
                } catch (Exception e) {
                    LOG.error("Error occurred while processing queue!", e);
                }
            }
        }
    }
}
