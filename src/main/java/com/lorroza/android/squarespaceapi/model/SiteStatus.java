package com.lorroza.android.squarespaceapi.model;

/**
 * Represents the status of a site.
 */
public enum SiteStatus {

    /**
     * Site is no longer activated and the subscription may have expired.
     */
    EXPIRED(1),

    /**
     * Subscription is due for an update or has an invalid card on file.
     */
    PASTDUE(2),

    /**
     * Site is still in the unpaid trial period.
     */
    TRIAL(3),

    BETA(4),

    REMOVED(5),

    INTERNAL(6),

    /**
     * Site has a special accomodation as is otherwise enabled and unpaid.
     */
    COMPED(7),

    /**
     * The Site is normal and active.
     */
    ACTIVE(8),

    V5_LINKED(11),

    ACTIVE_PARKING_PAGE(12);

    public final int code;

    SiteStatus(int code) {
        this.code = code;
    }

    /**
     * Looks up a status by its numeric code. Returns null when no constant matches, e.g. 9 or 10,
     * which fall between ACTIVE and V5_LINKED.
     */
    public static SiteStatus valueOf(int code) {
        for (SiteStatus t : SiteStatus.values()) {
            if (t.code == code) {
                return t;
            }
        }
        return null;
    }
}
