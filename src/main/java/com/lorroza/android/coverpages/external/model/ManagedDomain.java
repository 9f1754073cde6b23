/*
 * Models a domain owned under an account, with every field public and mutable. clone and copy
 * rebuild an instance through the constructor, and equals, hashCode and toString each cover the
 * same 21 fields. Any change to a field therefore changes the hash, so an instance must not be
 * mutated while it is a key in a hash-based collection.
 */
package com.lorroza.android.coverpages.external.model;

public class ManagedDomain implements Cloneable {
    public String id;
    public String websiteId;
    public String name;
    /**
     * Held as a raw int with no enum mapping in this class, so its meaning comes from whoever
     * fills it.
     */
    public int type;
    public boolean autoRenew;
    /**
     * The long timestamps here are compared and hashed as plain numbers; this class applies no
     * unit or time zone to them.
     */
    public long createdOn;
    public boolean dnsActive;
    public boolean locked;
    public boolean whoisPrivacy;
    public boolean googleDnsActive;
    public boolean withinPropagationWindow;
    public boolean revokable;
    public boolean isVerified;
    public boolean purchasedGoogleApps;
    public long renewsOn;
    public DomainSubscriptionState subscriptionState;
    /**
     * Price and plan level are kept as strings, not as Money or DomainPlanLevel, so equals
     * compares their text exactly.
     */
    public String price;
    public String planLevel;
    public long managedDomainExpiration;
    public long discountAppliedOn;
    public long discountExpiresOn;

    /**
     * Parameter order must match both clone and the field list; two adjacent long or boolean
     * arguments swapped by mistake would still compile.
     */
    public ManagedDomain(String id, String websiteId, String name, int type, boolean autoRenew, long createdOn, boolean dnsActive, boolean locked, boolean whoisPrivacy, boolean googleDnsActive, boolean withinPropagationWindow, boolean revokable, boolean isVerified, boolean purchasedGoogleApps, long renewsOn, DomainSubscriptionState subscriptionState, String price, String planLevel, long managedDomainExpiration, long discountAppliedOn, long discountExpiresOn) {
        this.id = id;
        this.websiteId = websiteId;
        this.name = name;
        this.type = type;
        this.autoRenew = autoRenew;
        this.createdOn = createdOn;
        this.dnsActive = dnsActive;
        this.locked = locked;
        this.whoisPrivacy = whoisPrivacy;
        this.googleDnsActive = googleDnsActive;
        this.withinPropagationWindow = withinPropagationWindow;
        this.revokable = revokable;
        this.isVerified = isVerified;
        this.purchasedGoogleApps = purchasedGoogleApps;
        this.renewsOn = renewsOn;
        this.subscriptionState = subscriptionState;
        this.price = price;
        this.planLevel = planLevel;
        this.managedDomainExpiration = managedDomainExpiration;
        this.discountAppliedOn = discountAppliedOn;
        this.discountExpiresOn = discountExpiresOn;
    }

    /**
     * Every field is a primitive, an immutable String or an enum constant, so this
     * constructor-based copy is fully independent: changing a field on the copy never affects the
     * original.
     */
    public Object clone() {
        return new ManagedDomain(id, websiteId, name, type, autoRenew, createdOn, dnsActive, locked, whoisPrivacy, googleDnsActive, withinPropagationWindow, revokable, isVerified, purchasedGoogleApps, renewsOn, subscriptionState, price, planLevel, managedDomainExpiration, discountAppliedOn, discountExpiresOn);
    }

    /**
     * Typed wrapper around clone, so callers avoid casting the Object result.
     */
    public ManagedDomain copy() {
        return (ManagedDomain) clone();
    }

