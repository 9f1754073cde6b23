/*
 * Persists cover pages in an AbstractMultiStore keyed by their local id and converts them with
 * CoverPageJsonJuggler. Deleting a page also writes a tombstone boolean into the underlying store,
 * and wasDeleted reads that flag back.
 */
package com.lorroza.android.coverpages.db;

import android.content.Context;

import com.lorroza.android.coverpages.business.json.CoverPageJsonJuggler;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.db.storetemplates.AbstractMultiStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores details about individual cover pages.
 */
public class CoverPageStore extends AbstractMultiStore<Long, CoverPage> {

    CoverPageStore(Context context) {
        super(5, context);
    }

    public CoverPage getByLocalId(long localId) {
        return getByPrimaryKey(localId);
    }

    @Override
    protected Long getPrimaryKey(CoverPage coverPage) {
        return coverPage.getLocalId();
    }

    @Override
    protected CoverPage convertItemFromJson(JSONObject json) throws JSONException {
        return CoverPageJsonJuggler.fromJson(json);
    }

    @Override
    protected JSONObject convertItemToJson(CoverPage coverPage) throws JSONException {
        return CoverPageJsonJuggler.toJson(coverPage);
    }

    private static final String TOMBSTONE_PREFIX = "tombstone_";

    // Leaves a tombstone flag so that deleted cover pages can be recognized later.
    @Override
    public void delete(CoverPage item) {
        super.delete(item);
        // The tombstone key uses getId(), not the local id that serves as the primary key; an id
        // of 42 gives the key tombstone_42.
        getStore().putBoolean(TOMBSTONE_PREFIX + item.getId(), true);
    }

    public boolean wasDeleted(CoverPage item) {
        // Reads the flag written by delete from the same store that holds the items.
        return getStore().getBoolean(TOMBSTONE_PREFIX + item.getId());
    }
}
