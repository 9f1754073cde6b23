/*
 * An immutable holder for one website's billing info, subscriptions, managed domains and email
 * verification statuses. It has value-based equals and hashCode over all five fields and a
 * readable toString. The lists are kept as passed in, so the holder is only as unchanging as the
 * lists it receives.
 */
package com.lorroza.android.coverpages.db.model;

import com.lorroza.android.coverpages.external.model.BillingInfo;
import com.lorroza.android.coverpages.external.model.EmailVerificationStatus;
import com.lorroza.android.coverpages.external.model.ManagedDomain;
import com.lorroza.android.coverpages.external.model.Subscription;

import java.util.List;

public class SiteBillingStuff {
    final public String websiteId;
    final public BillingInfo billingInfo;
    final public List<Subscription> subscriptions;
    final public List<ManagedDomain> managedDomains;
    final public List<EmailVerificationStatus> emailVerificationStatuses;

    /**
     * Stores each argument as given. No list is copied or checked for null.
     */
    public SiteBillingStuff(
        String websiteId,
        BillingInfo billingInfo,
        List<Subscription> subscriptions,
        List<ManagedDomain> managedDomains,
        List<EmailVerificationStatus> emailVerificationStatuses) {
        this.websiteId = websiteId;
        this.billingInfo = billingInfo;
        this.subscriptions = subscriptions;
        this.managedDomains = managedDomains;
        this.emailVerificationStatuses = emailVerificationStatuses;
    }

    /**
     * Equal only when the websiteId and the other four fields match pairwise, with null matching
     * only null. List fields use List.equals, so element order matters.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SiteBillingStuff that = (SiteBillingStuff) o;

        if (websiteId != null ? !websiteId.equals(that.websiteId) : that.websiteId != null)
            return false;
        if (billingInfo != null ? !billingInfo.equals(that.billingInfo) : that.billingInfo != null)
            return false;
        if (subscriptions != null ? !subscriptions.equals(that.subscriptions) : that.subscriptions != null)
            return false;
        if (managedDomains != null ? !managedDomains.equals(that.managedDomains) : that.managedDomains != null)
            return false;
        // The double negation returns true when emailVerificationStatuses match, null on both
        // sides counting as a match.
        return !(emailVerificationStatuses != null ? !emailVerificationStatuses.equals(that.emailVerificationStatuses) : that.emailVerificationStatuses != null);

    }

    /**
     * Uses the same five fields as equals with the 31-multiplier scheme, treating null as 0. If
     * all five are null, the hash is 0.
     */
    @Override
    public int hashCode() {
        int result = websiteId != null ? websiteId.hashCode() : 0;
        result = 31 * result + (billingInfo != null ? billingInfo.hashCode() : 0);
        result = 31 * result + (subscriptions != null ? subscriptions.hashCode() : 0);
        result = 31 * result + (managedDomains != null ? managedDomains.hashCode() : 0);
        result = 31 * result + (emailVerificationStatuses != null ? emailVerificationStatuses.hashCode() : 0);
        return result;
    }

    /**
     * managedDomains is printed under the label purchasedDomains.
     */
    @Override
    public String toString() {
        return "SiteBillingStuff{" +
            "websiteId='" + websiteId + '\'' +
            ", billingInfo=" + billingInfo +
            ", subscriptions=" + subscriptions +
            ", purchasedDomains=" + managedDomains +
            ", emailVerificationStatuses=" + emailVerificationStatuses +
            '}';
    }
}
