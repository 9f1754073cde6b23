/*
 * Holds one immutable set of card, address and tax details. fromClient builds one from
 * user-entered data with defaults for the two remaining fields. clone and copy produce a new
 * instance that carries the same eleven field values.
 */
package com.lorroza.android.coverpages.external.model;

public class BillingInfo implements Cloneable {
    public final String id;
    public final String name;
    public final String cardNumber;
    public final String zip;
    public final String country;
    public final int expirationMonth;
    public final int expirationYear;
    public final boolean exempt;
    public final String cardType;
    public final String cvv;
    public final VATStatus taxStatus;

    public BillingInfo(String id, String name, String cardNumber, String zip, String country, int expirationMonth, int expirationYear, boolean exempt, String cardType, String cvv, VATStatus taxStatus) {
        this.id = id;
        this.name = name;
        this.cardNumber = cardNumber;
        this.zip = zip;
        this.country = country;
        this.expirationMonth = expirationMonth;
        this.expirationYear = expirationYear;
        this.exempt = exempt;
        this.cardType = cardType;
        this.cvv = cvv;
        this.taxStatus = taxStatus;
    }

    /**
     * Client-side entries always start not exempt and with no card type, so those two values can
     * only be set through the full constructor.
     */
    public static BillingInfo fromClient(String id, String name, String cardNumber, String zip, String country, int expirationMonth, int expirationYear, String cvv, VATStatus taxStatus) {
        return new BillingInfo(id, name, cardNumber, zip, country, expirationMonth, expirationYear, false, null, cvv, taxStatus);
    }

    /**
     * Builds the copy through the constructor rather than super.clone(), passing each field
     * across, so the new object shares the same String and VATStatus references.
     */
    public Object clone() {
        return new BillingInfo(id, name, cardNumber, zip, country, expirationMonth, expirationYear, exempt, cardType, cvv, taxStatus);
    }

    /**
     * Typed wrapper, so callers get a BillingInfo without casting the Object that clone returns.
     */
    public BillingInfo copy() {
        return (BillingInfo) clone();
    }
}
