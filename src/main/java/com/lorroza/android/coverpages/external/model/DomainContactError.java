/*
 * Lists the contact fields that can carry an error, each paired with a camel-case field name. No
 * lookup from a name to a constant exists here, so matching a string needs a scan of values().
 */
package com.lorroza.android.coverpages.external.model;

public enum DomainContactError {
    FIRST_NAME("firstName"),
    LAST_NAME("lastName"),
    ORG_NAME("organizationName"),
    ADDRESS_1("address1"),
    ADDRESS_2("address2"),
    ADDRESS_3("address3"),
    CITY("city"),
    STATE("state"),
    POSTAL_CODE("postalCode"),
    COUNTRY("country"),
    PHONE("phone"),
    EMAIL("email");

    public final String fieldName;

    private DomainContactError(String fieldName) {
        this.fieldName = fieldName;
    }
}
