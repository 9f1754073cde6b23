package com.lorroza.android.squarespaceapi.model;

/**
 * Represents a Squarespace site content collection resource.
 */
public class ContentCollection {

    /**
     * Identifiers are held as strings and never parsed here.
     */
    private String id;

    private String websiteId;

    private String navigationTitle;

    private boolean enabled;

    private String typeName;

    /**
     * Stored as set; never recomputed from any list of comments.
     */
    private int commentCount;

    private String urlId;
    
    private boolean isDemo;

    public boolean isDemo() {
        return isDemo;
    }

    public void setDemo(boolean isDemo) {
        this.isDemo = isDemo;
    }

    /**
     * Returns the id of the collection.
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the id of the collection.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the Site id of the collection.
     */
    public String getWebsiteId() {
        return websiteId;
    }

    /**
     * Sets the Site id of the collection.
     */
    public void setWebsiteId(String websiteId) {
        this.websiteId = websiteId;
    }

    /**
     * Returns the name of the collection.
     */
    public String getNavigationTitle() {
        return navigationTitle;
    }

    /**
     * Sets the name of the collection.
     */
    public void setNavigationTitle(String navigationTitle) {
        this.navigationTitle = navigationTitle;
    }

    /**
     * Returns true if this collection is enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Enables/disables this collection.
     */
    public void setEnabled(boolean b) {
        this.enabled = b;
    }

    /**
     * Sets the name of this collections type.
     */
    public void setTypeName(String label) {
        typeName = label;
    }

    /**
     * Returns the type name of this collection.
     */
    public String getTypeName() {
        return typeName;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * Returns the collection type.
     */
    public int getType() {
        // Always 1, whatever the fields hold; no field or setter backs it.
        return 1;
    }

    /**
     * Always false; this class never reports itself as a folder.
     */
    public boolean isFolder() {
        return false;
    }

    /**
     * Always false, like isiTunesExplicit; neither is backed by a field.
     */
    public boolean isiTunesEnabled() {
        return false;
    }

    public boolean isiTunesExplicit() {
        return false;
    }

    public String getUrlId() {
        return urlId;
    }

    public void setUrlId(String urlId) {
        this.urlId = urlId;
    }

}
