/*
 * Stores slide metadata per snapshot id, wrapping each SlideMetadata in a StorableSlideMetadata so
 * the base store has a key to index. On write, the juggler's JSON is extended with a "snapshotId"
 * field. On read, that field is taken back out and the JSON is handed to the juggler. Callers work
 * only with snapshot ids and bare SlideMetadata.
 */
package com.lorroza.android.coverpages.db;

import android.content.Context;

import com.lorroza.android.coverpages.business.json.SlideMetadataJsonJuggler;
import com.lorroza.android.coverpages.db.model.StorableSlideMetadata;
import com.lorroza.android.coverpages.db.storetemplates.AbstractMultiStore;
import com.lorroza.android.coverpages.ui.webview.SlideMetadata;
import com.lorroza.android.coverpages.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SlideMetadataStore extends AbstractMultiStore<String, StorableSlideMetadata> {

    public SlideMetadataStore(Context context) {
        super(5, context);
    }

    @Override
    protected String getPrimaryKey(StorableSlideMetadata object) {
        return object.snapshotId;
    }

    @Override
    protected StorableSlideMetadata convertItemFromJson(JSONObject json) throws JSONException {
        SlideMetadata slideMetadata = SlideMetadataJsonJuggler.fromJson(json);
        // getString throws JSONException when the field is absent, so an entry stored without it
        // cannot be converted back.
        String snapshotId = json.getString("snapshotId");
        return new StorableSlideMetadata(snapshotId, slideMetadata);
    }

    @Override
    protected JSONObject convertItemToJson(StorableSlideMetadata object) throws JSONException {
        JSONObject json = SlideMetadataJsonJuggler.toJson(object.slideMetadata);
        // The key has to travel inside the JSON, because convertItemFromJson reads it back from
        // this field to rebuild the wrapper.
        return JsonUtils.extend(json, "snapshotId", object.snapshotId);
    }

    public SlideMetadata findBySnapshotId(String snapshotId) {
        StorableSlideMetadata item = getByPrimaryKey(snapshotId);
        // Unwraps the stored item and returns null when getByPrimaryKey finds nothing for the id.
        return item == null ? null : item.slideMetadata;
    }

    public void store(String snapshotId, SlideMetadata slideMetadata) {
        // getPrimaryKey returns this snapshotId, so storing again under the same id addresses the
        // same entry.
        save(new StorableSlideMetadata(snapshotId, slideMetadata));
    }

    public void deleteBySnapshotId(String snapshotId) {
        deleteByPrimaryKey(snapshotId);
    }

}
