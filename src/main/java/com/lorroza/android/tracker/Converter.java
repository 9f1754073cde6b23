/*
 * Converts a tracker Event into the SquarespaceEvent sent to the API, keeping its timestamp and
 * data and rebuilding its name.
 */
package com.lorroza.android.tracker;

import com.lorroza.android.squarespaceapi.model.SquarespaceEvent;
import com.lorroza.android.tracker.model.Event;

class Converter {

    private static final String PREFIX = "mobile";

    private Converter() {
    }

    static SquarespaceEvent toSquarespaceEvent(Event event) {
        String name = buildUniqueEventName(event.getNamespace(), event.getName());
        return new SquarespaceEvent(event.getTimestamp(), name, event.getData());
    }

    /**
     * Example: namespace "App" and name "Open" give "mobile_app_open"; lowercasing uses the
     * device's default locale.
     */
    private static String buildUniqueEventName(String namespace, String name) {
        String compound = PREFIX + "_" + namespace + "_" + name;
        return compound.toLowerCase();
    }

}
