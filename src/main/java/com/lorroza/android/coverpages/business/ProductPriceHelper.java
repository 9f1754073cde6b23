/*
 * Derives plan prices from a product list by picking the product whose billing period is monthly
 * or annual.
 */
package com.lorroza.android.coverpages.business;

import android.support.annotation.NonNull;

import com.lorroza.android.coverpages.db.model.product.Product;
import com.lorroza.android.coverpages.external.model.BillingPeriod;
import com.lorroza.android.coverpages.util.functional.Lists;

import java.util.List;

public class ProductPriceHelper {

    /**
     * For the annual plan, spreads the upfront price over 12 months, so 96 becomes 8; the monthly
     * plan returns its price unchanged.
     */
    public static float getMonthlyPrice(@NonNull List<Product> products, boolean forAnnualPlan) {
        if (products == null) {
            throw new RuntimeException("Attempted to get product prices with null product list");
        }

        float upfrontPrice = getUpFrontPrice(products, forAnnualPlan);
        return forAnnualPlan ? upfrontPrice / 12f : upfrontPrice;
    }

    public static float getUpFrontPrice(@NonNull List<Product> products, boolean forAnnualPlan) {
        if (products == null) {
            throw new RuntimeException("Attempted to get product prices with null product list");
        }

        // Looks up the product for the requested billing period and returns its decimal price, so
        // the list must contain a product with that period.
        return Lists.find(products, p -> p.period == (forAnnualPlan ? BillingPeriod.ANNUAL : BillingPeriod.MONTHLY)).price.decimalValue;
    }

    public static int getAnnualSavingsPercentage(@NonNull List<Product> products) {
        if (products == null) {
            throw new RuntimeException("Attempted to get product prices with null product list");
        }

        // Compares a year of monthly billing with the annual price: monthly 10 and annual 96 give
        // (120 - 96) / 120 = 20 percent, rounded to the nearest integer.
        float monthlyCostForAnnualPlan = getUpFrontPrice(products, false) * 12f;
        float yearlyCost = getUpFrontPrice(products, true);
        return (int) Math.round(100.0 * (monthlyCostForAnnualPlan - yearlyCost) / monthlyCostForAnnualPlan);
    }
}
