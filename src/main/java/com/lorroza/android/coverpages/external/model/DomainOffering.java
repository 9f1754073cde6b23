/*
 * Mutable holder pairing an offering id with its plan level and base price.
 */
package com.lorroza.android.coverpages.external.model;

public class DomainOffering {
    public Money basePrice;
    public DomainPlanLevel domainPlanLevel;
    public String id;
}
