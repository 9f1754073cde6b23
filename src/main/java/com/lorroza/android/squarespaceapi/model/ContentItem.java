/*
 * A data holder that Gson serialises by field name. Gson skips the two transient fields, excerpt
 * and shareStates, so they never appear in its output. Most fields are write-only here: only id,
 * collectionId, publishOn, excerpt and shareStates have getters.
 */
package com.lorroza.android.squarespaceapi.model;

import org.json.JSONObject;

import java.util.Set;

/**
 * A content item of a collection. Gson writes it out by field name; the excerpt and share states
 * are JSON values that the request builder puts in by hand.
 */
public class ContentItem {

    /**
     * Gson writes this as a nested object under "author", holding id and displayName.
     */
    public static class Author {
        private String id;
        private String displayName;

        public void setId(String id) {
            this.id = id;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }
    }

    /**
     * String and object fields left null are omitted from Gson's output by default.
     */
    private String id;
    private String collectionId;
    private String authorId;
    private String systemDataId;
    private String title;
    private String urlId;
    private String sourceUrl;
    private String coverImageUrl;
    private Author author;
    /**
     * Sets rule out duplicates; Gson writes each set as a JSON array in the set's iteration order.
     */
    private Set<String> categories;
    private Set<String> tags;
    /**
     * These primitives are always written, even when never set, and default to 0 in that case.
     */
    private int commentCount;
    private int commentState;
    private int workflowState;
    /**
     * Also always written as JSON numbers, with 0 when never set.
     */
    private long publishOn;
    private long updatedOn;
    /**
     * Both default to false and are always written.
     */
    private boolean starred;
    private boolean passthrough;
    /**
     * The transient modifier keeps Gson from serialising this field and the next one.
     */
    private transient JSONObject excerpt;
    private transient Object shareStates;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setSystemDataId(String systemDataId) {
        this.systemDataId = systemDataId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrlId(String urlId) {
        this.urlId = urlId;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public void setCategories(Set<String> categories) {
        this.categories = categories;
    }

    public void setTags(Set<String> tags) {
        this.tags = tags;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setCommentState(int commentState) {
        this.commentState = commentState;
    }

    public void setWorkflowState(int workflowState) {
        this.workflowState = workflowState;
    }

    public long getPublishOn() {
        return publishOn;
    }

    public void setPublishOn(long publishOn) {
        this.publishOn = publishOn;
    }

    public void setUpdatedOn(long updatedOn) {
        this.updatedOn = updatedOn;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public void setPassthrough(boolean passthrough) {
        this.passthrough = passthrough;
    }

    public JSONObject getExcerpt() {
        return excerpt;
    }

    public void setExcerpt(JSONObject excerpt) {
        this.excerpt = excerpt;
    }

    public Object getShareStates() {
        return shareStates;
    }
}
