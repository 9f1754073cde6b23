/*
 * Keeps a single DomainContact in an AbstractSingleItemStore. The base class's copy hook uses
 * DomainContact.copy, and JSON conversion goes through DomainContactJsonJuggler. This constructor
 * is public, unlike the package-private constructors of most sibling stores.
 */
package com.lorroza.android.coverpages.db;

import android.content.Context;

import com.lorroza.android.coverpages.business.DomainContact;
import com.lorroza.android.coverpages.business.json.DomainContactJsonJuggler;
import com.lorroza.android.coverpages.db.storetemplates.AbstractSingleItemStore;

import org.json.JSONException;
import org.json.JSONObject;

public class DomainContactStore extends AbstractSingleItemStore<DomainContact> {

    public DomainContactStore(Context context) {
        super(5, context);
    }

    @Override
    protected DomainContact copyItem(DomainContact input) {
        return input.copy();
    }

    @Override
    protected DomainContact convertItemFromJson(JSONObject json) throws JSONException {
        return DomainContactJsonJuggler.fromJson(json);
    }

    @Override
    protected JSONObject convertItemToJson(DomainContact object) throws JSONException {
        return DomainContactJsonJuggler.toJson(object);
    }
}
