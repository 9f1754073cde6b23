package com.lorroza.android.squarespaceapi;

import android.text.TextUtils;

import com.lorroza.android.commons.internal.AssetLoader;

import java.io.IOException;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that builds post JSON by filling templates from raw resources. All four templates are
 * read once, in the constructor, and reused for every render.
 */
public class PostForge {

    private final AssetLoader assetLoader = AssetLoader.get();

    private static PostForge instance;

    private String bodyTemplate;
    private String imageTemplate;
    private String postTemplate;
    private String emptyImageTemplate;

    /**
     * If any template fails to load, construction throws IllegalStateException, so get() never
     * hands out an instance with a missing template.
     */
    private PostForge() {

        try {
            bodyTemplate = assetLoader.loadTextFromRaw(R.raw.post_body_template);
            imageTemplate = assetLoader.loadTextFromRaw(R.raw.post_image_template);
            postTemplate = assetLoader.loadTextFromRaw(R.raw.post_template);
            emptyImageTemplate = assetLoader.loadTextFromRaw(R.raw.post_empty_image_template);
        } catch (IOException e) {
            throw new IllegalStateException("Could not load asset!", e);
        }
    }

    /**
     * Synchronized so that two threads calling this first at the same time cannot each build and
     * load a separate instance.
     */
    public static synchronized PostForge get() {
        if (instance == null) {
            instance = new PostForge();
        }
        return instance;
    }

    /**
     * Renders a text only body in Squarespace JSON format.
     */
    public String renderBody(String text) throws JSONException {
        return renderBody(text, null);
    }

    /**
     * Renders an image w/text body in Squarespace JSON format.
     */
    public String renderBody(String text, String imageId) throws JSONException {
        return renderBody(text, imageId, false);
    }

    /**
     * Renders json that looks blank to the user but has an image block in it.
     *
     * @param text text base body contents
     * @param imageId image contentId or other id to match with an empty image block
     *
     * @return json of body content
     *
     * @throws JSONException
     */
    public String renderBodyWithEmptyImage(String text, String imageId) throws JSONException {
        return renderBody(text, imageId, true);
    }

    private String renderBody(String text, String imageId, boolean isEmptyImage) throws JSONException {
        final String quotedText = JSONObject.quote(text);
        final String rawJsonBody = String.format(bodyTemplate, quotedText.substring(1, quotedText.length() - 1));
        JSONObject body = new JSONObject(rawJsonBody);
        // A null or empty imageId leaves the body as text only, whatever isEmptyImage is.
        if (!TextUtils.isEmpty(imageId)) {

            final String imageTemp = isEmptyImage ? emptyImageTemplate : imageTemplate;
            final String jsonImageBlock = String.format(imageTemp, imageId);
            final JSONObject imageBlock = new JSONObject(jsonImageBlock);

            // The body template must contain layout.rows[0].columns[0].blocks, or these lookups
            // throw JSONException. The image block is appended after the blocks already there.
            final JSONArray rows = body.getJSONObject("layout").getJSONArray("rows");
            final JSONArray columns = rows.getJSONObject(0).getJSONArray("columns");
            final JSONArray blocks = columns.getJSONObject(0).getJSONArray("blocks");

            blocks.put(imageBlock);
        }

        return body.toString();
    }

    /**
     * Renders the asJSON for a post. If imageContentId is null, the json will be for a plain text post.
     *
     * @return JSON representation of message, suitable for sending up as the item content's asJSON.
     */
    public String renderFullPostJSON(String text, String imageContentId, String displayName, long createdOn) throws JSONException {
        return renderAll(text, imageContentId, displayName, createdOn, null);
    }

    public String renderJsonWithEmptyImage(String blockId, String displayName, long createdOn) throws JSONException {
        return renderAll(null, null, displayName, createdOn, blockId);
    }

    private String renderAll(String text, String imageContentId, String displayName, long createdOn, String emptyBlockImageId) throws JSONException {

        // Quoted so the name can be dropped into the template as a JSON string literal. A null or
        // blank name becomes "".
        final String name = JSONObject.quote(StringUtils.trimToEmpty(displayName));

        long timestamp = createdOn;
        // A createdOn of 0 means the post is stamped with the current time.
        if (timestamp == 0) {
            timestamp = System.currentTimeMillis();
        }

        String body = StringUtils.trimToEmpty(text);

        // An emptyBlockImageId takes precedence over imageContentId.
        if (!TextUtils.isEmpty(emptyBlockImageId)) {
            body = renderBodyWithEmptyImage(body, emptyBlockImageId);
        } else {
            body = renderBody(body, imageContentId);
        }

        // Plain token replacement rather than format, so every occurrence of each token is
        // replaced. The body is inserted as raw JSON and the name as a quoted string.
        final String json = postTemplate.replace("__body__", body).replace("__displayName__", name);
        return json.replace("__addedOn__", String.valueOf(timestamp));
    }

}
