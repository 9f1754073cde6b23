package com.lorroza.android.tracker.business;

import com.lorroza.android.tracker.db.dao.EventDao;
import com.lorroza.android.tracker.model.Event;

import java.util.List;

/**
 * It's imperative to ensure events are sent and tracked. This determines if an event should or shouldn't be retried.
 */
public class Retrier {
    // The maximum retries for events
    static final int RETRY_LIMIT = 2;

    private final EventDao eventDao;

    public Retrier(EventDao eventDao) {
        this.eventDao = eventDao;
    }

    /**
     * An id of 0 means the event was never stored (see handleRetry), so there is no row to delete.
     */
    public void cancelRetries(Event event) {
        // Delete from database
        if (event.getId() > 0) {
            eventDao.delete(event);
        }
    }

    public void cancelRetries(List<Event> events) {
        for (Event event: events) {
            cancelRetries(event);
        }
    }

    /**
     * An unstored event is stored with its retry count unchanged. A stored event at count 0
     * survives failures at counts 0 and 1 and is deleted on the failure at count 2 (RETRY_LIMIT).
     */
    public void handleRetry(Event event) {
        if (event.getId() == 0) {
            store(event);
        } else if (event.getRetryCount() < RETRY_LIMIT) {
            event.setRetryCount(event.getRetryCount() + 1);
            eventDao.update(event);
        } else {
            eventDao.delete(event);
        }
    }

    public void handleRetry(List<Event> events) {
        for (Event event : events) {
            this.handleRetry(event);
        }
    }

    /**
     * A null event is ignored.
     */
    public void store(Event event) {
        if (event != null) {
            eventDao.insert(event);
        }
    }
}
