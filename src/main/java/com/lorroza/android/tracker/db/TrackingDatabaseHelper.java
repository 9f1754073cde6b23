/*
 * Keeps one shared ORMLite SQLite helper for the tracking database, with one table for each model
 * class in TABLES. getInstance creates the helper on first use and counts each caller. close
 * lowers that count and only closes the real helper and clears the instance once the count reaches
 * zero, so each getInstance must be paired with exactly one close. When the schema version
 * changes, onUpgrade drops and recreates every table, discarding stored rows instead of migrating
 * them. dao() hands out typed DAOs and turns SQL failures into unchecked exceptions.
 */
package com.lorroza.android.tracker.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lorroza.android.tracker.model.Event;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class TrackingDatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "squarespace-tracking";

    /**
     * Raising this number triggers onUpgrade on the next open, which wipes every tracked row.
     */
    private static final int DATABASE_VERSION = 9;

    /**
     * Both onCreate and onUpgrade loop over this set, so adding a model class here is enough to
     * get its table built; HashSet order is unspecified, so tables are not created in any fixed
     * order.
     */
    private static final Set<Class> TABLES = new HashSet<Class>() {{
        add(Event.class);
    }};

    /**
     * Counts getInstance calls not yet matched by close; it is changed together with instance only
     * while holding the class lock.
     */
    private static final AtomicInteger USAGE_COUNT = new AtomicInteger(0);

    private static TrackingDatabaseHelper instance;

    // Make sure the database is only created once
    public static synchronized TrackingDatabaseHelper getInstance(final Context context) {
        if (instance == null) {
            instance = new TrackingDatabaseHelper(context);
        }
        // The count goes up even when the helper already exists, because each call stands for one
        // holder that will later call close.
        USAGE_COUNT.incrementAndGet();
        return instance;
    }

    private TrackingDatabaseHelper(final Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(final SQLiteDatabase database, final ConnectionSource connectionSource) {
        try {
            for (Class aClass : TABLES) {
                TableUtils.createTable(connectionSource, aClass);
            }
        } catch (SQLException e) {
            // Wrapped as unchecked so a failed table creation reaches whoever is opening the
            // database instead of being silently lost.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabase database, final ConnectionSource connectionSource, final int oldVersion, final int newVersion) {

        // Mass drop + recreate the app model tables.
        for (final Class aClass : TABLES) {
            try {
                // The drop error is swallowed so that a table which does not exist yet still gets
                // created on the next line.
                TableUtils.dropTable(connectionSource, aClass, false);
            } catch (Exception e) {
                // ignore
            }
            try {
                TableUtils.createTable(connectionSource, aClass);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Unchecked cast: the caller's target type picks D, for example assigning dao(Event.class) to
     * Dao<Event, Long>. A mismatched type fails with ClassCastException at the caller.
     */
    public <D extends Dao<T, ?>, T> D dao(final Class<T> dataClass) {
        try {
            return (D) getDao(dataClass);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void close() {
        synchronized (TrackingDatabaseHelper.class) {
            // Example: two getInstance calls, then two closes. The count goes 2→1, which does
            // nothing, then 1→0, which closes the helper and nulls instance, so the next
            // getInstance builds a fresh helper.
            if (USAGE_COUNT.decrementAndGet() == 0) {
                super.close();
                instance = null;
            }
        }
    }
}
