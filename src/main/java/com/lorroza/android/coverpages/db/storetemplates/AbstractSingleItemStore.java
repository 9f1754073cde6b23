package com.lorroza.android.coverpages.db.storetemplates;

import android.content.Context;
import android.text.TextUtils;

import com.lorroza.android.coverpages.db.PreferenceStore;
import com.lorroza.android.coverpages.util.ThreadUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Generic implementation of a {@link SingleItemStore}.<br/><br/>
 * Setting the item will also asynchronously update the persistence data. Constructing a new instance of this
 * object will cause it to retrieve all data from persistent storage. <br/><br/>
 * Subclasses must implement a copy method and JSON conversion methods.
 */
public abstract class AbstractSingleItemStore<T> implements SingleItemStore<T> {

    private static final String ITEM = "item";

    private volatile T currentItem;

    private final PreferenceStore store;

    protected AbstractSingleItemStore(int version, Context context) {
        // Loading runs in this constructor, so the subclass conversion methods run before the
        // subclass's own fields are initialised.
        this.store = new PreferenceStore(getClass(), version, context);
        retrieveState();
    }


    @Override
    public synchronized void clear() {
        currentItem = null;
        // Unlike setItem, this clears storage on the calling thread.
        store.clear();
    }

    @Override
    public void setItem(T item) {
        // Holds a copy, so later edits to the caller's object are not stored until setItem is
        // called again.
        this.currentItem = copyItem(item);
        ThreadUtils.execute(() -> storeState());
    }


    @Override
    public T getItem() {
        // Returns the held copy itself, not a new one.
        return this.currentItem;
    }

    protected synchronized void storeState() {

        // A null item writes nothing, so the previously saved JSON stays in storage.
        if (currentItem != null) {

            try {
                JSONObject current = convertItemToJson(currentItem);
                store.putString(ITEM, current.toString());
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected void retrieveState() {

        String currentJson = store.getString(ITEM);

        // Missing or empty saved text leaves the item null. Malformed JSON throws out of the
        // constructor.
        if (!TextUtils.isEmpty(currentJson)) {
            try {
                currentItem = convertItemFromJson(new JSONObject(currentJson));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    // JSON Convert

    protected abstract JSONObject convertItemToJson(T item) throws JSONException;

    protected abstract T convertItemFromJson(JSONObject object) throws JSONException;

    // Misc

    protected abstract  T copyItem(T src);
}
