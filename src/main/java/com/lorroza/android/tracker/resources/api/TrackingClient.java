/*
 * Sends TrackingEvent values to the tracking API through a Requester, which runs an
 * AuthenticatedCall for a given identifier and token and hands back a JSONObject. recordSiteLevel
 * posts one event with the caller's credentials. recordUnauthenticated posts one event with the
 * fixed "www" identifier and no token. recordBatch sends a whole list as one JSON array under that
 * same identifier. Each returns the response's "success" flag. Auth failures on the
 * identifier-only paths are rethrown as RuntimeException, while recordSiteLevel passes them to its
 * caller.
 */
package com.lorroza.android.tracker.resources.api;

import com.lorroza.android.squarespaceapi.Requester;
import com.lorroza.android.squarespaceapi.Retrofitter;
import com.lorroza.android.squarespaceapi.SquarespaceAuthException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;

public class TrackingClient {

    /**
     * Identifier used for calls made without an auth token.
     */
    private static final String UNAUTHENTICATED_IDENTIFIER = "www";

    private final Requester<TrackingApi> requester;

    public TrackingClient(final Retrofitter retrofitter) {
        this.requester = new Requester<TrackingApi>(retrofitter, TrackingApi.class);
    }

    public boolean recordBatch(final List<TrackingEvent> events) throws SquarespaceAuthException {
        try {
            final Requester.AuthenticatedCall<TrackingApi> call = new Requester.AuthenticatedCall<TrackingApi>() {
                @Override
                public Response execute(final TrackingApi api) throws SquarespaceAuthException {
                    // The body is built inside execute, so serialization errors come up from
                    // within the Requester call as RuntimeException.
                    final TypedInput body = toJSONArray(events);
                    return api.recordEventBatch(body);
                }
            };

            final JSONObject result = requester.execute(call, UNAUTHENTICATED_IDENTIFIER, null);
            // optBoolean gives false when the response has no "success" key, so a missing flag
            // counts as failure.
            return result.optBoolean("success");
        } catch (SquarespaceAuthException e) {
            throw new RuntimeException("Authentication error for unauthenticated event: " + events, e);
        }
    }

    public boolean recordUnauthenticated(final TrackingEvent event) {
        try {
            return recordSiteLevel(UNAUTHENTICATED_IDENTIFIER, null, event);
        } catch (SquarespaceAuthException e) {
            throw new RuntimeException("Authentication error for unauthenticated event: " + event, e);
        }
    }

    public boolean recordSiteLevel(final String identifier, final String authToken, final TrackingEvent event) throws SquarespaceAuthException {

        final Requester.AuthenticatedCall<TrackingApi> call = new Requester.AuthenticatedCall<TrackingApi>() {
            @Override
            public Response execute(final TrackingApi api) throws SquarespaceAuthException {
                // Sends the event name and its epoch-millisecond time as form fields, along with
                // the data text.
                return api.recordEvent(event.event, event.t, safeData(event));
            }
        };

        final JSONObject result = requester.execute(call, identifier, authToken);
        return result.optBoolean("success");
    }

    private static String safeData(final TrackingEvent event) {
        // Null data is passed on as null instead of being turned into text.
        return event.data != null ? event.data.toString() : null;
    }

    private static TypedInput toJSONArray(final List<TrackingEvent> trackingEvents) {
        try {
            final JSONArray jsonArray = new JSONArray();
            for (TrackingEvent trackingEvent : trackingEvents) {
                jsonArray.put(TrackingEvent.toJSONObject(trackingEvent));
            }
            // Example: two events become [{"t":...,"event":"a"},{"t":...,"event":"b"}], encoded as
            // UTF-8. Any failure, including JSONException from toJSONObject, becomes
            // RuntimeException.
            return new TypedByteArray("application/json", jsonArray.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
