/*
 * Base for queued background work: subclasses supply run(), an id and a group id, and may override
 * replaceExisting, which defaults to false. toJson records the class's simple name and the
 * serialization version, and subclasses add their own fields to it.
 */
package com.lorroza.android.coverpages.external.job;

import com.lorroza.android.coverpages.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Job<T> {

    private static final int SERIALIZATION_VERSION = 1;

    abstract T run() throws Throwable;

    public abstract String getId();

    abstract String getGroupId();

    public boolean replaceExisting() {
        return false;
    }

    public JSONObject toJson() throws JSONException {
        return JsonUtils.object(
                "class", getClass().getSimpleName(),
                "version", SERIALIZATION_VERSION);
    }
}
