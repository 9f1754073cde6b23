package com.lorroza.android.coverpages.db;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences of one store, named by the store's class and its version, so that a new
 * version starts from empty. Absent keys read as null, 0 or false.
 */
public class PreferenceStore {

    private final SharedPreferences preferences;

    public PreferenceStore(Class<?> owner, int version, Context context) {
        preferences = context.getSharedPreferences(owner.getName() + "_v" + version, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Every entry whose value is a string.
     */
    public Map<String, String> getAllStrings() {
        Map<String, String> strings = new HashMap<>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (entry.getValue() instanceof String) {
                strings.put(entry.getKey(), (String) entry.getValue());
            }
        }
        return strings;
    }

    public void delete(String key) {
        preferences.edit().remove(key).apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
