/*
 * Keeps items of type T in an in-memory concurrent map keyed by a subclass-supplied primary key,
 * and mirrors each change into a PreferenceStore as one JSON string per item. The constructor
 * reloads that map from the store. Each write updates the map first and then passes the matching
 * store write to ThreadUtils.execute. Subclasses supply JSON conversion in both directions and the
 * key for an item.
 */
package com.lorroza.android.coverpages.db.storetemplates;

import android.content.Context;

import com.lorroza.android.coverpages.db.PreferenceStore;
import com.lorroza.android.coverpages.util.ThreadUtils;
import com.lorroza.android.coverpages.util.functional.Lists;
import com.lorroza.android.coverpages.util.functional.Predicate;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Generic implementation of a {@link MultiStore}.<br/><br/>
 * Operations which update the store will also asynchronously update the persistence data. Constructing a new instance of this
 * object will cause it to retrieve all data from persistent storage.<br/><br/>
 * Subclasses must implement primary key access and JSON conversion methods.
 */
public abstract class AbstractMultiStore<E, T> implements MultiStore<T> {

    /**
     * Each item is stored under this prefix plus its key, e.g. key 42 becomes "item_42", and
     * loading skips any entry without the prefix.
     */
    private static final String ITEM_PREFIX = "item_";

    private final ConcurrentMap<E, T> cache = new ConcurrentHashMap<>();

    private final PreferenceStore store;

    protected AbstractMultiStore(int version, Context context) {
        this.store = new PreferenceStore(getClass(), version, context);
        retrieveState();
    }

    private void retrieveState() {
        for (Map.Entry<String, String> entry : store.getAllStrings().entrySet()) {
            if (entry.getKey().startsWith(ITEM_PREFIX)) {
                T item = convertItemFromJsonInternal(entry.getValue());
                // Entries that convert to null or have no key are dropped, since ConcurrentHashMap
                // rejects null keys.
                if (item != null && getPrimaryKey(item) != null) {
                    cache.put(getPrimaryKey(item), item);
                }
            }

        }
    }

    private T convertItemFromJsonInternal(String jsonText) {
        try {
            return convertItemFromJson(new JSONObject(jsonText));
        } catch (JSONException e) {
            // Malformed JSON surfaces as an unchecked exception, so one bad stored entry makes the
            // constructor throw.
            throw new RuntimeException(e);
        }
    }


    private String convertItemToJsonInternal(T object) {
        try {
            return convertItemToJson(object).toString();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }


    @Override
    public void save(T item) {
        E key = getPrimaryKey(item);
        // ConcurrentHashMap rejects null keys and values, so both the item and its primary key
        // must be non-null. The cache change is visible to getAll and query at once, before the
        // store write runs.
        cache.put(key, item);

        ThreadUtils.execute(() -> store.putString(ITEM_PREFIX + key, convertItemToJsonInternal(item)));
    }


    @Override
    public void delete(T item) {
        E key = getPrimaryKey(item);
        deleteByPrimaryKey(key);
    }

    @Override
    public void replace(List<T> items) {
        // keySet is a live view, so it also holds the keys just put. Those keys are in newKeys and
        // are skipped, leaving only keys absent from items to be deleted.
        Set<E> oldKeys = cache.keySet();
        Set<E> newKeys = new HashSet<>();
        for (T item : items) {

            E key = getPrimaryKey(item);
            newKeys.add(key);
            cache.put(key, item);

            ThreadUtils.execute(() -> store.putString(ITEM_PREFIX + key, convertItemToJsonInternal(item)));
        }
        for (E oldKey : oldKeys) {
            if (!newKeys.contains(oldKey)) {
                delete(cache.get(oldKey));
            }
        }

    }

    @Override
    public void clear() {
        cache.clear();

        ThreadUtils.execute(() -> store.clear());
    }

    @Override
    public List<T> getAll() {
        return new ArrayList<>(cache.values());
    }

    @Override
    public List<T> query(Predicate<T> predicate) {
        return Lists.filter(new ArrayList<>(cache.values()), predicate);
    }

    protected T getByPrimaryKey(E primaryKey)  {
        // A null key returns null rather than reaching the map, which would throw.
        return primaryKey == null ? null : cache.get(primaryKey);
    }

    protected void deleteByPrimaryKey(E primaryKey)  {
        if (primaryKey != null) {
            cache.remove(primaryKey);

            ThreadUtils.execute(() -> store.delete(ITEM_PREFIX + primaryKey));
        }
    }

    protected PreferenceStore getStore() {
        return store;
    }



    // JSON Convert

    protected abstract JSONObject convertItemToJson(T item) throws JSONException;

    protected abstract T convertItemFromJson(JSONObject object) throws JSONException;

    // Misc

    protected abstract E getPrimaryKey(T item);
}
