package com.lorroza.android.ui.typeface;

import android.graphics.Typeface;

import com.lorroza.android.ui.typeface.util.AvailableTypeface;

import java.util.concurrent.ConcurrentHashMap;

public class TypefaceCache {
    private static TypefaceCache cache = new TypefaceCache();
    private ConcurrentHashMap<AvailableTypeface, Typeface> mTypefaceHashMap;

    /**
     * Private constructor
     */
    private TypefaceCache() {
        mTypefaceHashMap = new ConcurrentHashMap<AvailableTypeface, Typeface>();
    }

    /**
     * Get the cache instance singleton
     */
    public synchronized static TypefaceCache getInstance() {
        if (cache == null)
            cache = new TypefaceCache();
        return cache;
    }

    /**
     * Check if the map has a typeface
     *
     * @param typeface The typeface to check
     */
    public boolean hasTypeface(AvailableTypeface typeface) {
        // Entries are only ever added, never removed, so once this returns true a later
        // getTypeface call still finds a value.
        return mTypefaceHashMap.containsKey(typeface);
    }

    /**
     * Return the typeface associated with the given available typeface
     */
    public Typeface getTypeface(AvailableTypeface typeface) {
        return mTypefaceHashMap.get(typeface);
    }

    /**
     * Associate a new typeface with the given available typeface
     */
    public void putTypeface(AvailableTypeface type, Typeface typeface) {
        // The map rejects null keys and values, so a null argument throws NullPointerException;
        // putting an existing key replaces its typeface.
        mTypefaceHashMap.put(type, typeface);
    }
}
