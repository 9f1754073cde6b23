package com.lorroza.android.tracker.business;

import com.lorroza.android.tracker.model.Event;
import com.lorroza.android.tracker.resources.api.TrackingEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A methodology to convert events into their dispatched forms.
 */
class Converter {
    private static final String INSTALLATION_ID = "installationId";
    private static final String PREFIX = "mobile";

    private Converter() { }

    /**
     * Keeps the input order. A JSONException from any one event aborts the whole list.
     */
    static List<TrackingEvent> toTrackingEvents(List<Event> events, String installationId) throws JSONException {
        List<TrackingEvent> tracked = new ArrayList<TrackingEvent>();

        for (Event event : events) {
            tracked.add(toTrackingEvent(event, installationId));
        }

        return tracked;
    }

    /**
     * Changes the given event. Null data is replaced with a new object, and any existing
     * "installationId" key is overwritten. The returned TrackingEvent holds that same JSONObject.
     */
    static TrackingEvent toTrackingEvent(Event event, String installationId) throws JSONException {
        String eventName = buildUniqueEventName(event.getName());

        // Put the installation ID into the event data
        JSONObject dataObj = event.getData();
        if (dataObj == null) {
            dataObj = new JSONObject();
        }
        dataObj.put(INSTALLATION_ID, installationId);
        event.setData(dataObj);

        return new TrackingEvent(event.getTimestamp(), eventName, event.getData());
    }

    /**
     * We precede all event names with mobile to differentiate them in the backend.
     *
     * @param eventName The event name to prefix.
     * @return A proper event name.
     */
    static String buildUniqueEventName(String eventName) {
        // Prefix and push to lowercase
        return (new StringBuilder())
                .append(PREFIX)
                .append('_')
                .append(eventName)
                .toString()
                .toLowerCase(Locale.US);

    }
}
