/*
 * Maps a Slide to and from a flat JSON object holding its id, timestamps, websiteId, collectionId
 * and layout identifier.
 */
package com.lorroza.android.coverpages.business.json;

import com.lorroza.android.coverpages.db.model.Layout;
import com.lorroza.android.coverpages.db.model.Slide;
import com.lorroza.android.coverpages.util.JsonUtils;

import org.json.JSONObject;

public class SlideJsonJuggler {

  public static Slide fromJson(JSONObject obj) {
    // Every field uses an opt read, so absent keys become empty strings or 0 instead of failing.
    return new Slide(
        obj.optString("id"),
        obj.optLong("updatedOn"),
        obj.optLong("createdOn"),
        obj.optString("websiteId"),
        obj.optString("collectionId"),
        Layout.fromIdentifier(obj.optString("layoutIdentifier")));
  }

  public static JSONObject toJson(Slide slide) {
    // type is always written as 1, and fromJson does not read it back.
    return JsonUtils.object(
        "id", slide.id,
        "updatedOn", slide.updatedOn,
        "createdOn", slide.createdOn,
        "websiteId", slide.websiteId,
        "collectionId", slide.collectionId,
        "layoutIdentifier", slide.layout.identifier,
        "type", 1
    );
  }
}
