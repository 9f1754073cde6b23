/*
 * Sends tracking events to the API on one background thread and falls back to the database when
 * sending is impossible. Callers queue work as Runnables, and the thread takes them one at a time,
 * so sends never overlap. An event whose id is 0 has not been stored, and it is inserted if it
 * cannot be sent. A stored event, with an id above 0, is deleted once sent; otherwise it stays in
 * place for the next dispatchAll. The queuedStoredIds set and the lock keep a stored event from
 * being queued twice.
 */
package com.lorroza.android.tracker;

import android.util.Log;

import com.lorroza.android.commons.internal.NetworkConnector;
import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.squarespaceapi.SquarespaceTrackingClient;
import com.lorroza.android.squarespaceapi.model.SquarespaceEvent;
import com.lorroza.android.tracker.db.dao.EventDao;
import com.lorroza.android.tracker.model.Event;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

class Dispatcher {
    private static final Logger LOG = new Logger(Dispatcher.class);

    private final SquarespaceTrackingClient client;
    private final EventDao eventDao;
    /**
     * Unbounded, so add never blocks; the dispatching thread blocks on take while the queue is
     * empty.
     */
    private final LinkedBlockingQueue<Runnable> dispatcherQueue = new LinkedBlockingQueue<Runnable>();
    private final Object lock = new Object();
    /**
     * Ids of stored events already queued; guarded by lock, and each id is removed after its
     * attempt whether that attempt succeeds or fails.
     */
    private final Set<Long> queuedStoredIds = new HashSet<Long>();
    private NetworkConnector networkConnector;

    Dispatcher(EventDao eventDao, SquarespaceTrackingClient client, NetworkConnector
            networkConnector) {
        // The thread starts before the fields are set, but it only waits on the queue, and nothing
        // is queued until dispatchAllEvents below runs after the assignments.
        DispatchingThread dispatchingThread = new DispatchingThread();
        dispatchingThread.start();

        this.eventDao = eventDao;
        this.client = client;
        this.networkConnector = networkConnector;

        // Runs on the constructing thread but only reads the database and queues tasks; the sends
        // themselves happen on the dispatching thread.
        dispatchAllEvents();
    }

    public void dispatch(final Event event) {
        queueToDispatchingThread(new Runnable() {
            @Override
            public void run() {
                dispatchEvent(event);
            }
        });
    }

    private class DispatchingThread extends Thread {

        DispatchingThread() {
            super("DispatchingThread");
        }

        @Override
        public void run() {
            // Loops for the life of the process; an interrupt is ignored and a failing task is
            // logged, and then the loop continues, so one bad event does not stop later ones.
            while (true) {
                try {
                    Runnable r;
                    r = dispatcherQueue.take();
                    r.run();
                } catch (InterruptedException ignored) {
                } catch (Throwable ignored) {
                    Log.e("Error", "", ignored);
                }
            }
        }

    }

    /**
     * Dispatches an event. Tries to send it through the SS API.
     * If connectivity is bad/unaviable stores it in the database.
     *
     * @param event {@link com.lorroza.android.tracker.model.Event} to dispatch.
     */
    public void dispatchEvent(Event event) {
        LOG.info("Dispatching event: " + event);
        try {
            if (networkConnector.isConnected()) {
                SquarespaceEvent squarespaceEvent = Converter.toSquarespaceEvent(event);
                // Events with an identifier go to the site-level endpoint with their token; all
                // others are sent unauthenticated.
                if (event.getIdentifier() != null) {
                    client.recordSiteLevel(event.getIdentifier(), event.getAuthToken(),
                            squarespaceEvent);
                } else {
                    client.recordUnauthenticated(squarespaceEvent);
                }
                // Deletion comes only after the send returns, so a send that throws leaves the
                // stored row for the next attempt.
                if (event.getId() > 0L) {
                    eventDao.delete(event);
                }
            } else {
                // An unsent new event is stored once; an event that is already stored is left as
                // it is rather than inserted again.
                if (event.getId() == 0L) {
                    eventDao.insert(event);
                }
            }
        } catch (Exception e) {
            // Failure is handled like missing connectivity: new events are saved, and stored ones
            // remain for a later retry.
            if (event.getId() == 0L) {
                eventDao.insert(event);
            }
            LOG.error("Could not record event: " + event, e);
        }
    }

    public void dispatchAll() {
        queueToDispatchingThread(new Runnable() {
            @Override
            public void run() {
                dispatchAllEvents();
            }
        });
    }

    /**
     * Holding the lock across the read and the queueing keeps queuedStoredIds consistent with the
     * queued tasks. Calling this directly runs the database read on the caller's thread.
     */
    public void dispatchAllEvents() {
        synchronized (lock) {
            List<Event> events = eventDao.getAllUnsentEvents();
            for (final Event event : events) {
                // add returns false when the id is already queued, so repeated dispatchAll calls
                // made before a batch runs do not send an event twice.
                if (queuedStoredIds.add(event.getId())) {
                    queueToDispatchingThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                dispatchEvent(event);
                            } finally {
                                // Done in finally so that a send which throws still frees the id
                                // for a later dispatchAll.
                                synchronized (lock) {
                                    queuedStoredIds.remove(event.getId());
                                }
                            }
                        }
                    });
                }
            }
        }
    }


    /**
     * Puts a task on the dispatching thread's queue.
     */
    private void queueToDispatchingThread(Runnable r) {
        // Taken under the same lock as dispatchAllEvents, so another add cannot slip in while a
        // batch is being queued.
        synchronized (lock) {
            dispatcherQueue.add(r);
        }
    }

}
