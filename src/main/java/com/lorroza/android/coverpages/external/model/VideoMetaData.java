/*
 * Bundles the text the user queried, the oEmbed data fetched for it and the id of the saved
 * content item; all three fields are final.
 */
package com.lorroza.android.coverpages.external.model;

public class VideoMetaData {

    public final String query;

    public final OembedResponse oembedResponse;

    public final String contentItemId;

    public VideoMetaData(String query, OembedResponse oembedResponse, String contentItemId) {
        this.query = query;
        this.oembedResponse = oembedResponse;
        this.contentItemId = contentItemId;
    }

}
