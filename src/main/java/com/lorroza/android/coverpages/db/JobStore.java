/*
 * Persists jobs keyed by their id. Each job writes its own JSON through toJson. Reading takes the
 * "class" field, loads that class from the job package and reflectively calls its static
 * fromJson(JSONObject, Context) with the Context kept from construction.
 */
package com.lorroza.android.coverpages.db;

import android.content.Context;

import com.lorroza.android.coverpages.db.storetemplates.AbstractMultiStore;
import com.lorroza.android.coverpages.external.job.Job;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores jobs, keyed by their id.
 */

public class JobStore extends AbstractMultiStore<String, Job> {


    private static final int VERSION = 1;
    /**
     * Kept only for the reflective fromJson calls, which need a Context.
     */
    private final Context context;

    JobStore(Context context) {
        super(VERSION, context);
        this.context = context;
    }

    @Override
    protected String getPrimaryKey(Job job) {
        return job.getId();
    }

    @Override
    protected Job convertItemFromJson(JSONObject json) throws JSONException {
        try {
            String className = json.getString("class");
            // The stored name is relative: "class":"FooJob" loads
            // com.lorroza.android.coverpages.external.job.FooJob. That class must declare a public
            // static fromJson(JSONObject, Context) that returns a Job.
            Class<?> clazz = Class.forName("com.lorroza.android.coverpages.external.job." + className);
            Method method = clazz.getMethod("fromJson", JSONObject.class, Context.class);
            // The receiver is null because the method is static; an exception thrown inside
            // fromJson arrives as InvocationTargetException.
            return (Job) method.invoke(null, json, context);

        } catch (InvocationTargetException e) {
            throw new RuntimeException("Couldn't deserialize " + json, e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Couldn't deserialize " + json, e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Couldn't deserialize " + json, e);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("Couldn't deserialize " + json, e);
        }
    }

    @Override
    protected JSONObject convertItemToJson(Job job) throws JSONException {
        return job.toJson();
    }
}
