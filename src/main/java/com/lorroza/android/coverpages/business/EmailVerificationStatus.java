/*
 * Holds one account's email verification state: how many days remain before suspension, a deadline
 * stored as a long, a status from the nested enum, and the address the message was sent to. equals
 * and hashCode cover all four fields, so two instances built from the same values are equal and
 * hash alike. Three of the fields are mutable, so changing one after the object is put in a
 * hash-based collection changes its hash.
 */
package com.lorroza.android.coverpages.business;

public class EmailVerificationStatus {
  public final int daysToSuspend;
  public long verificationDeadline;
  public DomainVerificationStatus status;
  public String sentToEmail;

  public EmailVerificationStatus(int daysToSuspend,
                                 long verificationDeadline,
                                 DomainVerificationStatus status, String sentToEmail) {
    this.daysToSuspend = daysToSuspend;
    this.verificationDeadline = verificationDeadline;
    this.status = status;
    this.sentToEmail = sentToEmail;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    EmailVerificationStatus that = (EmailVerificationStatus) o;

    if (daysToSuspend != that.daysToSuspend) {
      return false;
    }
    if (verificationDeadline != that.verificationDeadline) {
      return false;
    }
    // Reference comparison is enough here because each enum constant is a single instance.
    if (status != that.status) {
      return false;
    }
    // A null address equals only another null address; otherwise String.equals decides.
    return !(sentToEmail != null ? !sentToEmail.equals(that.sentToEmail) : that.sentToEmail != null);

  }

  @Override
  public int hashCode() {
    int result = daysToSuspend;
    // Folds the 64-bit deadline into 32 bits by XOR-ing its high and low halves, the same mix
    // Long.hashCode uses.
    result = 31 * result + (int) (verificationDeadline ^ (verificationDeadline >>> 32));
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

  public enum DomainVerificationStatus {
    VERIFIED(1),
    PENDING(2),
    SUSPENDED(3),
    UNVERIFIED(4);

    public final int code;

    DomainVerificationStatus(int code) {
      this.code = code;
    }

    /**
     * Linear scan over the four constants; a code with no match, such as 0 or 5, yields null, so
     * callers must check the result.
     */
    public static DomainVerificationStatus byCode(int code) {
      for (DomainVerificationStatus status : DomainVerificationStatus.values()) {
        if (status.code == code) {
          return status;
        }
      }

      return null;
    }
  }

}
