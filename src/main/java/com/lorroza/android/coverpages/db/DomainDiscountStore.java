/*
 * Holds one domain-discount flag in memory behind the SingleItemStore interface. Nothing is
 * persisted, and clear resets the flag to false.
 */
package com.lorroza.android.coverpages.db;

import com.lorroza.android.coverpages.db.storetemplates.SingleItemStore;

public class DomainDiscountStore implements SingleItemStore<Boolean> {
    private boolean domainDiscountActive;

    @Override
    public void setItem(Boolean item) {
        domainDiscountActive = item;
    }

    @Override
    public Boolean getItem() {
        return domainDiscountActive;
    }

    @Override
    public void clear() {
        domainDiscountActive = false;
    }
}
