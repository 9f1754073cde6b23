/*
 * Retrofit interface for the two event-recording endpoints: a single event posted as form fields,
 * and a batch posted as one raw body.
 */
package com.lorroza.android.tracker.resources.api;

import com.lorroza.android.squarespaceapi.SquarespaceAuthException;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.mime.TypedInput;

interface TrackingApi {

    String BASE_PATH = "/api/2";

    /**
     * t is epoch milliseconds and data is the event's JSON text.
     */
    @FormUrlEncoded
    @POST("/api/2/events/RecordEvent")
    Response recordEvent(@Field("event") String event, @Field("t") long timestamp, @Field("data") String data) throws SquarespaceAuthException;

    /**
     * TrackingClient builds the body as a JSON array of event objects.
     */
    @POST("/api/2/events/RecordEvents")
    Response recordEventBatch(@Body TypedInput body) throws SquarespaceAuthException;

}
