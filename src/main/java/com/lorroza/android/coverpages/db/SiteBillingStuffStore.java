/*
 * Persists SiteBillingStuff records in an AbstractMultiStore keyed by website id. Each record is
 * turned to and from JSON by SiteBillingStuffJsonJuggler, and lookups go through the inherited
 * primary-key search.
 */
package com.lorroza.android.coverpages.db;

import android.content.Context;

import com.lorroza.android.coverpages.business.json.SiteBillingStuffJsonJuggler;
import com.lorroza.android.coverpages.db.model.SiteBillingStuff;
import com.lorroza.android.coverpages.db.storetemplates.AbstractMultiStore;

import org.json.JSONException;
import org.json.JSONObject;

public class SiteBillingStuffStore extends AbstractMultiStore<String, SiteBillingStuff> {
    SiteBillingStuffStore(Context context) {
        super(5, context);
    }

    @Override
    protected String getPrimaryKey(SiteBillingStuff object) {
        // The website id is the key, so getByWebsiteId only finds a record whose websiteId matches
        // the id passed in exactly.
        return object.websiteId;
    }

    @Override
    protected SiteBillingStuff convertItemFromJson(JSONObject json) throws JSONException {
        return SiteBillingStuffJsonJuggler.fromJson(json);
    }

    @Override
    protected JSONObject convertItemToJson(SiteBillingStuff object) throws JSONException {
        return SiteBillingStuffJsonJuggler.toJson(object);
    }

    /**
     * Passes the id straight to getByPrimaryKey and returns its result unchanged, including when
     * nothing is stored.
     */
    public SiteBillingStuff getByWebsiteId(String websiteId) {
        return getByPrimaryKey(websiteId);
    }
}
