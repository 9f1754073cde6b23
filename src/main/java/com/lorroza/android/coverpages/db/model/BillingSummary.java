/*
 * Groups, for one identifier, a list of Subscription values and a BillingInfo into a single
 * immutable holder. The fields are final, but the list itself is stored by reference.
 */
package com.lorroza.android.coverpages.db.model;

import com.lorroza.android.coverpages.external.model.BillingInfo;
import com.lorroza.android.coverpages.external.model.Subscription;

import java.util.List;

public class BillingSummary {
    final public String identifier;
    final public List<Subscription> subscriptions;
    final public BillingInfo billingInfo;

    public BillingSummary(String identifier, List<Subscription> subscriptions, BillingInfo billingInfo) {
        this.identifier = identifier;
        this.subscriptions = subscriptions;
        this.billingInfo = billingInfo;
    }

}
