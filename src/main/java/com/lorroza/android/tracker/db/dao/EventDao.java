/*
 * Wraps an ORMLite Dao for Event with logged insert, update, delete and lookup methods. Each runs
 * through Executor on the calling thread, so callers get a RuntimeException instead of a checked
 * SQLException. Write methods return nothing; lookups return whatever the Dao returns.
 */
package com.lorroza.android.tracker.db.dao;

import com.j256.ormlite.dao.Dao;
import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.tracker.model.Event;

import java.sql.SQLException;
import java.util.List;

public class EventDao {

    private final static Logger LOG = new Logger(EventDao.class);

    /**
     * Keyed by Event's database-generated long id.
     */
    private final Dao<Event, Long> dao;

    public EventDao(final Dao<Event, Long> dao) {
        this.dao = dao;
    }

    public void insert(final Event event) {
        LOG.debug("Inserting: " + event);
        Executor.execute(new DatabaseCallable<Void>() {
            @Override
            public Void call() throws SQLException {
                // ORMLite's create stores the generated id back into the passed event, so its
                // getId is valid after insert returns.
                dao.create(event);
                return null;
            }
        });
    }

    public void update(final Event event) {
        LOG.debug("Updating: " + event);
        Executor.execute(new DatabaseCallable<Void>() {
            @Override
            public Void call() throws SQLException {
                // Matches the row by the event's id, so the event must have been inserted first.
                dao.update(event);
                return null;
            }
        });
    }

    public void delete(final Event event) {
        LOG.debug("Deleting: " + event);
        Executor.execute(new DatabaseCallable<Void>() {
            @Override
            public Void call() throws SQLException {
                dao.delete(event);
                return null;
            }
        });
    }

    public Event findById(final long id) {
        LOG.debug("Finding by id: " + id);
        return Executor.execute(new DatabaseCallable<Event>() {
            @Override
            public Event call() throws SQLException {
                // ORMLite returns null here when no row has this id.
                return dao.queryForId(id);
            }
        });
    }

    public List<Event> getAllUnsentEvents() {
        return Executor.execute(new DatabaseCallable<List<Event>>() {
            @Override
            public List<Event> call() throws SQLException {
                // queryForAll applies no filter, so the result is every stored event row, or an
                // empty list when the table is empty.
                return dao.queryForAll();
            }
        });
    }
}
