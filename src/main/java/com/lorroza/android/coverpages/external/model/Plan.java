/*
 * Immutable description of a purchasable plan, with display names, a billing period string and two
 * Money amounts.
 */
package com.lorroza.android.coverpages.external.model;

public class Plan {
    public final String id;
    public final String featureLevel;
    public final String productLine;
    public final String planDisplayName;
    public final String periodDisplayName;
    /**
     * Kept as a raw string; BillingPeriod.from can turn it into an enum, but it returns null for a
     * label it does not know.
     */
    public final String billingPeriod;
    public final Money price;
    /**
     * Price and base price are held as separate references, and the constructor does not check how
     * they relate or whether either is null.
     */
    public final Money basePrice;

    public Plan(String id, String featureLevel, String productLine, String planDisplayName, String periodDisplayName, String billingPeriod, Money price, Money basePrice) {
        this.id = id;
        this.featureLevel = featureLevel;
        this.productLine = productLine;
        this.planDisplayName = planDisplayName;
        this.periodDisplayName = periodDisplayName;
        this.billingPeriod = billingPeriod;
        this.price = price;
        this.basePrice = basePrice;
    }
}
