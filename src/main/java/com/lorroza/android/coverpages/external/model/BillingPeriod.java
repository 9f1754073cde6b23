/*
 * Names two billing periods by ISO 8601 duration labels. from matches a label exactly and returns
 * null when none matches, including for a null label.
 */
package com.lorroza.android.coverpages.external.model;

public enum BillingPeriod {
    ANNUAL("P1Y"),
    MONTHLY("P1M");

    public final String label;

    private BillingPeriod(String label) {
        this.label = label;
    }

    public static BillingPeriod from(String label) {
        for (BillingPeriod period : values()) {
            if (period.label.equals(label)) {
                return period;
            }
        }
        return null;
    }
}
