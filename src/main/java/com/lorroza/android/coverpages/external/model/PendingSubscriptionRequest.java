/*
 * Tracks a subscription request by id, together with its state and, on failure, an error message
 * and code.
 */
package com.lorroza.android.coverpages.external.model;

public class PendingSubscriptionRequest {
    public String id;
    public SubscriptionRequestState state;
    public String errorMessage;
    /**
     * Declared as Integer rather than int, so it can be null when no error code exists; unboxing
     * it without a check throws.
     */
    public Integer errorCode;

    public static enum SubscriptionRequestState {
        PENDING("pending"),
        PROCESSING("processing"),
        SUCCESSFUL("successful"),
        FAILED("failed");

        private final String value;

        private SubscriptionRequestState(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }

        /**
         * Matches the lowercase value exactly; unknown or null input returns null.
         */
        public static SubscriptionRequestState from(String value) {
            for (SubscriptionRequestState state : values()) {
                if (state.value.equals(value)) {
                    return state;
                }
            }
            return null;
        }
    }
}
