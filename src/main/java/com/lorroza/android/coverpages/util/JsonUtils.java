package com.lorroza.android.coverpages.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

  /**
   * Creates a new JSONObject from a list of name-value pairs.
   */
  public static JSONObject object(Object... nameValue) {
    return extend(new JSONObject(), nameValue);
  }


  /**
   * Extends a JSONObject with a list of name-value pairs.
   */
  public static JSONObject extend(JSONObject json, Object... nameValue) {
    try {
      String name = null;
      // Even indexes are names and odd indexes are values. For example, ("a", 1, "b", 2) gives
      // {"a":1,"b":2}. A trailing name without a value is dropped, and a repeated name keeps its
      // last value.
      for (int i = 0; i < nameValue.length; i++) {
        Object item = nameValue[i];
        if (i % 2 == 0) {
          // Name of the item.
          name = item.toString();
        } else {
          // Value.
          json.put(name, item);
        }
      }

      return json;
    } catch (JSONException e) {
      // put rejects values such as non-finite numbers; those errors are rethrown unchecked.
      throw new RuntimeException(e);
    }
  }

  /**
   * Creates a new JSONArray and adds a list of objects.
   * Use this method to mimic JavaScripts way of initializing JSON arrays.
   */
  public static JSONArray array(Object... objects) {
    JSONArray json = new JSONArray();
    for (int i = 0; i < objects.length; i++) {
      Object item = objects[i];
      json.put(item);
    }

    return json;
  }

  /**
   * Returns the long for that key, or 0 if it doesn't exist.
   */
  public static long getLongOrZero(JSONObject json, String key) {
    try {
      // A key that is present but whose value cannot be read as a long throws instead of returning
      // 0.
      return json.has(key) ? json.getLong(key) : 0;
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Wraps a string in double quotes and escapes the
   * necessary characters inside of it.
   */
  public static String escape(String value) {
    // The quotes are part of the result, so a"b becomes "a\"b" including the outer quotes.
    return '"' + net.minidev.json.JSONObject.escape(value) + '"';
  }
}
