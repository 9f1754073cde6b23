/*
 * Fixed wire form of one event: time in epoch milliseconds, event name and optional JSON data. A
 * null date means the current time. toJSONObject builds the batch element with the data embedded
 * as text, and leaves the data key out when there is none.
 */
package com.lorroza.android.tracker.resources.api;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackingEvent {

    final public long t;
    final public String event;
    final public JSONObject data;

    public TrackingEvent(final Date date, final String eventName) {
        this(date, eventName, null);
    }

    public TrackingEvent(final Date date, final String eventName, final JSONObject eventData) {
        this.t = date == null ? new Date().getTime() : date.getTime();
        this.event = eventName;
        this.data = eventData;
    }

    static public JSONObject toJSONObject(final TrackingEvent trackingEvent) throws JSONException {
        final JSONObject obj = new JSONObject();
        obj.put("t", trackingEvent.t);
        obj.put("event", trackingEvent.event);
        if (trackingEvent.data != null) {
            // Stored as its text form, not as a nested object, matching the single-event form
            // field.
            obj.put("data", trackingEvent.data.toString());
        }
        return obj;
    }
}
