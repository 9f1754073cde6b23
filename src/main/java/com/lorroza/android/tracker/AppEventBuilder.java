/*
 * Builds the app-level tracking events for connectivity, session start and end, and orientation.
 * Each entry point picks a fixed event name and asks the nested DataBuilder for a one-entry JSON
 * payload. The create method then wraps name and payload in an Event stamped with the current
 * time. Session start carries no payload at all.
 */
package com.lorroza.android.tracker;

import android.content.res.Configuration;

import com.lorroza.android.tracker.model.Event;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class AppEventBuilder {

    private static final String REACHABILITY = "reachability";
    private static final String SESSION_BEGAN = "open";
    private static final String SESSION_ENDED = "close";
    private static final String ORIENTATION_CHANGED = "orient";

    private AppEventBuilder() {
    }

    static Event connectivityChanged(boolean connected) {
        return create(REACHABILITY, DataBuilder.connectivityChanged(connected));
    }

    static Event sessionStarted() {
        return create(SESSION_BEGAN, null);
    }

    static Event sessionEnded(long time) {
        return create(SESSION_ENDED, DataBuilder.sessionEnded(time));
    }

    static Event orientationChanged(int orientation) {
        return create(ORIENTATION_CHANGED, DataBuilder.orientationChanged(orientation));
    }

    /**
     * The timestamp is taken when the event is built, so it reflects the moment of the change, not
     * the moment it is later sent.
     */
    private static Event create(String name, JSONObject data) {
        return new Event.Builder().name(name)
                .timestamp(new Date())
                .data(data)
                .build();
    }

    /**
     * Each payload holds exactly one key; the constants below are the keys and the string values
     * written under them.
     */
    private static class DataBuilder {

        private static final String STATUS = "status";
        private static final String REACHABLE = "reachable";
        private static final String UNREACHABLE = "unreachable";
        private static final String DURATION = "duration";
        private static final String ORIENTATION = "orientation";
        private static final String LANDSCAPE = "landscape";
        private static final String PORTRAIT = "portrait";

        private static JSONObject connectivityChanged(boolean connected) {
            return build(STATUS, connected ? REACHABLE : UNREACHABLE);
        }

        private static JSONObject orientationChanged(int orientation) {
            // Only ORIENTATION_PORTRAIT maps to "portrait"; every other configuration value,
            // including undefined, is reported as "landscape".
            return build(ORIENTATION, orientation == Configuration.ORIENTATION_PORTRAIT ? PORTRAIT :
                    LANDSCAPE);
        }

        /**
         * The duration is written as a raw long; AppEventCallbacks supplies it as a difference of
         * currentTimeMillis readings, so it is in milliseconds.
         */
        private static JSONObject sessionEnded(long time) {
            return build(DURATION, time);
        }

        /**
         * JSONException is checked, so it is rewrapped as an unchecked RuntimeException and the
         * event builders need no throws clause.
         */
        private static JSONObject build(String key, Object value) {
            try {
                JSONObject json = new JSONObject();
                json.put(key, value);
                return json;
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

    }

}
