/*
 * A plain member account record. It has setters and no getters, so its values leave the object
 * only by reflection, such as through Gson.
 */
package com.lorroza.android.squarespaceapi.model;

/**
 * A member account as the authentication calls return it; Gson fills it by field name.
 */
public class MemberAccount {

    /**
     * Unset string fields stay null, which Gson leaves out by default.
     */
    private String id;
    private String email;
    private String displayName;
    private String authToken;
    private String avatarAssetUrl;
    /**
     * This defaults to 0 when never set, and Gson always writes it.
     */
    private long createdOn;

    public void setId(String id) {
        this.id = id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setAvatarAssetUrl(String avatarAssetUrl) {
        this.avatarAssetUrl = avatarAssetUrl;
    }

    public void setCreatedOn(long createdOn) {
        this.createdOn = createdOn;
    }
}
