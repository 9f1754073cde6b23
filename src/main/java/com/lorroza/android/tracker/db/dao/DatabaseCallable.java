package com.lorroza.android.tracker.db.dao;

import java.sql.SQLException;

/**
 * A database call whose SQLException the {@link Executor} wraps.
 */
interface DatabaseCallable<T> {
    T call() throws SQLException;
}
