/*
 * Records a schema version number in the database_version shared preferences. isOutOfDate compares
 * the stored number with DATABASE_VERSION, and update writes the current number.
 */
package com.lorroza.android.coverpages.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Switching to another JSON juggler would change the stored format of the current page.
 */
public class DatabaseVersionStore {
    public static final int DATABASE_VERSION = 5;
    private final SharedPreferences sharedPreferences;

    protected DatabaseVersionStore(Context context) {
        sharedPreferences = context.getSharedPreferences("database_version", Context.MODE_PRIVATE);
    }

    public boolean isOutOfDate() {
        return getPreviousVersion() != DATABASE_VERSION;
    }

    public void update() {
        sharedPreferences.edit().putInt("version", DATABASE_VERSION).commit();
    }

    private int getPreviousVersion() {
        // When nothing is stored, the default is DATABASE_VERSION itself, so a fresh install never
        // reports out of date. A stored 4 against 5 does report it until update runs.
        return sharedPreferences.getInt("version", DATABASE_VERSION);
    }
}
