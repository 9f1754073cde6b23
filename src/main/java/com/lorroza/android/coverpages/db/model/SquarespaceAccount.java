/*
 * Mutable account record whose twenty public fields are read and written directly, with equals,
 * hashCode and toString each covering every field. Equality requires the exact same runtime class,
 * compares the primitive fields first and then the nullable strings, and treats two nulls as a
 * match. Any field added here must go into equals, hashCode and toString together to keep the
 * three consistent.
 */
package com.lorroza.android.coverpages.db.model;

public class SquarespaceAccount {
    public String id;
    public long lastLoginOn;
    public boolean isDeactivated;
    public boolean deleted;
    public String displayName;
    public String firstName;
    public String lastName;
    public boolean eligibleForMarketingDiscount;
    public boolean emailVerified;
    public boolean anonymousAccount;
    public int marketingRelationshipUsages;
    public long revalidateTimestamp;
    public String email;
    public long createdOn;
    public String marketingId;
    public boolean twoFactorAuthEnabled;
    public boolean emailAccount;
    public boolean activatedAccount;
    public boolean developerAccount;
    public boolean pseudonymAccount;


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass rather than instanceof means a subclass instance never equals a
        // SquarespaceAccount, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        SquarespaceAccount that = (SquarespaceAccount) o;

        // Primitive comparisons come before the string ones, so a mismatch there returns without
        // any String.equals call.
        if (lastLoginOn != that.lastLoginOn) return false;
        if (isDeactivated != that.isDeactivated) return false;
        if (deleted != that.deleted) return false;
        if (eligibleForMarketingDiscount != that.eligibleForMarketingDiscount) return false;
        if (emailVerified != that.emailVerified) return false;
        if (anonymousAccount != that.anonymousAccount) return false;
        if (marketingRelationshipUsages != that.marketingRelationshipUsages) return false;
        if (revalidateTimestamp != that.revalidateTimestamp) return false;
        if (createdOn != that.createdOn) return false;
        if (twoFactorAuthEnabled != that.twoFactorAuthEnabled) return false;
        if (emailAccount != that.emailAccount) return false;
        if (activatedAccount != that.activatedAccount) return false;
        if (developerAccount != that.developerAccount) return false;
        if (pseudonymAccount != that.pseudonymAccount) return false;
        // Null-safe string test: a null field matches only a null field, otherwise String.equals
        // decides; the same pattern repeats for each string field below.
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (displayName != null ? !displayName.equals(that.displayName) : that.displayName != null)
            return false;
        if (firstName != null ? !firstName.equals(that.firstName) : that.firstName != null)
            return false;
        if (lastName != null ? !lastName.equals(that.lastName) : that.lastName != null)
            return false;
        if (email != null ? !email.equals(that.email) : that.email != null) return false;
        return marketingId != null ? marketingId.equals(that.marketingId)
                                   : that.marketingId == null;
    }

    @Override
    public int hashCode() {
        // Each step multiplies the running value by 31 and adds the next field's hash, with null
        // strings adding 0 and booleans adding 1 or 0, so equal objects always get equal hashes.
        int result = id != null ? id.hashCode() : 0;
        // A long is reduced to an int by XORing its high and low 32 bits; for example 4294967297
        // (2^32 + 1) XOR 1 is 2^32, whose low 32 bits are 0, so it adds 0.
        result = 31 * result + (int) (lastLoginOn ^ (lastLoginOn >>> 32));
        result = 31 * result + (isDeactivated ? 1 : 0);
        result = 31 * result + (deleted ? 1 : 0);
        result = 31 * result + (displayName != null ? displayName.hashCode() : 0);
        result = 31 * result + (firstName != null ? firstName.hashCode() : 0);
        result = 31 * result + (lastName != null ? lastName.hashCode() : 0);
        result = 31 * result + (eligibleForMarketingDiscount ? 1 : 0);
        result = 31 * result + (emailVerified ? 1 : 0);
        result = 31 * result + (anonymousAccount ? 1 : 0);
        result = 31 * result + marketingRelationshipUsages;
        result = 31 * result + (int) (revalidateTimestamp ^ (revalidateTimestamp >>> 32));
        result = 31 * result + (email != null ? email.hashCode() : 0);
        result = 31 * result + (int) (createdOn ^ (createdOn >>> 32));
        result = 31 * result + (marketingId != null ? marketingId.hashCode() : 0);
        result = 31 * result + (twoFactorAuthEnabled ? 1 : 0);
        result = 31 * result + (emailAccount ? 1 : 0);
        result = 31 * result + (activatedAccount ? 1 : 0);
        result = 31 * result + (developerAccount ? 1 : 0);
        result = 31 * result + (pseudonymAccount ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Output starts with a bare brace and no class name; string fields are wrapped in single
        // quotes, so a null id prints as id='null'.
        return "{" +
                "id='" + id + '\'' +
                ", lastLoginOn=" + lastLoginOn +
                ", isDeactivated=" + isDeactivated +
                ", deleted=" + deleted +
                ", displayName='" + displayName + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", eligibleForMarketingDiscount=" + eligibleForMarketingDiscount +
                ", emailVerified=" + emailVerified +
                ", marketingRelationshipUsages=" + marketingRelationshipUsages +
                ", revalidateTimestamp=" + revalidateTimestamp +
                ", email='" + email + '\'' +
                ", createdOn=" + createdOn +
                ", marketingId='" + marketingId + '\'' +
                ", anonymousAccount=" + anonymousAccount +
                ", twoFactorAuthEnabled=" + twoFactorAuthEnabled +
                ", emailAccount=" + emailAccount +
                ", activatedAccount=" + activatedAccount +
                ", developerAccount=" + developerAccount +
                ", pseudonymAccount=" + pseudonymAccount +
                '}';
    }
}
