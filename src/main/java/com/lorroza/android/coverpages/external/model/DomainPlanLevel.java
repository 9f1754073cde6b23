/*
 * Enumerates domain plan tiers, each tied to a lowercase string; the public field and value()
 * expose the same string.
 */
package com.lorroza.android.coverpages.external.model;

public enum DomainPlanLevel {
    FREE_1YR("free_1yr"),
    FREE("free"),
    BASIC("basic"),
    PREMIUM_I("premium_i"),
    PREMIUM_II("premium_ii"),
    PREMIUM_III("premium_iii"),
    PREMIUM_IV("premium_iv"),
    PREMIUM_V("premium_v");

    public final String value;

    private DomainPlanLevel(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Matches exactly and case-sensitively, so "Basic" or null yields null rather than BASIC;
     * callers need a fallback for unknown labels.
     */
    public static DomainPlanLevel fromLabel(String label) {
        for (DomainPlanLevel level : values()) {
            if (level.value.equals(label)) {
                return level;
            }
        }
        return null;
    }
}
