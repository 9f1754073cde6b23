/*
 * Converts Subscription objects to and from JSON, with Gson doing the field mapping and the
 * product type handled separately through its string identifier under the type key. The list
 * methods apply the single-object methods to each element in order.
 */
package com.lorroza.android.coverpages.business.json;

import com.google.gson.Gson;
import com.lorroza.android.coverpages.external.model.ProductType;
import com.lorroza.android.coverpages.external.model.Subscription;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionJsonJuggler {

  public static Subscription fromJson(JSONObject json) throws JSONException {
    // Gson fills the Subscription from the object's fields; productType is then set from the
    // required type string, so a missing type throws JSONException.
    Subscription subscription = new Gson().fromJson(json.toString(), Subscription.class);
    subscription.productType = ProductType.fromIdentifier(json.getString("type"));
    return subscription;
  }

  public static List<Subscription> manyFromJson(JSONArray array) throws JSONException {
    List<Subscription> result = new ArrayList<>();

    for (int i = 0; i < array.length(); i++) {
      result.add(fromJson(array.getJSONObject(i)));
    }

    return result;
  }

  public static JSONObject toJson(Subscription sub) throws JSONException {
    Gson gson = new Gson();
    // Gson writes the fields, then type is set to the product type's identifier, replacing any
    // type value Gson produced.
    JSONObject json = new JSONObject(gson.toJson(sub, Subscription.class));
    json.put("type", sub.productType.identifier);
    return json;
  }

  public static JSONArray manyToJson(List<Subscription> subs) throws JSONException {
    JSONArray result = new JSONArray();

    for (int i = 0; i < subs.size(); i++) {
      // put with an index places each result at position i, keeping the source list order.
      result.put(i, toJson(subs.get(i)));
    }

    return result;
  }
}
