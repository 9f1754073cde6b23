/*
 * Converts SlideMetadata, a slide id with its layout and positioned slices, to and from JSON. Each
 * slice location pairs integer x, y, width and height with a full slice object, which
 * SliceJsonJuggler writes and parses in both directions, so its content rules apply to every
 * embedded slice.
 */
package com.lorroza.android.coverpages.business.json;

import com.lorroza.android.coverpages.db.model.Layout;
import com.lorroza.android.coverpages.db.model.slice.Slice;
import com.lorroza.android.coverpages.ui.webview.SliceLocation;
import com.lorroza.android.coverpages.ui.webview.SlideMetadata;
import com.lorroza.android.coverpages.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SlideMetadataJsonJuggler {

  /**
   * Creates a slideLayout JSON object.
   */
  public static JSONObject toJson(SlideMetadata slideMetadata) {
    // The layout is written under layoutId by its identifier, the same key that fromJson looks up.
    return JsonUtils.object(
        "slideId", slideMetadata.slideId,
        "layoutId", slideMetadata.layout.identifier,
        "sliceLocations", sliceLocationsToJson(slideMetadata.sliceLocations)
    );
  }

  /**
   * Parses a JSON object into SlideMetadata.
   */
  public static SlideMetadata fromJson(JSONObject json) {
    try {
      // slideId, layoutId and sliceLocations are all required; a missing key or a failure in any
      // embedded slice aborts the parse with a RuntimeException.
      return new SlideMetadata(
          json.getString("slideId"),
          Layout.fromIdentifier(json.getString("layoutId")),
          sliceLocationsFromJson(json.getJSONArray("sliceLocations"))
      );
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
  }

  private static List<SliceLocation> sliceLocationsFromJson(JSONArray sliceLocationsJson) {
    try {
      List<SliceLocation> sliceLocations = new ArrayList<SliceLocation>();
      for (int i = 0; i < sliceLocationsJson.length(); i ++) {
        JSONObject object = sliceLocationsJson.getJSONObject(i);
        JSONObject sliceJSON = object.getJSONObject("slice");
        // The nested slice is parsed first, so a bad slice fails before its coordinates are
        // checked; the four position fields must be present and integer.
        Slice slice = SliceJsonJuggler.fromJson(sliceJSON);
        SliceLocation sliceLocation = new SliceLocation(
            object.getInt("x"),
            object.getInt("y"),
            object.getInt("width"),
            object.getInt("height"),
            slice);
        sliceLocations.add(sliceLocation);
      }
      return sliceLocations;
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
  }

  private static JSONArray sliceLocationsToJson(List<SliceLocation> sliceLocations) {
    JSONArray arr = new JSONArray();
    for (SliceLocation sliceLocation : sliceLocations) {
      // Each location embeds its slice as SliceJsonJuggler.toJson writes it, so an exception from
      // one slice ends the whole conversion.
      arr.put(JsonUtils.object(
          "x", sliceLocation.x,
          "y", sliceLocation.y,
          "width", sliceLocation.width,
          "height", sliceLocation.height,
          "slice", SliceJsonJuggler.toJson(sliceLocation.slice)
      ));
    }
    return arr;
  }
}
