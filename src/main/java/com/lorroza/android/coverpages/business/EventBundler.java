/*
 * Flattens a tracker Event into an Android Bundle. The fixed event fields go under fixed keys, and
 * then each entry of the event's JSON data goes under its own key with a matching Bundle type.
 * Because the data is written last, a data key such as "id" replaces the earlier fixed value.
 */
package com.lorroza.android.coverpages.business;

import android.os.Bundle;

import com.lorroza.android.tracker.model.Event;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class EventBundler {

    public static Bundle toBundle(Event event) throws JSONException {
        Bundle bundle = new Bundle();
        bundle.putLong("id", event.getId());
        bundle.putString("authToken", event.getAuthToken());
        bundle.putString("identifier", event.getIdentifier());
        bundle.putString("name", event.getName());
        // The timestamp is stored as epoch milliseconds.
        bundle.putLong("timeStamp", event.getTimestamp().getTime());

        // Copy each of the JSON keys into the bundle
        JSONObject jsonObject = event.getData();
        // The keys come from the object's own iterator, so get(key) finds each one.
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();

            // Insert each value using its explicit type
            Object value = jsonObject.get(key);
            
            if (value instanceof Boolean) {
                bundle.putBoolean(key, ((Boolean)value).booleanValue());
                continue;
            }
            
            if (value instanceof Long) {
                bundle.putLong(key, (Long)value);
                continue;
            } 
            
            // Integers are stored as longs
            if (value instanceof Integer) {
                bundle.putLong(key, (Integer)value);
                continue;
            } 
            
            if (value instanceof Double || value instanceof Float) {
                bundle.putDouble(key, ((Number)value).doubleValue());
                continue;
            } 
            
            // Anything else, such as nested JSON objects, arrays or JSONObject.NULL, is stored as
            // its toString() text; JSONObject.NULL becomes "null".
            bundle.putString(key, value.toString());
            
        }

        return bundle;
    }

}
