/*
 * Mutable record of a subscription's billing state, with value-based equality and a typed copy
 * method. Fields are public and non-final, so callers can change them after construction, and
 * copy() gives a separate holder with the same field values. equals and hashCode compare the same
 * eight fields and leave out domainName and plan, so two subscriptions that differ only there
 * count as equal and hash alike.
 */
package com.lorroza.android.coverpages.external.model;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class Subscription implements Cloneable {

    public boolean autorenewEnabled;

    public String stripeId;

    public long renewalDate;

    public Money nextChargeAmount;

    public int quantity;

    public boolean usedMarketingCoupon;

    public long billingCycleEndDate;

    public ProductType productType;

    public String domainName;

    public Plan plan;

    /**
     * plan is not a parameter, so it stays null until a caller assigns it.
     */
    public Subscription(
            boolean autorenewEnabled,
            String stripeId,
            long renewalDate,
            Money nextChargeAmount,
            int quantity,
            boolean usedMarketingCoupon,
            long billingCycleEndDate,
            ProductType productType,
            String domainName
    ) {

        this.autorenewEnabled = autorenewEnabled;
        this.stripeId = stripeId;
        this.renewalDate = renewalDate;
        this.nextChargeAmount = nextChargeAmount;
        this.quantity = quantity;
        this.usedMarketingCoupon = usedMarketingCoupon;
        this.billingCycleEndDate = billingCycleEndDate;
        this.productType = productType;
        this.domainName = domainName;
    }

    @Override
    public Object clone() {
        // Builds the copy through the constructor instead of super.clone(), so plan is not carried
        // over and is null in the copy. Referenced objects such as nextChargeAmount and
        // productType are shared with the original, not duplicated.
        return new Subscription(
                autorenewEnabled,
                stripeId,
                renewalDate,
                nextChargeAmount,
                quantity,
                usedMarketingCoupon,
                billingCycleEndDate,
                productType,
                domainName
        );
    }

    /**
     * Typed wrapper over clone(); the cast always succeeds because clone() constructs a
     * Subscription.
     */
    public Subscription copy() {
        return (Subscription) clone();
    }


    /**
     * Uses getClass() rather than instanceof, so an instance of a subclass never equals a plain
     * Subscription. Primitive fields are compared by value, then stripeId, nextChargeAmount and
     * productType through their own equals, with two nulls counting as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        if (o == null || getClass() != o.getClass()) { return false; }

        Subscription that = (Subscription) o;

        return new EqualsBuilder()
                .append(autorenewEnabled, that.autorenewEnabled)
                .append(renewalDate, that.renewalDate)
                .append(quantity, that.quantity)
                .append(usedMarketingCoupon, that.usedMarketingCoupon)
                .append(billingCycleEndDate, that.billingCycleEndDate)
                .append(stripeId, that.stripeId)
                .append(nextChargeAmount, that.nextChargeAmount)
                .append(productType, that.productType)
                .isEquals();
    }

    /**
     * Hashes exactly the fields equals compares, which keeps equal objects at equal hash codes; 17
     * and 37 are the builder's odd starting value and multiplier.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(autorenewEnabled)
                .append(stripeId)
                .append(renewalDate)
                .append(nextChargeAmount)
                .append(quantity)
                .append(usedMarketingCoupon)
                .append(billingCycleEndDate)
                .append(productType)
                .toHashCode();
    }

    /**
     * Unlike equals and hashCode, this includes domainName; plan is not printed, stripeId is
     * wrapped in single quotes and a null field prints as the text null.
     */
    @Override
    public String toString() {
        return new StringBuilder()
                .append("Subscription{autorenewEnabled=")
                .append(autorenewEnabled)
                .append(", stripeId='")
                .append(stripeId)
                .append('\'')
                .append(", renewalDate=")
                .append(renewalDate)
                .append(", nextChargeAmount=")
                .append(nextChargeAmount)
                .append(", quantity=")
                .append(quantity)
                .append(", usedMarketingCoupon=")
                .append(usedMarketingCoupon)
                .append(", billingCycleEndDate=")
                .append(billingCycleEndDate)
                .append(", productType=")
                .append(productType)
                .append(", domainName=")
                .append(domainName)
                .append('}')
                .toString();
    }

}
