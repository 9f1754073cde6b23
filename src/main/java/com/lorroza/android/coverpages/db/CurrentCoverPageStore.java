/*
 * Keeps a single current cover page in an AbstractSingleItemStore and serializes it with
 * CoverPageJsonJuggler. The copyItem hook delegates to CoverPage.copy whenever the base class
 * needs a duplicate of the item.
 */
package com.lorroza.android.coverpages.db;

import android.content.Context;

import com.lorroza.android.coverpages.business.json.CoverPageJsonJuggler;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.db.storetemplates.AbstractSingleItemStore;

import org.json.JSONException;
import org.json.JSONObject;

public class CurrentCoverPageStore extends AbstractSingleItemStore<CoverPage> {

    CurrentCoverPageStore(Context context) {
        super(5, context);
    }

    @Override
    protected CoverPage copyItem(CoverPage input) {
        return input.copy();
    }

    @Override
    protected CoverPage convertItemFromJson(JSONObject json) throws JSONException {
        return CoverPageJsonJuggler.fromJson(json);
    }

    @Override
    protected JSONObject convertItemToJson(CoverPage object) throws JSONException {
        return CoverPageJsonJuggler.toJson(object);
    }
}
