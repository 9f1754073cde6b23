/*
 * Value type for one website. Identity and type are fixed at construction, while status and
 * creation time are set afterwards. Equality and hashing cover all seven fields, including the two
 * mutable ones.
 */
package com.lorroza.android.squarespaceapi;

import com.lorroza.android.squarespaceapi.model.SiteStatus;

public class Site {

    public enum SiteType {

        WEBSITE(1),
        COVER_PAGE(2),
        PARKING_PAGE(3),
        COMMERCE(4);

        private final int value;

        /**
         * Reverse lookup from the numeric code by scanning values(). An unknown code such as 5
         * returns null rather than throwing, unlike the enum's built-in valueOf(String).
         */
        public static SiteType valueOf(int value) {
            for (SiteType type : SiteType.values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return null;
        }

        private SiteType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public final String websiteId;
    public final String identifier;
    public final String title;
    public final String primaryDomain;
    /**
     * Stays null until setSiteStatus is called; the constructor does not set it.
     */
    public SiteStatus siteStatus;
    public final SiteType siteType;
    /**
     * Zero until setCreatedOn is called.
     */
    public long createdOn;


    public Site(String websiteId, String identifier, String title, String primaryDomain, SiteType type) {
        this.websiteId = websiteId;
        this.identifier = identifier;
        this.title = title;
        this.primaryDomain = primaryDomain;
        this.siteType = type;
    }

    public void setSiteStatus(SiteStatus status) { this.siteStatus = status; }

    public void setCreatedOn(long createdOn) { this.createdOn = createdOn; }

    /**
     * Two sites with the same ids but a different status or creation time are unequal. Changing
     * either value while a Site sits in a hash-based collection therefore breaks lookups.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Site site = (Site) o;

        if (createdOn != site.createdOn) return false;
        if (identifier != null ? !identifier.equals(site.identifier) : site.identifier != null) return false;
        if (primaryDomain != null ? !primaryDomain.equals(site.primaryDomain) : site.primaryDomain != null)
            return false;
        if (siteStatus != site.siteStatus) return false;
        if (siteType != site.siteType) return false;
        if (title != null ? !title.equals(site.title) : site.title != null) return false;
        if (websiteId != null ? !websiteId.equals(site.websiteId) : site.websiteId != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = websiteId != null ? websiteId.hashCode() : 0;
        result = 31 * result + (identifier != null ? identifier.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (primaryDomain != null ? primaryDomain.hashCode() : 0);
        result = 31 * result + (siteStatus != null ? siteStatus.hashCode() : 0);
        result = 31 * result + (siteType != null ? siteType.hashCode() : 0);
        // Folds the 64-bit time into 32 bits by XORing its high half into its low half before the
        // cast, as Long.hashCode does.
        result = 31 * result + (int) (createdOn ^ (createdOn >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "Site{" +
                "websiteId='" + websiteId + '\'' +
                ", identifier='" + identifier + '\'' +
                ", title='" + title + '\'' +
                ", primaryDomain='" + primaryDomain + '\'' +
                ", siteStatus=" + siteStatus +
                ", siteType=" + siteType +
                ", createdOn=" + createdOn +
                '}';
    }
}
