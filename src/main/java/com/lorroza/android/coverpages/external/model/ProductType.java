/*
 * Tags the kinds of products with lowercase identifiers and resolves an identifier back to its
 * constant.
 */
package com.lorroza.android.coverpages.external.model;

import com.lorroza.android.coverpages.util.functional.Lists;

import java.util.Arrays;

public enum ProductType {
    WEBSITE("website"),
    GOOGLE_APPS("googleapps"),
    DOMAIN("domain"),
    GETTY("getty");

    public final String identifier;

    ProductType(String identifier) {
        this.identifier = identifier;
    }

    public static ProductType fromIdentifier(final String identifier) {
        // Delegates the search to Lists.find over all four constants; the lambda calls equals on
        // each stored identifier, so a null argument matches nothing instead of throwing.
        return Lists.find(Arrays.asList(ProductType.values()), type -> type.identifier.equals(identifier));
    }
}