    /**
     * Each of the 21 fields must match; when adding a field, update equals, hashCode, toString,
     * the constructor and clone together, or copies and comparisons drift apart.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ManagedDomain that = (ManagedDomain) o;

        // Primitive fields are checked first because they are cheaper to compare than strings, so
        // most mismatches return before any equals call.
        if (type != that.type) return false;
        if (autoRenew != that.autoRenew) return false;
        if (createdOn != that.createdOn) return false;
        if (dnsActive != that.dnsActive) return false;
        if (locked != that.locked) return false;
        if (whoisPrivacy != that.whoisPrivacy) return false;
        if (googleDnsActive != that.googleDnsActive) return false;
        if (withinPropagationWindow != that.withinPropagationWindow) return false;
        if (revokable != that.revokable) return false;
        if (isVerified != that.isVerified) return false;
        if (purchasedGoogleApps != that.purchasedGoogleApps) return false;
        if (renewsOn != that.renewsOn) return false;
        if (managedDomainExpiration != that.managedDomainExpiration) return false;
        if (discountAppliedOn != that.discountAppliedOn) return false;
        if (discountExpiresOn != that.discountExpiresOn) return false;
        // Each string check is null-safe: two nulls count as equal, and a null paired with a
        // non-null value does not.
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (websiteId != null ? !websiteId.equals(that.websiteId) : that.websiteId != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        // Enum constants are singletons, so an identity check is correct and also handles null.
        if (subscriptionState != that.subscriptionState) return false;
        if (price != null ? !price.equals(that.price) : that.price != null) return false;
        return !(planLevel != null ? !planLevel.equals(that.planLevel) : that.planLevel != null);

    }

    /**
     * Combines the fields in a 31-multiplier chain; the int arithmetic wraps silently on overflow,
     * which is expected and keeps the result in range.
     */
    @Override
    public int hashCode() {
        // A null string contributes 0, which matches equals treating two nulls as equal.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (websiteId != null ? websiteId.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + type;
        // Booleans contribute 1 or 0 rather than Boolean.hashCode's 1231 or 1237; either choice is
        // consistent with equals.
        result = 31 * result + (autoRenew ? 1 : 0);
        // XORing the high half into the low half keeps both halves of the long in the hash; for
        // 2^32 + 5 the term is 4.
        result = 31 * result + (int) (createdOn ^ (createdOn >>> 32));
        result = 31 * result + (dnsActive ? 1 : 0);
        result = 31 * result + (locked ? 1 : 0);
        result = 31 * result + (whoisPrivacy ? 1 : 0);
        result = 31 * result + (googleDnsActive ? 1 : 0);
        result = 31 * result + (withinPropagationWindow ? 1 : 0);
        result = 31 * result + (revokable ? 1 : 0);
        result = 31 * result + (isVerified ? 1 : 0);
        result = 31 * result + (purchasedGoogleApps ? 1 : 0);
        result = 31 * result + (int) (renewsOn ^ (renewsOn >>> 32));
        // Enum hash codes are identity-based and can vary between runs, so this hash must not be
        // stored or sent elsewhere.
        result = 31 * result + (subscriptionState != null ? subscriptionState.hashCode() : 0);
        result = 31 * result + (price != null ? price.hashCode() : 0);
        result = 31 * result + (planLevel != null ? planLevel.hashCode() : 0);
        result = 31 * result + (int) (managedDomainExpiration ^ (managedDomainExpiration >>> 32));
        result = 31 * result + (int) (discountAppliedOn ^ (discountAppliedOn >>> 32));
        result = 31 * result + (int) (discountExpiresOn ^ (discountExpiresOn >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // The output is labelled PurchasedDomain rather than ManagedDomain, so log searches need
        // that label; all 21 fields appear.
        return "PurchasedDomain{" +
                "id='" + id + '\'' +
                ", websiteId='" + websiteId + '\'' +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", autoRenew=" + autoRenew +
                ", createdOn=" + createdOn +
                ", dnsActive=" + dnsActive +
                ", locked=" + locked +
                ", whoisPrivacy=" + whoisPrivacy +
                ", googleDnsActive=" + googleDnsActive +
                ", withinPropagationWindow=" + withinPropagationWindow +
                ", revokable=" + revokable +
                ", isVerified=" + isVerified +
                ", purchasedGoogleApps=" + purchasedGoogleApps +
                ", renewsOn=" + renewsOn +
                ", subscriptionState=" + subscriptionState +
                ", price='" + price + '\'' +
                ", planLevel='" + planLevel + '\'' +
                ", managedDomainExpiration=" + managedDomainExpiration +
                ", discountAppliedOn=" + discountAppliedOn +
                ", discountExpiresOn=" + discountExpiresOn +
                '}';
    }

    /**
     * Subscription states use codes 1 to 3.
     */
    public static enum DomainSubscriptionState {
        ACTIVE(1),
        EXPIRED(2),
        PASTDUE(3);

        public final int code;

        private DomainSubscriptionState(int code) {
            this.code = code;
        }

        /**
         * Returns null for any code outside 1 to 3, so callers must check before reading the
         * result.
         */
        public static DomainSubscriptionState fromCode(int code) {
            for (DomainSubscriptionState state : values()) {
                if (state.code == code) {
                    return state;
                }
            }
            return null;
        }
    }
}
