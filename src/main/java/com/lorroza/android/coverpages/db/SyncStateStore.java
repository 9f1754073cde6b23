/*
 * Records which combinations of image, snapshot and filter setting have already been pushed, as
 * boolean flags in a PreferenceStore. getKey turns each combination into one key, and clear
 * forgets them all.
 */
package com.lorroza.android.coverpages.db;

import android.content.Context;

import com.lorroza.android.coverpages.util.BinaryUtils;
import com.lorroza.android.coverpages.util.imagemagic.gpuimage.FilterSetting;

public class SyncStateStore {

    private final PreferenceStore store;

    SyncStateStore(Context context) {
        store = new PreferenceStore(SyncStateStore.class, 5, context);
    }

    public void setDidPushImage(String imageId, String snapshotId, FilterSetting filterSetting) {
        store.putBoolean(getKey(imageId, snapshotId, filterSetting), true);
    }

    public boolean getDidPushImage(String imageId, String snapshotId, FilterSetting filterSetting) {
        return store.getBoolean(getKey(imageId, snapshotId, filterSetting));
    }

    private String getKey(String imageId, String snapshotId, FilterSetting filterSetting) {
        // Only the filter's hashCode enters the key, so two settings with equal hash codes share
        // one flag, and filterSetting must be non-null. For example, image "a" with snapshot "b"
        // gives "image_a_b_" followed by the encoded hash.
        return "image" + "_" + imageId + "_" + snapshotId + "_" + BinaryUtils.intToBase64(filterSetting.hashCode());
    }

    public void clear() {
        store.clear();
    }
}
