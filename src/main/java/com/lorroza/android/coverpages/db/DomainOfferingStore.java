/*
 * Keeps the latest list of domain offerings in memory only. The reference is stored exactly as
 * given, and clear sets it back to null, so getItem returns null until the next setItem.
 */
package com.lorroza.android.coverpages.db;

import com.lorroza.android.coverpages.db.storetemplates.SingleItemStore;
import com.lorroza.android.coverpages.external.model.DomainOffering;

import java.util.List;

public class DomainOfferingStore implements SingleItemStore<List<DomainOffering>> {
    List<DomainOffering> domainOfferings;

    @Override
    public void setItem(List<DomainOffering> item) {
        domainOfferings = item;
    }

    @Override
    public List<DomainOffering> getItem() {
        return domainOfferings;
    }

    @Override
    public void clear() {
        domainOfferings = null;
    }
}
