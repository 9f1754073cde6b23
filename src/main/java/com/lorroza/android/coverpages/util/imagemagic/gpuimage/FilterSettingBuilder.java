/*
 * Builds a FilterSetting through chained calls. Each setter writes one field of a single
 * FilterSetting held by the builder and returns the builder, and build hands back that same
 * object. Fields never set keep whatever a new FilterSetting starts with. No copy is made, so
 * setters called after build change the setting already returned, and two build calls return the
 * same instance.
 */
package com.lorroza.android.coverpages.util.imagemagic.gpuimage;

public class FilterSettingBuilder {

  /**
   * Created along with the builder and changed in place by every setter, so one builder yields
   * exactly one FilterSetting.
   */
  private FilterSetting filterSetting = new FilterSetting();

  public FilterSettingBuilder brightness(float brightness) {
    filterSetting.brightness = brightness;
    return this;
  }

  public FilterSettingBuilder contrast(float contrast) {
    filterSetting.contrast = contrast;
    return this;
  }

  public FilterSettingBuilder fadeBlue(float fadeBlue) {
    filterSetting.fadeBlue = fadeBlue;
    return this;
  }

  public FilterSettingBuilder fadeGreen(float fadeGreen) {
    filterSetting.fadeGreen = fadeGreen;
    return this;
  }

  public FilterSettingBuilder fadeRed(float fadeRed) {
    filterSetting.fadeRed = fadeRed;
    return this;
  }

  public FilterSettingBuilder fadeStrength(float fadeStrength) {
    filterSetting.fadeStrength = fadeStrength;
    return this;
  }

  /**
   * Takes a title rather than an enum value and resolves it with GradientMap.fromTitle. A title
   * that matches no entry stores null: for example "Gold1" stores null, while "gold-1-1" stores
   * Gold1.
   */
  public FilterSettingBuilder gradientMap(String title) {
    filterSetting.gradientMap = GradientMap.fromTitle(title);
    return this;
  }

  public FilterSettingBuilder gradientMapStrength(float gradientMapStrength) {
    filterSetting.gradientMapStrength = gradientMapStrength;
    return this;
  }

  public FilterSettingBuilder highlights(float highlights) {
    filterSetting.highlights = highlights;
    return this;
  }

  public FilterSettingBuilder lightness(float lightness) {
    filterSetting.lightness = lightness;
    return this;
  }

  public FilterSettingBuilder masterVolume(float masterVolume) {
    filterSetting.masterVolume = masterVolume;
    return this;
  }

  public FilterSettingBuilder multiplyBlue(float multiplyBlue) {
    filterSetting.multiplyBlue = multiplyBlue;
    return this;
  }

  public FilterSettingBuilder multiplyGreen(float multiplyGreen) {
    filterSetting.multiplyGreen = multiplyGreen;
    return this;
  }

  public FilterSettingBuilder multiplyRed(float multiplyRed) {
    filterSetting.multiplyRed = multiplyRed;
    return this;
  }

  public FilterSettingBuilder multiplyStrength(float multiplyStrength) {
    filterSetting.multiplyStrength = multiplyStrength;
    return this;
  }

  public FilterSettingBuilder saturation(float saturation) {
    filterSetting.saturation = saturation;
    return this;
  }

  public FilterSettingBuilder shadows(float shadows) {
    filterSetting.shadows = shadows;
    return this;
  }

  public FilterSettingBuilder softlightBlue(float softlightBlue) {
    filterSetting.softlightBlue = softlightBlue;
    return this;
  }

  public FilterSettingBuilder softlightGreen(float softlightGreen) {
    filterSetting.softlightGreen = softlightGreen;
    return this;
  }

  public FilterSettingBuilder softlightRed(float softlightRed) {
    filterSetting.softlightRed = softlightRed;
    return this;
  }

  public FilterSettingBuilder softlightStrength(float softlightStrength) {
    filterSetting.softlightStrength = softlightStrength;
    return this;
  }

  public FilterSettingBuilder temperature(float temperature) {
    filterSetting.temperature = temperature;
    return this;
  }

  public FilterSettingBuilder tint(float tint) {
    filterSetting.tint = tint;
    return this;
  }

  /**
   * Returns the live instance rather than a snapshot, so use a new builder for each independent
   * setting.
   */
  public FilterSetting build() {
    return filterSetting;
  }
}
