/*
 * A mutable record for a social profile linked to a website: its ids, screen name, icon settings,
 * profile link and OAuth provider. It has a custom equals and hashCode based on five of its seven
 * fields.
 */
package com.lorroza.android.coverpages.db.model;

import com.lorroza.android.coverpages.external.model.OAuthServiceProvider;

public class SocialAccount {

    public String id;
    public String websiteId;
    public String screenname;
    public String iconUrl;
    public boolean iconEnabled;
    public String profileUrl;
    public OAuthServiceProvider serviceProvider;

    /**
     * No-argument constructor that leaves every field null or false, to be filled through the
     * public fields.
     */
    public SocialAccount() {
    }

    public SocialAccount(
        String id, String websiteId, String screenname, String iconUrl, boolean iconEnabled, String profileUrl, OAuthServiceProvider serviceProvider) {
        this.id = id;
        this.websiteId = websiteId;
        this.screenname = screenname;
        this.iconUrl = iconUrl;
        this.iconEnabled = iconEnabled;
        this.profileUrl = profileUrl;
        this.serviceProvider = serviceProvider;
    }

    /**
     * Compares only id, websiteId, screenname, iconUrl and serviceProvider. Two accounts that
     * differ only in iconEnabled or profileUrl are therefore equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SocialAccount that = (SocialAccount) o;

        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (websiteId != null ? !websiteId.equals(that.websiteId) : that.websiteId != null)
            return false;
        if (screenname != null ? !screenname.equals(that.screenname) : that.screenname != null)
            return false;
        if (iconUrl != null ? !iconUrl.equals(that.iconUrl) : that.iconUrl != null) return false;
        // serviceProvider is an enum, so comparing references decides equality, and null matches
        // only null.
        return !(serviceProvider != that.serviceProvider);

    }

    /**
     * Hashes the same five fields that equals compares, using the 31-multiplier scheme with null
     * as 0, so the two methods stay consistent.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (websiteId != null ? websiteId.hashCode() : 0);
        result = 31 * result + (screenname != null ? screenname.hashCode() : 0);
        result = 31 * result + (iconUrl != null ? iconUrl.hashCode() : 0);
        result = 31 * result + (serviceProvider != null ? serviceProvider.hashCode() : 0);
        return result;
    }
}
