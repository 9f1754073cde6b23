/*
 * Turns an OembedResponse into the JSON body for creating a content item: a top-level object with
 * fixed settings, an HTML body built from the description, a fixed focal point, and a
 * structured-content block that nests the oEmbed fields. The finished object is wrapped as a
 * TypedInput through RetrofitUtils, ready for VideoAPI.saveVideo. Every helper throws
 * JSONException up to toContentItemRequest, which passes it on to the caller.
 */
package com.lorroza.android.coverpages.external.video;

import com.lorroza.android.coverpages.external.RetrofitUtils;
import com.lorroza.android.coverpages.external.model.OembedResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.mime.TypedInput;

public class VideoRequestBuilder {

    public static TypedInput toContentItemRequest(final OembedResponse oembedResponse, final String authorId)
            throws JSONException {
        final JSONObject contentItem = new JSONObject();
        contentItem.put("authorId", authorId);
        contentItem.put("recordType", 8);
        // currentTimeMillis is read twice, so addedOn and publishOn can differ if the clock ticks
        // between the two calls.
        contentItem.put("addedOn", System.currentTimeMillis());
        contentItem.put("publishOn", System.currentTimeMillis());
        // JSONObject.put with a null value removes the key, so a null title leaves title out of
        // the request rather than sending null.
        contentItem.put("title", oembedResponse.title);
        contentItem.put("body", getBody(oembedResponse));
        contentItem.put("displayIndex", 0);
        contentItem.put("starred", false);
        contentItem.put("passThrough", false);
        contentItem.put("workflowState", 4);
        contentItem.put("mediaFocalPoint", getMediatFocalPoint());
        contentItem.put("commentState", 1);
        contentItem.put("isPusher", true);
        contentItem.put("structuredContent", getStructuredContent(oembedResponse));

        return RetrofitUtils.asInput(contentItem);
    }

    private static JSONObject getStructuredContent(final OembedResponse oembedResponse) throws JSONException {
        final JSONObject structuredContent = new JSONObject();
        structuredContent.put("_type", "Embed");
        // Because put with null removes the key, embed never appears in the output; this line has
        // no effect on the JSON sent.
        structuredContent.put("embed", null);
        structuredContent.put("overlay", true);
        structuredContent.put("oembed", getOembed(oembedResponse));

        return structuredContent;
    }

    /**
     * Copies the oEmbed fields, renaming author_name, author_url, provider_name, provider_url and
     * thumbnail_url to camelCase while url, html, thumbnail_height and thumbnail_width keep their
     * names. Any null string field drops its key, and resolveObject and resolved are fixed values.
     */
    private static JSONObject getOembed(final OembedResponse oembedResponse) throws JSONException {
        final JSONObject oembed = new JSONObject();
        oembed.put("url", oembedResponse.url);
        oembed.put("description", oembedResponse.description);
        oembed.put("title", oembedResponse.title);
        oembed.put("height", oembedResponse.height);
        oembed.put("width", oembedResponse.width);
        oembed.put("html", oembedResponse.html);
        oembed.put("thumbnail_height", oembedResponse.thumbnail_height);
        oembed.put("thumbnail_width", oembedResponse.thumbnail_width);
        oembed.put("authorName", oembedResponse.author_name);
        oembed.put("type", oembedResponse.type);
        oembed.put("version", oembedResponse.version);
        oembed.put("authorUrl", oembedResponse.author_url);
        oembed.put("providerName", oembedResponse.provider_name);
        oembed.put("providerUrl", oembedResponse.provider_url);
        oembed.put("thumbnailUrl", oembedResponse.thumbnail_url);
        oembed.put("resolveObject", "Video");
        oembed.put("resolved", true);

        return oembed;
    }

    /**
     * Fixed at 0.5 on both axes, the same for every video.
     */
    private static JSONObject getMediatFocalPoint() throws JSONException {
        final JSONObject mediaFocalPoint = new JSONObject();
        mediaFocalPoint.put("x", 0.5);
        mediaFocalPoint.put("y", 0.5);

        return mediaFocalPoint;
    }

    private static JSONObject getBody(final OembedResponse oembedResponse) throws JSONException {
        final JSONObject body = new JSONObject();
        // A null description yields the empty paragraph <p></p> instead of the text null; with
        // descriptions coming through mapResponse, which never sets one, this is the usual result.
        body.put("html", "<p>" + (oembedResponse.description == null ? "" : oembedResponse.description) + "</p>");

        return body;
    }
}
