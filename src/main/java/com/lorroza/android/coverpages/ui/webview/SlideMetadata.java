/*
 * Holds a slide id, its layout and its slice locations as a value object. Equality and hash code
 * cover all three fields, so two instances with equal contents act as one key in sets and maps.
 */
package com.lorroza.android.coverpages.ui.webview;

import com.lorroza.android.coverpages.db.model.Layout;

import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class SlideMetadata {
  final public String slideId;

  final public Layout layout;

  /**
   * The list is stored as passed, without a copy, so later changes made through the caller's
   * reference show up here.
   */
  final public List<SliceLocation> sliceLocations;

  public SlideMetadata(String slideId, Layout layout, List<SliceLocation> sliceLocations) {
    this.slideId = slideId;
    this.layout = layout;
    this.sliceLocations = sliceLocations;
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    SlideMetadata that = (SlideMetadata) o;

    // List equality compares the slice locations element by element and in order, using
    // SliceLocation's own equals.
    return new EqualsBuilder()
        .append(slideId, that.slideId)
        .append(layout, that.layout)
        .append(sliceLocations, that.sliceLocations)
        .isEquals();
  }

  @Override
  public int hashCode() {
    // Uses the same three fields as equals, so equal objects always get equal hash codes.
    return new HashCodeBuilder(17, 37)
        .append(slideId)
        .append(layout)
        .append(sliceLocations)
        .toHashCode();
  }

  @Override
  public String toString() {
    return "SlideMetadata{" +
        "slideId='" + slideId + '\'' +
        ", layout=" + layout +
        ", sliceLocations=" + sliceLocations +
        '}';
  }
}
