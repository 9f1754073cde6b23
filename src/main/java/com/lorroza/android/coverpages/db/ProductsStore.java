package com.lorroza.android.coverpages.db;

import com.lorroza.android.coverpages.db.model.product.Product;

import java.util.List;

/**
 * Memory only. getProducts returns null until the products are loaded, and hands back the same
 * list instance that was set.
 */
public class ProductsStore {
    List<Product> products;

    public void set(List<Product> products) {
        this.products = products;
    }

    public List<Product> getProducts() {
        return products;
    }
}
