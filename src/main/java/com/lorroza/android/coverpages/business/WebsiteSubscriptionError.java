/*
 * Maps the numeric error codes of failed subscription requests to named failures; Syncer calls
 * fromCode when a polled purchase does not end in the SUCCESSFUL state.
 */
package com.lorroza.android.coverpages.business;

public enum WebsiteSubscriptionError {
    CARD_DECLINED(1),
    VALIDATION_FAILURE(2),
    ACTIVATION_FAILURE(3),
    UNKNOWN_DOMAIN_FAILURE(4),
    DOMAIN_CONTACT_FAILURE(5),
    DOMAIN_UNAVAILABLE(6),
    DOMAIN_VALIDATION_FAILURE(7),
    DOMAIN_ALREADY_EXISTS(8),
    INVALID_DOMAIN_NAME(9),
    UNKNOWN(10);

    private final int errorCode;


    WebsiteSubscriptionError(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Linear search over all constants. Any code without a match, such as 0 or 42, returns
     * UNKNOWN, the same constant as code 10.
     */
    public static WebsiteSubscriptionError fromCode(int errorCodeFromResult) {
        for (WebsiteSubscriptionError error : values()) {
            if (error.errorCode == errorCodeFromResult) {
                return error;
            }
        }
        return UNKNOWN;
    }
}
