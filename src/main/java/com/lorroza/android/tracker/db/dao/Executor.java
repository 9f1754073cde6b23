package com.lorroza.android.tracker.db.dao;

import java.sql.SQLException;

class Executor {

    private Executor() { /* not designed to be instantiated */ }

    /**
     * Execute the call on the calling thread, wrapping any SQLException in
     * a RuntimeException.
     *
     * @param call The DB callable to execute
     * @param <T>  Return value type
     * @return The return value after executing the callable
     */
    static <T> T execute(final DatabaseCallable<T> call) {
        try {
            return call.call();
        } catch (SQLException e) {
            // Unchecked wrapping lets the DAO methods drop their throws clauses. The SQLException
            // stays as the cause.
            throw new RuntimeException(e);
        }
    }
}
