package com.lorroza.android.tracker.business;

import com.lorroza.android.tracker.db.dao.EventDao;
import com.lorroza.android.tracker.model.Event;

import java.util.List;

/**
 * Facilitates communication between our queues and the database. On request it loads the unsent events from the
 * database on the {@link Queue} and hands them to the {@link SendQueue}.
 */
public class Marshall {
    private final SendQueue sendQueue;
    private final EventDao eventDao;
    private final Queue queue;

    public Marshall(SendQueue sendQueue, EventDao eventDao, Queue queue) {
        this.sendQueue = sendQueue;
        this.eventDao = eventDao;
        this.queue = queue;
    }

    /**
     * The load runs on the Queue thread, so it is ordered with pending stores and sends instead of
     * racing them from the caller's thread.
     */
    public void loadQueueFromDatabase() {
        queue.queue(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
    }

    private void load() {
        List<Event> events = eventDao.getAllUnsentEvents();

        // Pass to be sent
        if (events != null && events.size() > 0) {
            sendQueue.queueBatch(events);
        }
    }
}
