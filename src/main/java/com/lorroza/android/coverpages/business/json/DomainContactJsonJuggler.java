/*
 * Maps a DomainContact to and from JSON, field by field. The organization field uses the key
 * "organizationName". Reading is lenient, while writing and string parsing report failure by
 * logging and returning null.
 */
package com.lorroza.android.coverpages.business.json;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.business.DomainContact;

import org.json.JSONException;
import org.json.JSONObject;

public class DomainContactJsonJuggler {

    private static final Logger LOG = new Logger(DomainContactJsonJuggler.class);

    /**
     * Every key is read with optString or optBoolean, so missing keys give the defaults instead of
     * throwing. The result is therefore never null for a JSONObject input.
     */
    public static DomainContact fromJson(JSONObject result) {
        DomainContact domainContact = new DomainContact();
        domainContact.id = result.optString("id");
        domainContact.firstName = result.optString("firstName");
        domainContact.lastName = result.optString("lastName");
        domainContact.organization = result.optString("organizationName");
        domainContact.address1 = result.optString("address1");
        domainContact.address2 = result.optString("address2");
        domainContact.country = result.optString("country");
        domainContact.city = result.optString("city");
        domainContact.state = result.optString("state");
        domainContact.postalCode = result.optString("postalCode");
        domainContact.phone = result.optString("phone");
        domainContact.email = result.optString("email");
        domainContact.defaultedData = result.optBoolean("defaultedData");
        domainContact.websiteId = result.optString("websiteId");
        return domainContact;
    }

    /**
     * If any put throws JSONException, the error is logged and null is returned, so callers must
     * handle a null object.
     */
    public static JSONObject toJson(DomainContact domainContact) {
        JSONObject object;
        try {
            object = new JSONObject();
            // org.json's put removes the key when the value is null, so null fields are omitted
            // and fromJson later reads them as the optString default.
            object.put("id", domainContact.id);
            object.put("firstName", domainContact.firstName);
            object.put("lastName", domainContact.lastName);
            object.put("organizationName", domainContact.organization);
            object.put("address1", domainContact.address1);
            object.put("address2", domainContact.address2);
            object.put("country", domainContact.country);
            object.put("city", domainContact.city);
            object.put("state", domainContact.state);
            object.put("postalCode", domainContact.postalCode);
            object.put("phone", domainContact.phone);
            object.put("email", domainContact.email);
            object.put("defaultedData", domainContact.defaultedData);
            object.put("websiteId", domainContact.websiteId);
        } catch (JSONException e) {
            LOG.error("Error serializing domainContact", e);
            object = null;
        }
        return object;
    }

    /**
     * Text that is not a valid JSON object is logged and gives null, while a valid object always
     * yields a contact because fromJson is lenient.
     */
    public static DomainContact fromString(String json) {
        DomainContact contact;
        try {
            JSONObject object = new JSONObject(json);
            contact = fromJson(object);
        } catch (JSONException e) {
            LOG.error("Error deserializing domainContact", e);
            contact = null;
        }
        return contact;
    }
}
