/*
 * Moves the storing of each recorded event onto the shared Queue's single worker thread, so
 * database inserts leave the caller's thread and run in queue order.
 */
package com.lorroza.android.tracker.business;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.tracker.model.Event;

public class StoreQueue {
    private static final Logger LOG = new Logger(StoreQueue.class);

    private final Queue queue;
    private final Retrier retrier;

    public StoreQueue(Queue queue, Retrier retrier) {
        this.queue = queue;
        this.retrier = retrier;
    }

    public void queue(final Event event) {
        LOG.debug("Queueing: " + event);

        // Queue the store command
        queue.queue(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread; a null event is skipped, and any other is inserted as
                // unsent.
                retrier.store(event);
            }
        });
    }
}
