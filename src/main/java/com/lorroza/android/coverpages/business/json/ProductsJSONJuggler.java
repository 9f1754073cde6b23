/*
 * Turns a JSON array of plans into Product objects, one per element and in array order. Any
 * missing field or wrong type throws a JSONException out of the whole call, so callers never get a
 * partial list, and an empty array gives an empty list.
 */
package com.lorroza.android.coverpages.business.json;

import com.lorroza.android.coverpages.db.model.product.Product;
import com.lorroza.android.coverpages.db.model.product.ProductPrice;
import com.lorroza.android.coverpages.external.model.BillingPeriod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the plans of the applicable-products reply:
 * {id, productLine, billingPeriod:"P1M"|"P1Y", price:{currencyCode, decimalValue}}.
 */
public class ProductsJSONJuggler {

  public static List<Product> productsFromJson(JSONArray array) throws JSONException {
    List<Product> products = new ArrayList<>();
    for (int i = 0; i < array.length(); i++) {
      products.add(productFromJson(array.getJSONObject(i)));
    }
    return products;
  }

  private static Product productFromJson(JSONObject json) throws JSONException {
    JSONObject priceJson = json.getJSONObject("price");
    // The price is read as a double and narrowed to float, so a value such as 9.99 is kept only to
    // float precision.
    ProductPrice price = new ProductPrice(priceJson.getString("currencyCode"),
        (float) priceJson.getDouble("decimalValue"));
    // BillingPeriod.from maps the period string, such as P1M or P1Y, to its enum value.
    return new Product(json.getString("id"), price, json.getString("productLine"),
        BillingPeriod.from(json.getString("billingPeriod")));
  }
}
