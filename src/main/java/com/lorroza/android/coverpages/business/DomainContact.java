/*
 * A mutable contact record with public fields. clone and copy return a new instance that holds the
 * same field values.
 */
package com.lorroza.android.coverpages.business;

public class DomainContact implements Cloneable {
    public String id;
    public String firstName;
    public String lastName;
    public String organization;
    public String address1;
    public String address2;
    public String country;
    public String city;
    public String state;
    public String postalCode;
    public String phone;
    public String email;
    public boolean defaultedData;
    public String websiteId;

    @Override
    public Object clone() {
        DomainContact contact = new DomainContact();
        contact.id = this.id;
        contact.firstName = this.firstName;
        contact.lastName = this.lastName;
        contact.organization = this.organization;
        contact.address1 = this.address1;
        contact.address2 = this.address2;
        contact.country = this.country;
        contact.city = this.city;
        contact.state = this.state;
        contact.postalCode = this.postalCode;
        contact.phone = this.phone;
        contact.email = this.email;
        contact.defaultedData = this.defaultedData;
        contact.websiteId = this.websiteId;
        return contact;
    }

    public DomainContact copy() {
        return (DomainContact) clone();
    }

}
