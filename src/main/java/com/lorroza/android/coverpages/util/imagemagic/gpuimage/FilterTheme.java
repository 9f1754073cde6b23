package com.lorroza.android.coverpages.util.imagemagic.gpuimage;

import android.graphics.Color;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Pairs a filter setting with a text color. The name is only for debugging.
 */
public class FilterTheme {

  /**
   * A text color of -1 is 0xFFFFFFFF, which Android reads as opaque white.
   */
  public static final FilterTheme NO_THEME = new FilterTheme(new FilterSetting(), -1, "special 'null' theme");

  @Override
  public String toString() {
    return "Theme{" +
        "filterSettings=" + filterSetting +
        ", textColor=" + textColor +
        ", debugDescription='" + name + '\'' +
        '}';
  }

  /**
   * Equality and hash use only textColor and filterSetting, so themes that differ only by name are
   * equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    FilterTheme theme = (FilterTheme) o;
    return new EqualsBuilder().append(textColor, theme.textColor)
                              .append(filterSetting, theme.filterSetting)
                              .isEquals();
  }

  @Override
  public int hashCode() {
    return new HashCodeBuilder(17, 37).append(filterSetting)
                                      .append(textColor)
                                      .toHashCode();
  }

  /**
   * Creates a theme whose text color is given as red, green and blue fractions.
   *
   * @param blue            percent of blue 0-1
   * @param debugDescription a short description for debugging purposes
   * @param green           percent of green 0-1
   * @param red             percent of red 0-1
   * @param filterSetting   the filter setting of the theme
   */
  public FilterTheme(FilterSetting filterSetting, float red, float green, float blue, String debugDescription) {
    this.filterSetting = filterSetting;
    // Fractions are scaled and truncated, not rounded: 0.5 gives 127 and 1.0 gives 255.
    textColor = Color.rgb((int) (255 * red), (int) (255 * green), (int) (255 * blue));
    name = debugDescription;
  }

  /**
   * Creates a theme with the given text color.
   *
   * @param tColor          int color
   * @param debugDescription a short description for debugging purposes
   * @param filterSetting   the filter setting of the theme
   */
  public FilterTheme(FilterSetting filterSetting, int tColor, String debugDescription) {
    this.filterSetting = filterSetting;
    textColor = tColor;
    name = debugDescription;
  }

  public final FilterSetting filterSetting;

  public final int textColor;

  public final String name;

}
