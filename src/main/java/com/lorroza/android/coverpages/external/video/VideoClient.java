/*
 * Wraps VideoAPI in two steps that the caller chains: getVideoEmbed fetches oEmbed data for a url
 * and maps the JSON into an OembedResponse, and saveVideo turns that response into a content-item
 * request, posts it and packages the new item's id with the original query. Both methods go
 * through one shared Requester, passing it the user name and session id on each call, and each
 * hands it a lambda that picks the endpoint to call on the service it receives.
 */
package com.lorroza.android.coverpages.external.video;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.external.model.OembedResponse;
import com.lorroza.android.coverpages.external.model.VideoMetaData;
import com.lorroza.android.squarespaceapi.Requester;
import com.lorroza.android.squarespaceapi.Retrofitter;
import com.lorroza.android.squarespaceapi.SquarespaceAuthException;

import org.json.JSONObject;

import retrofit.mime.TypedInput;

public class VideoClient {

    private static final Logger LOG = new Logger(VideoClient.class);

    private final Requester<VideoAPI> requester;

    public VideoClient(Retrofitter retrofitter) {
        // Built once per client around VideoAPI, so every call from this instance shares the same
        // Retrofitter.
        this.requester = new Requester<>(retrofitter, VideoAPI.class);
    }

    /**
     * Fetches the oEmbed data for the given url.
     *
     * @param userName  the identity of the logged in user
     * @param sessionId the session identifier for the logged in user
     * @param query     the url entered by the user
     * @return the OembedResponse for the given url
     * @throws SquarespaceAuthException on authentication failure
     */
    public OembedResponse getVideoEmbed(String userName, String sessionId, String query)
        throws SquarespaceAuthException {

        LOG.debug("getting embed for url: " + query);

        // The format is fixed to json, matching the JSONObject that requester.execute returns and
        // mapResponse reads.
        Requester.AuthenticatedCall<VideoAPI> authedCall = (service) ->
                service.getOEmbed("json", query);

        JSONObject jsonResponse = requester.execute(authedCall, userName, sessionId);
        OembedResponse oembedResponse = mapResponse(jsonResponse);
        LOG.debug("Embedly response: " + oembedResponse);
        return oembedResponse;
    }

    /**
     * Unlike getVideoEmbed, this declares no checked exception: any failure, from building the
     * body, the request itself, or a response without an id, is rethrown wrapped in a
     * RuntimeException.
     */
    public VideoMetaData saveVideo(String userName, String sessionId, final OembedResponse oembedResponse,
                                   String authorId, String query) {
        try {
            // Built before the lambda, so a JSONException while building surfaces here, before any
            // request is sent.
            final TypedInput contentItemRequest = VideoRequestBuilder.toContentItemRequest(oembedResponse, authorId);
            Requester.AuthenticatedCall<VideoAPI> authedCall = (service) ->
                    service.saveVideo(contentItemRequest);
            JSONObject jsonResponse = requester.execute(authedCall, userName, sessionId);
            // getString throws JSONException when id is absent, which the catch below turns into a
            // RuntimeException.
            String contentItemId = VideoResponseParser.getContentItemId(jsonResponse);
            return new VideoMetaData(query, oembedResponse, contentItemId);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }


    /**
     * Copies fields from the oEmbed JSON into a new OembedResponse. Missing string keys become
     * null through the explicit fallback, and missing or non-numeric int keys become 0 through
     * optInt, so a real 0 cannot be told apart from an absent value. description is not read from
     * the JSON.
     */
    private OembedResponse mapResponse(JSONObject jsonResponse) {
        OembedResponse oembedResponse = new OembedResponse();

        oembedResponse.author_name = jsonResponse.optString("author_name", null);
        oembedResponse.author_url = jsonResponse.optString("author_url", null);
        oembedResponse.html = jsonResponse.optString("html", null);
        oembedResponse.provider_name = jsonResponse.optString("provider_name", null);
        oembedResponse.provider_url = jsonResponse.optString("provider_url", null);
        oembedResponse.thumbnail_url = jsonResponse.optString("thumbnail_url", null);
        oembedResponse.thumbnail_height = jsonResponse.optInt("thumbnail_height");
        oembedResponse.thumbnail_width = jsonResponse.optInt("thumbnail_width");
        oembedResponse.height = jsonResponse.optInt("height");
        oembedResponse.width = jsonResponse.optInt("width");
        oembedResponse.title = jsonResponse.optString("title", null);
        oembedResponse.url = jsonResponse.optString("url", null);
        oembedResponse.version = jsonResponse.optString("version", null);
        oembedResponse.type = jsonResponse.optString("type", null);

        return oembedResponse;
    }

}
