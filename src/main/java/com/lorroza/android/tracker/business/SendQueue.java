package com.lorroza.android.tracker.business;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.tracker.model.Event;

import java.util.List;

/**
 * Turns batches of stored events into send tasks on the shared Queue.
 */
public class SendQueue {
    private static final Logger LOG = new Logger(SendQueue.class);

    private final Queue queue;
    private final Sender sender;

    public SendQueue(Queue queue, Sender sender) {
        this.queue = queue;
        this.sender = sender;
    }

    /**
     * The batch is sent on the Queue thread, after the work queued before it.
     */
    public void queueBatch(final List<Event> events) {
        LOG.debug("Queueing batch of " + events.size());

        queue.queue(new Runnable() {
            @Override
            public void run() {
                sender.sendBatch(events);
            }
        });
    }
}
