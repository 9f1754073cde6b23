/*
 * Parses a JSON array of products and checks that each field, including the billing period and the
 * nested price, is read and kept in array order.
 */
package com.lorroza.android.coverpages.business.json;

import static org.junit.Assert.assertEquals;

import com.lorroza.android.coverpages.AppTest;
import com.lorroza.android.coverpages.db.model.product.Product;
import com.lorroza.android.coverpages.external.model.BillingPeriod;

import org.json.JSONArray;
import org.junit.Test;

import java.util.List;

public class ProductsJSONJugglerTest extends AppTest {

    @Test
    public void readsIdLinePeriodAndPrice() throws Exception {
        // 'P1M' and 'P1Y' are the period strings expected to map to MONTHLY and ANNUAL; the
        // unquoted keys rely on org.json's lenient parser.
        List<Product> products = ProductsJSONJuggler.productsFromJson(new JSONArray(
                "[{id:'m', productLine:'cover_page', billingPeriod:'P1M', price:{currencyCode:'USD', decimalValue:8.5}},"
                        + "{id:'a', productLine:'cover_page', billingPeriod:'P1Y', price:{currencyCode:'EUR', decimalValue:72}}]"));

        assertEquals(2, products.size());
        assertEquals("m", products.get(0).id);
        assertEquals(BillingPeriod.MONTHLY, products.get(0).period);
        // 8.5 is exact as a float, so a zero delta is enough.
        assertEquals(8.5f, products.get(0).price.decimalValue, 0f);
        assertEquals("cover_page", products.get(1).productLine);
        assertEquals(BillingPeriod.ANNUAL, products.get(1).period);
        assertEquals("EUR", products.get(1).price.currencyCode);
    }
}
