package com.lorroza.android.squarespaceapi;

import com.lorroza.android.squarespaceapi.model.ContentItem;

/**
 * A content item as parsed, with the raw JSON it came from and its body kept as JSON text.
 */
public class RawItem {

    private final String json;
    private final String body;
    private final ContentItem item;

    public RawItem(String json, String body, ContentItem item) {
        this.json = json;
        this.body = body;
        this.item = item;
    }

    public String getJson() {
        return json;
    }

    public String getBody() {
        return body;
    }

    public ContentItem getItem() {
        return item;
    }
}
