/*
 * Sends tracking events through the tracking client and lets the Retrier decide each event's
 * stored fate from the outcome. A success or any 4xx status removes stored copies via
 * cancelRetries. Other errors go through handleRetry, which inserts new events (id 0), raises the
 * retry count of stored ones up to the limit and deletes them after that. Conversion by Converter
 * also writes the installation ID into each event's data before sending.
 */
package com.lorroza.android.tracker.business;

import com.lorroza.android.commons.internal.NetworkConnector;
import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.squarespaceapi.HttpStatusException;
import com.lorroza.android.squarespaceapi.SquarespaceAuthException;
import com.lorroza.android.tracker.model.Event;
import com.lorroza.android.tracker.resources.api.TrackingClient;
import com.lorroza.android.tracker.resources.api.TrackingEvent;
import com.squareup.okhttp.Dispatcher;

import java.util.List;

import org.json.JSONException;

/**
 * Handles the dispatching of a list of event objects (or a single event object) to the tracking service.
 */
public class Sender {
    private static final Logger LOG = new Logger(Dispatcher.class);

    private final Retrier retrier;
    private final TrackingClient client;
    private final NetworkConnector networkConnector;
    private final String installationId;

    public Sender(Retrier retrier, TrackingClient trackingClient, NetworkConnector connector, String installationId) {
        this.retrier = retrier;
        this.client = trackingClient;
        this.networkConnector = connector;
        this.installationId = installationId;
    }

    /**
     * Conversion runs before the connectivity check, so a JSONException reaches the generic catch
     * and the whole batch goes to handleRetry; when offline, nothing is sent and the Retrier is
     * not called.
     */
    public void sendBatch(List<Event> events) {
        try {
            List<TrackingEvent> trackingEvents = Converter.toTrackingEvents(events, installationId);

            LOG.info("Dispatching event: " + events);

            // Record the events and drop their retries
            if (networkConnector.isConnected()) {
                client.recordBatch(trackingEvents);
                retrier.cancelRetries(events);
            }
        } catch (HttpStatusException httpError) {
            LOG.error("Could not record events: " + events, httpError);

            // The range is inclusive: a 404 cancels retries, while a 500 or a 399 falls through to
            // handleRetry.
            if (between(httpError.code, 400, 499)) {
                // Something wrong with the request, lets not retry
                retrier.cancelRetries(events);
            } else {
                retrier.handleRetry(events);
            }
        } catch (Exception e) {
            LOG.error("Could not record event: " + events, e);
            retrier.handleRetry(events);
        }
    }

    public void send(Event event) {
        try {
            LOG.info("Dispatching event: " + event);

            // Record the event, or retry it later when offline
            if (networkConnector.isConnected()) {
                record(event);
                retrier.cancelRetries(event);
            } else {
                // Offline, an unstored event (id 0) is inserted for later, while a stored one
                // whose retry count is already 2 is deleted instead.
                retrier.handleRetry(event);
            }
        } catch (HttpStatusException httpError) {
            LOG.error("Could not record event: " + event, httpError);

            if (between(httpError.code, 400, 499)) {
                // Something wrong with the request, lets not retry
                retrier.cancelRetries(event);
            } else {
                retrier.handleRetry(event);
            }
        } catch (Exception e) {
            LOG.error("Could not record event: " + event, e);
            retrier.handleRetry(event);
        }
    }

    private void record(Event event) throws SquarespaceAuthException, JSONException {
        TrackingEvent trackingEvent = Converter.toTrackingEvent(event, installationId);

        // A non-null identifier selects the site-level call with the event's auth token; otherwise
        // the event is recorded unauthenticated.
        if (event.getIdentifier() != null) {
            client.recordSiteLevel(event.getIdentifier(), event.getAuthToken(), trackingEvent);
        } else {
            client.recordUnauthenticated(trackingEvent);
        }
    }

    private static boolean between(int num, int low, int high) {
        return (num >= low && num <= high);
    }
}
