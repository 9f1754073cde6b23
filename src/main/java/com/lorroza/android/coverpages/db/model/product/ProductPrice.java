/*
 * Immutable pairing of a currency code with a float amount, both set by the constructor.
 */
package com.lorroza.android.coverpages.db.model.product;

public class ProductPrice {
    public final String currencyCode;
    public final float decimalValue;

    public ProductPrice(final String currencyCode, final float decimalValue) {
        this.currencyCode = currencyCode;
        this.decimalValue = decimalValue;
    }
}
