/*
 * Maps each add-domain outcome to a fixed integer code from 1 to 8 and back; value() returns the
 * code boxed as an Integer.
 */
package com.lorroza.android.coverpages.external.model;

public enum AddDomainResultCode {
    SUCCESS(1),
    UNKNOWN_FAILURE(2),
    BILLING_CARD_DECLINED_FAILURE(3),
    CONTACT_FAILURE(4),
    DOMAIN_UNAVAILABLE_FAILURE(5),
    VALIDATION_FAILURE(6),
    DOMAIN_EXIST_FAILURE(7),
    INVALID_NAME_FAILURE(8);

    private final int value;

    private AddDomainResultCode(int value) {
        this.value = value;
    }

    public Integer value() {
        return value;
    }

    /**
     * Scans the constants one by one and returns null for any code outside 1 to 8, such as
     * fromCode(0), so callers must check.
     */
    public static AddDomainResultCode fromCode(int input) {
        for (AddDomainResultCode code : values()) {
            if (code.value == input) {
                return code;
            }
        }
        return null;
    }
}
