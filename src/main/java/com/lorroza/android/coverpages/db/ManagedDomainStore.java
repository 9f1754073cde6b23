/*
 * Persists managed domains keyed by domain name. Conversion goes through Gson and a JSON string in
 * both directions, and getForSite filters all stored domains by websiteId.
 */
package com.lorroza.android.coverpages.db;

import android.content.Context;

import com.google.gson.Gson;
import com.lorroza.android.coverpages.db.storetemplates.AbstractMultiStore;
import com.lorroza.android.coverpages.external.model.ManagedDomain;
import com.lorroza.android.coverpages.util.functional.Lists;
import com.lorroza.android.coverpages.util.functional.Predicate;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagedDomainStore extends AbstractMultiStore<String, ManagedDomain> {

    private List<ManagedDomain> managedDomains;

    protected ManagedDomainStore(Context context) {
        super(5, context);
    }

    @Override
    protected String getPrimaryKey(ManagedDomain object) {
        return object.name;
    }

    @Override
    protected ManagedDomain convertItemFromJson(JSONObject json) throws JSONException {
        // Gson maps ManagedDomain's fields by name, so renaming a field changes the stored keys
        // and stops older stored data from reading back into it.
        Gson gson = new Gson();
        return gson.fromJson(json.toString(), ManagedDomain.class);
    }

    @Override
    protected JSONObject convertItemToJson(ManagedDomain object) throws JSONException {
        Gson gson = new Gson();
        return new JSONObject(gson.toJson(object));
    }

    public List<ManagedDomain> getForSite(final String websiteId) {
        return Lists.filter(getAll(), new Predicate<ManagedDomain>() {
            @Override
            public boolean apply(ManagedDomain domain) {
                // equals is called on each stored websiteId, so every domain needs a non-null
                // websiteId; a null argument matches nothing.
                return domain.websiteId.equals(websiteId);
            }
        });
    }
}
