/*
 * Immutable value holding one search hit: the matching item's id, its collection's id, a title,
 * body text, a date as a long and an image URL, all set once by the constructor.
 */
package com.lorroza.android.squarespaceapi.model;

public class SquarespaceSearchResult {

    private final String id;

    // Collection ID
    private final String collectionId;

    private final String title;

    private final String body;

    private final long date;

    private final String imageUrl;

    /**
     * The collection id comes first here, ahead of the item id, so callers must pass arguments in
     * this order rather than in field order.
     */
    public SquarespaceSearchResult(String collectionId, String id, String title, String body,
        long date, String imageUrl) {
        this.id = id;
        this.collectionId = collectionId;
        this.title = title;
        this.body = body;
        this.date = date;
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getDate() {
        return date;
    }

    public String getBody() {
        return body;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public String getCollectionId() {
        return collectionId;
    }

}
