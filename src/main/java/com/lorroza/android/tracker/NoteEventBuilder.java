/*
 * Builds the notes app's tracking events: service updates, theme changes, support emails, caught
 * exceptions, failed-note actions and note sends. Each public method chooses a namespace and an
 * action, and optionally a JSON payload. The create method joins them into the event name and
 * stamps the current time. Unlike BlogEventBuilder, it sets no identifier or auth token on these
 * events.
 */
package com.lorroza.android.tracker;

import com.lorroza.android.tracker.model.Event;

import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

class NoteEventBuilder {

    private static final String NAMESPACE_SERVICE = "service";
    private static final String NAMESPACE_APP = "app";
    private static final String NAMESPACE_ERROR = "error";
    private static final String NAMESPACE_NOTE_FAILURES = "note_failures";

    /**
     * Private constructor; only the static factories are used.
     */
    private NoteEventBuilder() {}

    static Event serviceUpdate(String serviceName, String serviceStatus) {
        JSONObject data = buildServiceUpdateData(serviceName, serviceStatus);
        return create(NAMESPACE_SERVICE, "update", data);
    }

    static Event themeChange(boolean isDark) {
        JSONObject data = buildThemeChangeData(isDark);
        return create(NAMESPACE_APP, "theme_change", data);
    }

    static Event supportEmail() {
        JSONObject data = buildSupportEmailData();
        return create(NAMESPACE_APP, "support_email", data);
    }

    /**
     * The exception is reduced to its message; its type and stack trace are not recorded.
     */
    static Event error(Exception exception) {
        JSONObject data = buildErrorData(exception);
        return create(NAMESPACE_ERROR, "exception", data);
    }

    static Event noteFailureDelete() {
        return create(NAMESPACE_NOTE_FAILURES, "delete", null);
    }

    /**
     * The count is stored under "number_of_notes" with no range check, so zero or negative values
     * pass through unchanged.
     */
    static Event noteFailureRetry(int count) {
        JSONObject data = buildNoteFailuresRetryData(count);
        return create(NAMESPACE_NOTE_FAILURES, "retry", data);
    }

    static Event noteFailureReopen() {
        return create(NAMESPACE_NOTE_FAILURES, "reopen", null);
    }

    static Event noteSend() {
        return create(NAMESPACE_APP, "note_send", null);
    }

    /**
     * Example: NAMESPACE_NOTE_FAILURES and "retry" give the event name "note_failures_retry".
     */
    private static Event create(String namespace, String name, JSONObject data) {
        return new Event.Builder().name(namespace + "_" + name).timestamp(new Date()).data(data).build();
    }

    private static JSONObject buildServiceUpdateData(String serviceName, String serviceStatus) {
        try {
            JSONObject json = new JSONObject();
            json.put("service_name", serviceName);
            // Lowercased with Locale.US so the value does not depend on the device language, e.g.
            // "CONNECTED" becomes "connected"; serviceStatus must not be null or toLowerCase
            // throws a NullPointerException.
            json.put("service_status", serviceStatus.toLowerCase(Locale.US));
            return json;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private static JSONObject buildErrorData(Exception exception) {
        try {
            JSONObject json = new JSONObject();
            // A null message becomes "Unknown reason", so the key is always present in the
            // payload.
            json.put("exception_reason", exception.getMessage() != null ? exception.getMessage() :
                    "Unknown reason");
            return json;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private static JSONObject buildThemeChangeData(boolean isDark) {
        try {
            JSONObject json = new JSONObject();
            // Stored as a JSON boolean, not as a string.
            json.put("dark_mode", isDark);
            return json;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private static JSONObject buildSupportEmailData() {
        try {
            JSONObject json = new JSONObject();
            json.put("send_status", "sent");
            return json;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private static JSONObject buildNoteFailuresRetryData(int count) {
        try {
            JSONObject json = new JSONObject();
            json.put("number_of_notes", count);
            return json;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

}
