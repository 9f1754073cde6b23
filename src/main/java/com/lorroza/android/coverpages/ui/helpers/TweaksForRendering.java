/*
 * Bundles the JSON inputs used for rendering: one tweaks object and two font lists, held in final
 * fields. equals and hashCode pass all three fields through the commons-lang builders, so null
 * fields are allowed and two null fields compare equal.
 */
package com.lorroza.android.coverpages.ui.helpers;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.json.JSONArray;
import org.json.JSONObject;

public class TweaksForRendering {
  public final JSONObject minimalTweaks;
  public final JSONArray typekitFonts;
  public final JSONArray googlefonts;

  public TweaksForRendering(JSONObject minimalTweaks, JSONArray typekitFonts, JSONArray googlefonts) {
    this.minimalTweaks = minimalTweaks;
    this.typekitFonts = typekitFonts;
    this.googlefonts = googlefonts;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    TweaksForRendering that = (TweaksForRendering) o;

    return new EqualsBuilder()
        .append(minimalTweaks, that.minimalTweaks)
        .append(typekitFonts, that.typekitFonts)
        .append(googlefonts, that.googlefonts)
        .isEquals();
  }

  @Override
  public int hashCode() {
    // The builder requires two odd numbers: 17 is the starting value and 37 the multiplier applied
    // before each field is appended.
    return new HashCodeBuilder(17, 37)
        .append(minimalTweaks)
        .append(typekitFonts)
        .append(googlefonts)
        .toHashCode();
  }
}
