/*
 * Immutable product description: an id, a ProductPrice, a product-line string and a BillingPeriod,
 * each assigned once in the constructor.
 */
package com.lorroza.android.coverpages.db.model.product;

import com.lorroza.android.coverpages.external.model.BillingPeriod;

public class Product {
    public final String id;
    public final ProductPrice price;
    public final String productLine;
    public final BillingPeriod period;

    public Product(final String id, final ProductPrice price, final String productLine, final BillingPeriod period) {
        this.id = id;
        this.price = price;
        this.productLine = productLine;
        this.period = period;
    }
}
