/*
 * Describes a domain search result. Name, TLD, availability and plan level are fixed at
 * construction, while price and purchasingFree stay mutable and start as 0.0 and false until
 * assigned.
 */
package com.lorroza.android.coverpages.external.model;

public class Domain {
    public final String name;
    public final String tld;
    public final boolean available;
    public final DomainPlanLevel domainPlanLevel;
    public double price;
    public boolean purchasingFree;

    public Domain(String name, String tld, boolean available, DomainPlanLevel domainPlanLevel) {
        this.name = name;
        this.tld = tld;
        this.available = available;
        this.domainPlanLevel = domainPlanLevel;
    }
}
