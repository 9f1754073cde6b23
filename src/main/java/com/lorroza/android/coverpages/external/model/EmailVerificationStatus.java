/*
 * Records an email verification state: days until suspension, a deadline, a status and the address
 * the request went to. Equality and hashing cover all four fields, so two instances match only
 * when every field matches. Three of the fields are mutable, so changing one while the object sits
 * in a hash-based collection leaves it stored under a stale hash.
 */
package com.lorroza.android.coverpages.external.model;

public class EmailVerificationStatus {
    public final int daysToSuspend;
    public long verificationDeadline;
    public DomainVerificationStatus status;
    public String sentToEmail;

    public EmailVerificationStatus(int daysToSuspend, long verificationDeadline, DomainVerificationStatus status, String sentToEmail) {
        this.daysToSuspend = daysToSuspend;
        this.verificationDeadline = verificationDeadline;
        this.status = status;
        this.sentToEmail = sentToEmail;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EmailVerificationStatus that = (EmailVerificationStatus) o;

        if (daysToSuspend != that.daysToSuspend) return false;
        if (verificationDeadline != that.verificationDeadline) return false;
        // Enum constants are singletons, so comparing them by identity is enough and also handles
        // null.
        if (status != that.status) return false;
        // Null-safe string comparison: the result is true when both are null or both hold equal
        // text.
        return !(sentToEmail != null ? !sentToEmail.equals(that.sentToEmail) : that.sentToEmail != null);

    }

    @Override
    public int hashCode() {
        int result = daysToSuspend;
        // Folds the 64-bit deadline into an int by XORing its high and low halves; for 2^32 + 5
        // this gives (2^32 + 5) ^ 1 = 2^32 + 4, which casts to 4.
        result = 31 * result + (int) (verificationDeadline ^ (verificationDeadline >>> 32));
        // Enum hash codes are identity-based and can differ between runs, so this hash must not be
        // persisted or compared across processes.
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (sentToEmail != null ? sentToEmail.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "EmailVerificationStatus{" +
                "daysToSuspend=" + daysToSuspend +
                ", verificationDeadline=" + verificationDeadline +
                ", status=" + status +
                ", sentToEmail='" + sentToEmail + '\'' +
                '}';
    }

    /**
     * Status codes run from 1 to 4 in declaration order; byCode returns null for any other number.
     */
    public static enum DomainVerificationStatus {
        VERIFIED(1),
        PENDING(2),
        SUSPENDED(3),
        UNVERIFIED(4);

        public final int code;

        private DomainVerificationStatus(int code) {
            this.code = code;
        }

        public static DomainVerificationStatus byCode(int code) {
            for (DomainVerificationStatus status : values()) {
                if (status.code == code) {
                    return status;
                }
            }
            return null;
        }
    }
}
