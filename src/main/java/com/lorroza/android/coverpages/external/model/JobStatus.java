/*
 * Maps job lifecycle states to integer codes from 1 to 6, and value() returns the code boxed.
 */
package com.lorroza.android.coverpages.external.model;

public enum JobStatus {
    WAITING(1),
    PROCESSING(2),
    SUCCESS(3),
    FAILURE(4),
    CANCELED(5),
    SCHEDULED(6);

    private final int code;

    private JobStatus(int code) {
        this.code = code;
    }

    public Integer value() {
        return code;
    }

    /**
     * Overloads the built-in valueOf(String) with an int version. It scans the constants and
     * returns null for an unknown code, where the String form throws instead.
     */
    public static JobStatus valueOf(int code) {
        for (JobStatus status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return null;
    }
}
