/*
 * Mirrors an oEmbed reply, with fields named after its snake_case keys. The int sizes stay 0 when
 * never assigned.
 */
package com.lorroza.android.coverpages.external.model;

public class OembedResponse {
    public String provider_url;
    public String description;
    public int thumbnail_height;
    public String title;
    public String url;
    public String author_name;
    public int height;
    public int width;
    public String html;
    public String thumbnail_url;
    public int thumbnail_width;
    public String version;
    public String author_url;
    public String provider_name;
    public String type;

    @Override
    public String toString() {
        // Labelled EmbedlyResponse, and it lists all fifteen fields in an order that differs from
        // their declarations, such as width before height.
        return "EmbedlyResponse{" +
                "provider_url='" + provider_url + '\'' +
                ", description='" + description + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", author_name='" + author_name + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", thumbnail_width=" + thumbnail_width +
                ", thumbnail_height=" + thumbnail_height +
                ", html='" + html + '\'' +
                ", author_url='" + author_url + '\'' +
                ", version='" + version + '\'' +
                ", provider_name='" + provider_name + '\'' +
                ", thumbnail_url='" + thumbnail_url + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
