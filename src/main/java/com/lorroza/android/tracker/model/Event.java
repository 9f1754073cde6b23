/*
 * ORMLite-mapped row for one tracked event, created through Builder so the identifier and token
 * pairing is checked. Free-form event data is kept as a JSON text column. getData and setData
 * convert it to and from JSONObject on every call. The database assigns id on insert; retryCount
 * starts at 0 and is changed only through its setter.
 */
package com.lorroza.android.tracker.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable
public class Event {

    /**
     * Assigned by the database on insert; it stays 0 on a freshly built event.
     */
    @DatabaseField(generatedId = true)
    private long id;

    @DatabaseField(canBeNull = false)
    private String name;

    @DatabaseField
    private String identifier;

    @DatabaseField
    private String authToken;

    @DatabaseField(canBeNull = false)
    private Date timestamp;

    /**
     * getData parses a new JSONObject on every call, so changes made to the returned object are
     * not stored unless passed back through setData.
     */
    @DatabaseField
    private String dataJson;

    /**
     * Primitive int, so a built event starts with 0 retries.
     */
    @DatabaseField(canBeNull = false)
    private int retryCount;

    // Required for ormlite
    protected Event() {}

    /**
     * Only Builder calls this. verify checks just the identifier/token pair, so a missing name or
     * timestamp only shows up as an error when the NOT NULL columns are written.
     */
    private Event(final String name, final String identifier, final String authToken, final Date timestamp, final JSONObject data) {
        this.name = name;
        this.identifier = identifier;
        this.authToken = authToken;
        this.timestamp = timestamp;
        setData(data);
    }

    public JSONObject getData() {
        try {
            // A null column gives null data; malformed stored JSON throws unchecked instead of
            // returning a partial object.
            return dataJson == null ? null : new JSONObject(dataJson);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public void setData(final JSONObject data) {
        // Passing null clears the column instead of storing any text.
        setDataJson(data != null ? data.toString() : null);
    }

    public long getId() {
        return id;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    protected void setName(final String name) {
        this.name = name;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getAuthToken() {
        return authToken;
    }

    protected void setIdentifier(final String identifier) {
        this.identifier = identifier;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    protected void setTimestamp(final Date timestamp) {
        this.timestamp = timestamp;
    }

    protected String getDataJson() {
        return dataJson;
    }

    protected void setDataJson(final String dataJson) {
        this.dataJson = dataJson;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(final int retryCount) {
        this.retryCount = retryCount;
    }

    @Override
    public String toString() {
        // Includes dataJson but leaves out authToken, so the debug logs in EventDao do not contain
        // the token.
        return getClass().getSimpleName() + "[ " + name + " for " + identifier + " at: " + timestamp + "] data: " + dataJson;
    }

    /**
     * Collects fields through chained setters, then build checks them and passes them to the
     * private constructor.
     */
    public static class Builder {

        private String name;
        private String identifier;
        private String authToken;
        private Date timestamp;
        private JSONObject data;

        public Builder name(final String name) {
            this.name = name;
            return this;
        }

        public Builder identifier(final String identifier) {
            this.identifier = identifier;
            return this;
        }

        public Builder authToken(final String authToken) {
            this.authToken = authToken;
            return this;
        }

        public Builder timestamp(final Date timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder data(final JSONObject data) {
            this.data = data;
            return this;
        }

        public Event build() {
            verify();
            return new Event(name, identifier, authToken, timestamp, data);
        }

        private void verify() {
            // An identifier without a token is rejected; a token alone or neither is allowed.
            // Example: identifier("abc") alone throws, while adding authToken(...) lets build
            // succeed.
            if (identifier != null && authToken == null) {
                throw new RuntimeException("If identifier is specified, an auth token must be provided.");
            }
        }
    }
}
