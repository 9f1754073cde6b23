/*
 * Keeps billing summaries in an AbstractMultiStore, keyed by each summary's identifier and
 * converted through BillingSummaryJsonJuggler. getForWebsite looks a summary up by the site's
 * identifier, so a summary is found only when its identifier equals the site's identifier string.
 */
package com.lorroza.android.coverpages.db;

import android.content.Context;

import com.lorroza.android.coverpages.business.json.BillingSummaryJsonJuggler;
import com.lorroza.android.coverpages.db.model.BillingSummary;
import com.lorroza.android.coverpages.db.storetemplates.AbstractMultiStore;
import com.lorroza.android.squarespaceapi.Site;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingSummaryStore extends AbstractMultiStore<String, BillingSummary> {

    BillingSummaryStore(Context context) {
        super(5, context);
    }

    @Override
    protected String getPrimaryKey(BillingSummary billingSummary) {
        return billingSummary.identifier;
    }

    @Override
    protected BillingSummary convertItemFromJson(JSONObject json) throws JSONException {
        return BillingSummaryJsonJuggler.fromJson(json);
    }

    @Override
    protected JSONObject convertItemToJson(BillingSummary billingSummary) throws JSONException {
        return BillingSummaryJsonJuggler.toJson(billingSummary);
    }

    public BillingSummary getForWebsite(Site website) {
        // website must be non-null, because its identifier is read directly.
        return getByPrimaryKey(website.identifier);
    }


}
