/*
 * Retrofit interface for two calls: a GET of oEmbed data for a url and format, and a POST of a
 * prebuilt content-item body.
 */
package com.lorroza.android.coverpages.external.video;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;
import retrofit.mime.TypedInput;

public interface VideoAPI {

    @GET("/api/2/oembed/get")
    Response getOEmbed(@Query("format") String format,
                       @Query("url") String url);

    @POST("/api/2/content-items")
    Response saveVideo(@Body TypedInput contentItem);

}
