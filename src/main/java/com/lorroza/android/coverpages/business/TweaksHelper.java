/*
 * Reads and writes named style settings held as strings in a Tweaks object's values map, and
 * prepares them for rendering. Each setter turns an app-level choice (scrim color, nav or social
 * button theme, foreground color) into one or more string entries under fixed keys. The matching
 * getters parse those entries back, and fall back to a default theme when the stored pair of
 * strings matches no known combination. getChangedTweaks does the diffing: it keeps only the
 * entries whose value differs from a layout's defaults, and getTweaksForRendering and
 * getRenderableChangedTweaks both build on it. All methods are static and act directly on the maps
 * passed in.
 */
package com.lorroza.android.coverpages.business;

import android.graphics.Color;

import com.lorroza.android.coverpages.business.json.TweaksJsonJuggler;
import com.lorroza.android.coverpages.db.model.Layout;
import com.lorroza.android.coverpages.db.model.NavButtonTheme;
import com.lorroza.android.coverpages.db.model.SocialButtonTheme;
import com.lorroza.android.coverpages.db.model.tweaks.Tweaks;
import com.lorroza.android.coverpages.util.ColorUtils;
import com.lorroza.android.coverpages.util.imagemagic.gpuimage.FilterTheme;

import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import json2java.DefaultTweaks;
import json2java.FilterThemes;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class that encapsulates the logic for accessing some commonly used values from
 * the Tweaks object.
 */
public class TweaksHelper {

  /**
   * Value object that bundles the diffed tweaks with the two font arrays taken from the full
   * tweaks JSON. Equality and hash are computed from all three fields, appended in the same order
   * in equals and hashCode.
   */
  public static class TweaksForRendering {
    /**
     * Holds only the tweaks whose values differ from the layout's defaults, as built by
     * getTweaksForRendering.
     */
    public final JSONObject minimalTweaks;

    /**
     * Read from the "typekitFonts" entry of the tweaks JSON.
     */
    public final JSONArray typekitFonts;
    /**
     * Read from the "webFonts" entry of the tweaks JSON.
     */
    public final JSONArray googlefonts;

    /**
     * Stores the three references as passed, with no copying and no null checks.
     */
    public TweaksForRendering(JSONObject minimalTweaks, JSONArray typekitFonts, JSONArray googlefonts) {
      this.minimalTweaks = minimalTweaks;
      this.typekitFonts = typekitFonts;
      this.googlefonts = googlefonts;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      // Comparing getClass rather than using instanceof means an instance of a subclass never
      // equals a plain TweaksForRendering.
      if (o == null || getClass() != o.getClass()) return false;

      TweaksForRendering that = (TweaksForRendering) o;

      // EqualsBuilder compares each pair through its equals method and treats two nulls as equal.
      return new EqualsBuilder()
          .append(minimalTweaks, that.minimalTweaks)
          .append(typekitFonts, that.typekitFonts)
          .append(googlefonts, that.googlefonts)
          .isEquals();
    }

    @Override
    public int hashCode() {
      // 17 is the initial value and 37 the multiplier; HashCodeBuilder requires both to be odd.
      // Objects that equals treats as equal therefore get the same hash.
      return new HashCodeBuilder(17, 37)
          .append(minimalTweaks)
          .append(typekitFonts)
          .append(googlefonts)
          .toHashCode();
    }
  }

  /**
   * Keys into Tweaks.values. Lookups are exact string matches, so changing a constant's text stops
   * it from finding entries stored under the old text.
   */
  private static final String TWITTER_META_COLOR = "twitter-meta-color";
  private static final String TWEET_BODY_COLOR = "tweet-body-color";
  private static final String TWEET_DISPLAY_NAME_COLOR = "tweet-display-name-color";
  private static final String PASSWORD_TEXT_COLOR = "password-text-color";
  private static final String BRANDING_COLOR = "branding-color";
  private static final String NAVIGATION_COLOR = "navigation-color";
  private static final String BUTTON_COLOR = "button-color";
  private static final String BUTTON_TEXT_COLOR = "button-text-color";
  private static final String BODY_COLOR = "body-color";
  private static final String SOCIAL_ICONS_CUSTOM_COLOR = "social-icons-custom-color";
  private static final String PASSWORD_COLOR = "password-color";
  private static final String LOCK_STYLE = "lock-style";
  private static final String LOCK_SHAPE = "lock-shape";
  private static final String LOCK_SIZE = "lock-size";
  private static final String LOCK_COLOR = "lock-color";
  private static final String HEADING_COLOR = "heading-color";
  private static final String TRACK_COLOR = "track-color";

  private static final String ALIGNMENT = "alignment";
  private static final String MAP_STYLE = "map-style";
  private static final String AUTO_OVERLAY = "auto-overlay";
  private static final String OVERLAY_COLOR = "overlay-color";
  private static final String HORIZONTAL_POSITIONING = "horizontal-positioning";

  private static final String SOCIAL_ICONS_STYLE = "social-icons-style";
  private static final String SOCIAL_ICONS_SHAPE = "social-icons-shape";
  private static final String SOCIAL_ICONS_SIZE = "social-icons-size";
  private static final String SOCIAL_ICONS_COLOR_STANDARD = "social-icons-color-standard";


  /**
   * Each font group is stored as separate flat keys, one per property, and each key is prefixed by
   * the group's own key.
   */
  private static final String HEADING_FONT = "heading-font";
  private static final String HEADING_FONT_FONT_FAMILY = "heading-font-font-family";
  private static final String HEADING_FONT_FONT_STYLE = "heading-font-font-style";
  private static final String HEADING_FONT_FONT_WEIGHT = "heading-font-font-weight";
  private static final String HEADING_FONT_FONT_SIZE = "heading-font-font-size";
  private static final String HEADING_FONT_LETTER_SPACING = "heading-font-letter-spacing";
  private static final String HEADING_FONT_TEXT_TRANSFORM = "heading-font-text-transform";
  private static final String HEADING_FONT_LINE_HEIGHT = "heading-font-line-height";

  private static final String HEADING_FONT_FONT_FAMILY_ARRAY = "heading-font-font-family-array";
  private static final String HEADING_FONT_FONT_STYLE_ARRAY = "heading-font-font-style-array";
  private static final String HEADING_FONT_FONT_WEIGHT_ARRAY = "heading-font-font-weight-array";
  private static final String HEADING_FONT_FONT_SIZE_ARRAY = "heading-font-font-size-array";
  private static final String HEADING_FONT_LETTER_SPACING_ARRAY = "heading-font-letter-spacing-array";
  private static final String HEADING_FONT_TEXT_TRANSFORM_ARRAY = "heading-font-text-transform-array";
  private static final String HEADING_FONT_LINE_HEIGHT_ARRAY = "heading-font-line-height-array";


  private static final String TRACK_FONT = "track-font";
  private static final String TRACK_FONT_FONT_FAMILY = "track-font-font-family";
  private static final String TRACK_FONT_FONT_STYLE = "track-font-font-style";
  private static final String TRACK_FONT_FONT_WEIGHT = "track-font-font-weight";
  private static final String TRACK_FONT_FONT_SIZE = "track-font-font-size";
  private static final String TRACK_FONT_LETTER_SPACING = "track-font-letter-spacing";
  private static final String TRACK_FONT_TEXT_TRANSFORM = "track-font-text-transform";

  private static final String TRACK_FONT_FONT_FAMILY_ARRAY = "track-font-font-family-array";
  private static final String TRACK_FONT_FONT_STYLE_ARRAY = "track-font-font-style-array";
  private static final String TRACK_FONT_FONT_WEIGHT_ARRAY = "track-font-font-weight-array";
  private static final String TRACK_FONT_FONT_SIZE_ARRAY = "track-font-font-size-array";
  private static final String TRACK_FONT_LETTER_SPACING_ARRAY = "track-font-letter-spacing-array";
  private static final String TRACK_FONT_TEXT_TRANSFORM_ARRAY = "track-font-text-transform-array";
  private static final String SHOW_TRACK_TITLE = "show-track-title";


  private static final String TWITTER_META_FONT = "twitter-meta-font";
  private static final String TWITTER_META_FONT_FONT_FAMILY = "twitter-meta-font-font-family";
  private static final String TWITTER_META_FONT_FONT_STYLE = "twitter-meta-font-font-style";
  private static final String TWITTER_META_FONT_FONT_WEIGHT = "twitter-meta-font-font-weight";
  private static final String TWITTER_META_FONT_FONT_SIZE = "twitter-meta-font-font-size";
  private static final String TWITTER_META_FONT_LETTER_SPACING = "twitter-meta-font-letter-spacing";
  private static final String TWITTER_META_FONT_TEXT_TRANSFORM = "twitter-meta-font-text-transform";
  private static final String TWITTER_META_FONT_LINE_HEIGHT = "twitter-meta-font-line-height";

  private static final String TWITTER_META_FONT_FONT_FAMILY_ARRAY = "twitter-meta-font-font-family-array";
  private static final String TWITTER_META_FONT_FONT_STYLE_ARRAY = "twitter-meta-font-font-style-array";
  private static final String TWITTER_META_FONT_FONT_WEIGHT_ARRAY = "twitter-meta-font-font-weight-array";
  private static final String TWITTER_META_FONT_FONT_SIZE_ARRAY = "twitter-meta-font-font-size-array";
  private static final String TWITTER_META_FONT_LETTER_SPACING_ARRAY = "twitter-meta-font-letter-spacing-array";
  private static final String TWITTER_META_FONT_TEXT_TRANSFORM_ARRAY = "twitter-meta-font-text-transform-array";
  private static final String TWITTER_META_FONT_LINE_HEIGHT_ARRAY = "twitter-meta-font-line-height-array";


  private static final String TWEET_BODY_FONT = "tweet-body-font";
  private static final String TWEET_BODY_FONT_FONT_FAMILY = "tweet-body-font-font-family";
  private static final String TWEET_BODY_FONT_FONT_STYLE = "tweet-body-font-font-style";
  private static final String TWEET_BODY_FONT_FONT_WEIGHT = "tweet-body-font-font-weight";
  private static final String TWEET_BODY_FONT_FONT_SIZE = "tweet-body-font-font-size";
  private static final String TWEET_BODY_FONT_LETTER_SPACING = "tweet-body-font-letter-spacing";
  private static final String TWEET_BODY_FONT_TEXT_TRANSFORM = "tweet-body-font-text-transform";
  private static final String TWEET_BODY_FONT_LINE_HEIGHT = "tweet-body-font-line-height";

  private static final String TWEET_BODY_FONT_FONT_FAMILY_ARRAY = "tweet-body-font-font-family-array";
  private static final String TWEET_BODY_FONT_FONT_STYLE_ARRAY = "tweet-body-font-font-style-array";
  private static final String TWEET_BODY_FONT_FONT_WEIGHT_ARRAY = "tweet-body-font-font-weight-array";
  private static final String TWEET_BODY_FONT_FONT_SIZE_ARRAY = "tweet-body-font-font-size-array";
  private static final String TWEET_BODY_FONT_LETTER_SPACING_ARRAY = "tweet-body-font-letter-spacing-array";
  private static final String TWEET_BODY_FONT_TEXT_TRANSFORM_ARRAY = "tweet-body-font-text-transform-array";
  private static final String TWEET_BODY_FONT_LINE_HEIGHT_ARRAY = "tweet-body-font-line-height-array";


  private static final String TWEET_DISPLAY_NAME_FONT = "tweet-display-name-font";
  private static final String TWEET_DISPLAY_NAME_FONT_FONT_FAMILY = "tweet-display-name-font-font-family";
  private static final String TWEET_DISPLAY_NAME_FONT_FONT_STYLE = "tweet-display-name-font-font-style";
  private static final String TWEET_DISPLAY_NAME_FONT_FONT_WEIGHT = "tweet-display-name-font-font-weight";
  private static final String TWEET_DISPLAY_NAME_FONT_FONT_SIZE = "tweet-display-name-font-font-size";
  private static final String TWEET_DISPLAY_NAME_FONT_LETTER_SPACING = "tweet-display-name-font-letter-spacing";
  private static final String TWEET_DISPLAY_NAME_FONT_TEXT_TRANSFORM = "tweet-display-name-font-text-transform";
  private static final String TWEET_DISPLAY_NAME_FONT_LINE_HEIGHT = "tweet-display-name-font-line-height";

  private static final String TWEET_DISPLAY_NAME_FONT_FONT_FAMILY_ARRAY = "tweet-display-name-font-font-family-array";
  private static final String TWEET_DISPLAY_NAME_FONT_FONT_STYLE_ARRAY = "tweet-display-name-font-font-style-array";
  private static final String TWEET_DISPLAY_NAME_FONT_FONT_WEIGHT_ARRAY = "tweet-display-name-font-font-weight-array";
  private static final String TWEET_DISPLAY_NAME_FONT_FONT_SIZE_ARRAY = "tweet-display-name-font-font-size-array";
  private static final String TWEET_DISPLAY_NAME_FONT_LETTER_SPACING_ARRAY = "tweet-display-name-font-letter-spacing-array";
  private static final String TWEET_DISPLAY_NAME_FONT_TEXT_TRANSFORM_ARRAY = "tweet-display-name-font-text-transform-array";
  private static final String TWEET_DISPLAY_NAME_FONT_LINE_HEIGHT_ARRAY = "tweet-display-name-font-line-height-array";

  private static final String NAVIGATION_FONT = "navigation-font";
  private static final String NAVIGATION_FONT_FONT_FAMILY = "navigation-font-font-family";
  private static final String NAVIGATION_FONT_FONT_STYLE = "navigation-font-font-style";
  private static final String NAVIGATION_FONT_FONT_WEIGHT = "navigation-font-font-weight";
  private static final String NAVIGATION_FONT_FONT_SIZE = "navigation-font-font-size";
  private static final String NAVIGATION_FONT_LETTER_SPACING = "navigation-font-letter-spacing";
  private static final String NAVIGATION_FONT_TEXT_TRANSFORM = "navigation-font-text-transform";

  private static final String NAVIGATION_FONT_FONT_FAMILY_ARRAY = "navigation-font-font-family-array";
  private static final String NAVIGATION_FONT_FONT_STYLE_ARRAY = "navigation-font-font-style-array";
  private static final String NAVIGATION_FONT_FONT_WEIGHT_ARRAY = "navigation-font-font-weight-array";
  private static final String NAVIGATION_FONT_FONT_SIZE_ARRAY = "navigation-font-font-size-array";
  private static final String NAVIGATION_FONT_LETTER_SPACING_ARRAY = "navigation-font-letter-spacing-array";
  private static final String NAVIGATION_FONT_TEXT_TRANSFORM_ARRAY = "navigation-font-text-transform-array";


  private static final String BUTTON_FONT = "button-font";
  private static final String BUTTON_FONT_FONT_FAMILY = "button-font-font-family";
  private static final String BUTTON_FONT_FONT_STYLE = "button-font-font-style";
  private static final String BUTTON_FONT_FONT_WEIGHT = "button-font-font-weight";
  private static final String BUTTON_FONT_FONT_SIZE = "button-font-font-size";
  private static final String BUTTON_FONT_LETTER_SPACING = "button-font-letter-spacing";
  private static final String BUTTON_FONT_TEXT_TRANSFORM = "button-font-text-transform";

  private static final String BUTTON_FONT_FONT_FAMILY_ARRAY = "button-font-font-family-array";
  private static final String BUTTON_FONT_FONT_STYLE_ARRAY = "button-font-font-style-array";
  private static final String BUTTON_FONT_FONT_WEIGHT_ARRAY = "button-font-font-weight-array";
  private static final String BUTTON_FONT_FONT_SIZE_ARRAY = "button-font-font-size-array";
  private static final String BUTTON_FONT_LETTER_SPACING_ARRAY = "button-font-letter-spacing-array";
  private static final String BUTTON_FONT_TEXT_TRANSFORM_ARRAY = "button-font-text-transform-array";


  private static final String BODY_FONT = "body-font";
  private static final String BODY_FONT_FONT_FAMILY = "body-font-font-family";
  private static final String BODY_FONT_FONT_STYLE = "body-font-font-style";
  private static final String BODY_FONT_FONT_WEIGHT = "body-font-font-weight";
  private static final String BODY_FONT_FONT_SIZE = "body-font-font-size";
  private static final String BODY_FONT_LETTER_SPACING = "body-font-letter-spacing";
  private static final String BODY_FONT_TEXT_TRANSFORM = "body-font-text-transform";
  private static final String BODY_FONT_LINE_HEIGHT = "body-font-line-height";

  private static final String BODY_FONT_FONT_FAMILY_ARRAY = "body-font-font-family-array";
  private static final String BODY_FONT_FONT_STYLE_ARRAY = "body-font-font-style-array";
  private static final String BODY_FONT_FONT_WEIGHT_ARRAY = "body-font-font-weight-array";
  private static final String BODY_FONT_FONT_SIZE_ARRAY = "body-font-font-size-array";
  private static final String BODY_FONT_LETTER_SPACING_ARRAY = "body-font-letter-spacing-array";
  private static final String BODY_FONT_TEXT_TRANSFORM_ARRAY = "body-font-text-transform-array";
  private static final String BODY_FONT_LINE_HEIGHT_ARRAY = "body-font-line-height-array";



  private static final String PASSWORD_FONT = "password-font";
  private static final String PASSWORD_FONT_FONT_FAMILY = "password-font-font-family";
  private static final String PASSWORD_FONT_FONT_STYLE = "password-font-font-style";
  private static final String PASSWORD_FONT_FONT_WEIGHT = "password-font-font-weight";
  private static final String PASSWORD_FONT_LETTER_SPACING = "password-font-letter-spacing";

  private static final String PASSWORD_FONT_FONT_FAMILY_ARRAY = "password-font-font-family-array";
  private static final String PASSWORD_FONT_FONT_STYLE_ARRAY = "password-font-font-style-array";
  private static final String PASSWORD_FONT_FONT_WEIGHT_ARRAY = "password-font-font-weight-array";
  private static final String PASSWORD_FONT_LETTER_SPACING_ARRAY = "password-font-letter-spacing-array";
  private static final String PASSWORD_STYLE = "password-style";


  private static final String BRANDING_FONT = "branding-font";
  private static final String BRANDING_FONT_FONT_FAMILY = "branding-font-font-family";
  private static final String BRANDING_FONT_FONT_STYLE = "branding-font-font-style";
  private static final String BRANDING_FONT_FONT_WEIGHT = "branding-font-font-weight";
  private static final String BRANDING_FONT_FONT_SIZE = "branding-font-font-size";
  private static final String BRANDING_FONT_LETTER_SPACING = "branding-font-letter-spacing";
  private static final String BRANDING_FONT_TEXT_TRANSFORM = "branding-font-text-transform";
  private static final String BRANDING_FONT_LINE_HEIGHT = "branding-font-line-height";

  private static final String BRANDING_FONT_FONT_FAMILY_ARRAY = "branding-font-font-family-array";
  private static final String BRANDING_FONT_FONT_STYLE_ARRAY = "branding-font-font-style-array";
  private static final String BRANDING_FONT_FONT_WEIGHT_ARRAY = "branding-font-font-weight-array";
  private static final String BRANDING_FONT_FONT_SIZE_ARRAY = "branding-font-font-size-array";
  private static final String BRANDING_FONT_LETTER_SPACING_ARRAY = "branding-font-letter-spacing-array";
  private static final String BRANDING_FONT_TEXT_TRANSFORM_ARRAY = "branding-font-text-transform-array";
  private static final String BRANDING_FONT_LINE_HEIGHT_ARRAY = "branding-font-line-height-array";

  private static final String AUDIO_PLAYER_ICON_COLOR = "audio-player-icon-color";

  private static final String BRANDING_IMAGE_HEIGHT = "branding-image-height";

  private static final String BACKGROUND_COLOR = "background-color";
  private static final String BACKGROUND_COLOR_COPY = "background-color-copy";


  private static final String PAGE_BORDER_SIZE = "page-border-size";
  private static final String ENABLE_PAGE_BORDER = "enable-page-border";
  private static final String PAGEBORDERCOLOR = "pagebordercolor";

  private static final String VIDEO_ICON_STYLE = "video-icon-style";
  private static final String VIDEO_ICON_SHAPE = "video-icon-shape";
  private static final String VIDEO_ICON_SIZE = "video-icon-size";
  private static final String VIDEO_PLAY_BUTTON_COLOR = "video-play-button-color";

  private static final String AUDIO_PLAYER_ICONS_STYLE = "audio-player-icons-style";
  private static final String AUDIO_PLAYER_ICONS_SHAPE = "audio-player-icons-shape";
  private static final String AUDIO_PLAYER_ICONS_SIZE= "audio-player-icons-size";



  private static final String BUTTON_SHAPE = "button-shape";
  /**
   * Values stored under button-shape and button-style. getNavButtonTheme compares them with
   * equals, so letter case matters.
   */
  private static final String BUTTON_SHAPE_PILL = "Pill";
  private static final String BUTTON_SHAPE_RECTANGLE = "Rectangle";

  private static final String BUTTON_STYLE_OUTLINE = "Outline";
  private static final String BUTTON_STYLE = "button-style";
  private static final String BUTTON_STYLE_SOLID = "Solid";



  /**
   * Values for social-icons-style and social-icons-shape. The "Solid" text is the same as
   * BUTTON_STYLE_SOLID but is kept as a separate constant for the social keys.
   */
  private static final String SOCIAL_ICONS_STYLE_REGULAR = "Regular";
  private static final String SOCIAL_ICONS_STYLE_SOLID = "Solid";

  private static final String SOCIAL_ICONS_SHAPE_CIRCLE = "Circle";
  private static final String SOCIAL_ICONS_SHAPE_SQUARE = "Square";

  /**
   * Black at alpha 51 of 255, which is 20% opacity. The field is public and not final, so
   * setDefaultScrim writes whatever value the field holds at call time.
   */
  public static int DEFAULT_SCRIM = Color.argb(51, 0, 0, 0);


  /**
   * Each of the three scrim setters writes the overlay color as an RGBA string and sets
   * auto-overlay to "false". An explicit scrim therefore always turns automatic overlay off, and
   * isAutoOverlay then returns false.
   */
  public static void setEmptyScrim(Tweaks tweaks) {
    tweaks.values.put(OVERLAY_COLOR, ColorUtils.androidColorToRgba(Color.TRANSPARENT));
    tweaks.values.put(AUTO_OVERLAY, Boolean.FALSE.toString());
  }

  /**
   * Same as setScrim called with DEFAULT_SCRIM.
   */
  public static void setDefaultScrim(Tweaks tweaks) {
    tweaks.values.put(OVERLAY_COLOR, ColorUtils.androidColorToRgba(DEFAULT_SCRIM));
    tweaks.values.put(AUTO_OVERLAY, Boolean.FALSE.toString());
  }

  /**
   * Accepts any Android ARGB int. ColorUtils.androidColorToRgba turns it into the string that is
   * stored.
   */
  public static void setScrim(Tweaks tweaks, int scrim) {
    tweaks.values.put(OVERLAY_COLOR, ColorUtils.androidColorToRgba(scrim));
    tweaks.values.put(AUTO_OVERLAY, Boolean.FALSE.toString());
  }

  /**
   * Maps the nav theme onto a shape/style pair: OUTLINE gives Rectangle/Outline, RECT gives
   * Rectangle/Solid, and ROUND gives Pill/Solid. Existing values under both keys are overwritten.
   */
  public static void setNavButtonTheme(NavButtonTheme theme, Tweaks tweaks) {
    switch (theme) {
      // OUTLINE shares the default branch, so any constant other than RECT and ROUND also becomes
      // an outlined rectangle.
      case OUTLINE:
      default: {
        tweaks.values.put(BUTTON_SHAPE, BUTTON_SHAPE_RECTANGLE);
        tweaks.values.put(BUTTON_STYLE, BUTTON_STYLE_OUTLINE);
        break;
      }

      case RECT: {
        tweaks.values.put(BUTTON_SHAPE, BUTTON_SHAPE_RECTANGLE);
        tweaks.values.put(BUTTON_STYLE, BUTTON_STYLE_SOLID);
        break;
      }

      case ROUND: {
        tweaks.values.put(BUTTON_SHAPE, BUTTON_SHAPE_PILL);
        tweaks.values.put(BUTTON_STYLE, BUTTON_STYLE_SOLID);
        break;
      }
    }
  }

  /**
   * Round gives Circle/Solid and Square gives Square/Solid. Regular, like any other constant,
   * gives Square/Regular. Both keys are overwritten in every case.
   */
  public static void setSocialButtonTheme(SocialButtonTheme theme, Tweaks tweaks) {

    switch(theme) {
      case Round: {
        tweaks.values.put(SOCIAL_ICONS_SHAPE, SOCIAL_ICONS_SHAPE_CIRCLE);
        tweaks.values.put(SOCIAL_ICONS_STYLE, SOCIAL_ICONS_STYLE_SOLID);
        break;
      }
      case Square: {
        tweaks.values.put(SOCIAL_ICONS_SHAPE, SOCIAL_ICONS_SHAPE_SQUARE);
        tweaks.values.put(SOCIAL_ICONS_STYLE, SOCIAL_ICONS_STYLE_SOLID);
        break;
      }
      case Regular: {
        tweaks.values.put(SOCIAL_ICONS_SHAPE, SOCIAL_ICONS_SHAPE_SQUARE);
        tweaks.values.put(SOCIAL_ICONS_STYLE, SOCIAL_ICONS_STYLE_REGULAR);
        break;
      }
      default: {

        tweaks.values.put(SOCIAL_ICONS_SHAPE, SOCIAL_ICONS_SHAPE_SQUARE);
        tweaks.values.put(SOCIAL_ICONS_STYLE, SOCIAL_ICONS_STYLE_REGULAR);
        break;

      }
    }
  }

  /**
   * Reverses setNavButtonTheme. Only Solid combined with Pill or Rectangle yields ROUND or RECT;
   * every other pair, such as Outline with Pill, yields OUTLINE. Because of this, a get followed
   * by a set can rewrite the stored shape to Rectangle. Both entries must be present: style is
   * always dereferenced, and shape is too when style is Solid, so a missing entry throws
   * NullPointerException.
   */
  public static NavButtonTheme getNavButtonTheme(Tweaks tweaks) {
    String shape = tweaks.values.get(BUTTON_SHAPE);
    String style = tweaks.values.get(BUTTON_STYLE);

    if (style.equals(BUTTON_STYLE_SOLID)) {
      if (shape.equals(BUTTON_SHAPE_PILL)) {
        return NavButtonTheme.ROUND;
      } else if(shape.equals(BUTTON_SHAPE_RECTANGLE)) {
        return NavButtonTheme.RECT;
      }
    }
    
    return NavButtonTheme.OUTLINE;
  }

  /**
   * Reverses setSocialButtonTheme. Solid with Circle gives Round, and Solid with Square gives
   * Square; every other pair gives Regular. A missing style entry, or a missing shape entry under
   * a Solid style, throws NullPointerException.
   */
  public static SocialButtonTheme getSocialButtonTheme(Tweaks tweaks) {
    String shape = tweaks.values.get(SOCIAL_ICONS_SHAPE);
    String style = tweaks.values.get(SOCIAL_ICONS_STYLE);

    if (style.equals(SOCIAL_ICONS_STYLE_SOLID)) {
      if (shape.equals(SOCIAL_ICONS_SHAPE_CIRCLE)) {
        return SocialButtonTheme.Round;
      } else if (shape.equals(SOCIAL_ICONS_SHAPE_SQUARE)) {
        return SocialButtonTheme.Square;
      }
    }

    return SocialButtonTheme.Regular;
  }



  /**
   * Builds the rendering payload. It converts the full tweaks to JSON only to read the two font
   * arrays. It then diffs the tweaks against the layout's raw defaults, not getDefaultTweaks
   * (which adds an empty scrim), and copies the changed entries into a fresh JSONObject.
   */
  public static TweaksForRendering getTweaksForRendering(Tweaks tweaks, Layout layout) {
    try {
      Tweaks defaults = DefaultTweaks.LAYOUTS_TO_DEFAULTS.get(layout);
      JSONObject tweaksJson = TweaksJsonJuggler.toJson(tweaks);

      JSONArray typekits;
      JSONArray googlefonts;
      // If either entry is missing or is not an array, a JSONException is thrown and rethrown
      // unchecked, so callers never have to handle a checked exception.
      try {
        typekits = tweaksJson.getJSONArray("typekitFonts");
        googlefonts = tweaksJson.getJSONArray("webFonts");
      } catch (JSONException e) {
        throw new RuntimeException(e);
      }

      JSONObject filtered = new JSONObject();
      // Unlike getRenderableChangedTweaks, this keeps the overlay keys, so they appear whenever
      // they differ from the defaults. The map is sorted, so entries are put in alphabetical key
      // order.
      Map<String, String> changedTweaks = TweaksHelper.getChangedTweaks(tweaks, defaults);
      for (Map.Entry<String, String> entry : changedTweaks.entrySet()) {
        filtered.put(entry.getKey(), entry.getValue());
      }

      return new TweaksForRendering(filtered, typekits, googlefonts);
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Boolean.parseBoolean returns true only for "true" in any letter case. A missing entry (null)
   * or any other text reads as false.
   */
  public static boolean isAutoOverlay(Tweaks tweaks) {
    return Boolean.parseBoolean(tweaks.values.get(AUTO_OVERLAY));
  }

  /**
   * Reads the overlay-color string that the scrim setters write and converts it with
   * ColorUtils.rgbaToColor.
   */
  public static int getScrimColor(Tweaks tweaks) {
    return ColorUtils.rgbaToColor(tweaks.values.get(OVERLAY_COLOR));
  }

  /**
   * @return the user's foreground color as an Android color.
   */
  public static int getForegroundColor(Tweaks tweaks) {
    // Only branding-color is read. setForegroundColor writes the same value to all eight
    // FOREGROUND_COLOR_TWEAKS keys, but if those keys later diverge, this one decides the result.
    return ColorUtils.rgbaToColor(tweaks.values.get(BRANDING_COLOR));
  }

  /**
   * Tweaks that together make up the foreground color.
   */
  private static final String[] FOREGROUND_COLOR_TWEAKS = {
      BODY_COLOR,
      BRANDING_COLOR,
      BUTTON_COLOR,
      HEADING_COLOR,
      NAVIGATION_COLOR,
      SOCIAL_ICONS_CUSTOM_COLOR,
      TRACK_COLOR,
      VIDEO_PLAY_BUTTON_COLOR
  };

  /**
   * Uses the first theme in the FilterThemes list. The list must not be empty, or get throws
   * IndexOutOfBoundsException.
   */
  private static int getDefaultWhiteTextColor() {
    List<FilterTheme> themes = FilterThemes.getThemes();
    return themes.get(0).textColor;
  }

  /**
   * Uses the last theme in the list; for a one-element list this is the same theme that
   * getDefaultWhiteTextColor returns.
   */
  private static int getDefaultBlackTextColor() {
    List<FilterTheme> themes = FilterThemes.getThemes();
    return themes.get(themes.size() - 1).textColor;
  }

  /**
   * Sets the foreground color to the specified color.
   */
  public static void setForegroundColor(int androidColor, Tweaks tweaks) {
    // Converts the color once and writes the same string to every key in FOREGROUND_COLOR_TWEAKS.
    // It then sets the button text to contrast with that color.
    String coverPageColor = ColorUtils.androidColorToRgba(androidColor);
    for (String tweakName : FOREGROUND_COLOR_TWEAKS) {
      tweaks.values.put(tweakName, coverPageColor);
    }
    setButtonTextColor(androidColor, tweaks);
  }

  /**
   * Picks the button text color by exact int equality. If the foreground equals the last theme's
   * text color, the button text uses the first theme's color; any other foreground, including one
   * that differs by a single bit, gives the last theme's color. If both themes share one text
   * color, the button text always equals that color.
   */
  private static void setButtonTextColor(int androidColor, Tweaks tweaks) {
    int blackTextColor = getDefaultBlackTextColor();
    int whiteTextColor = getDefaultWhiteTextColor();
    int opposingTextColor = androidColor == blackTextColor ? whiteTextColor : blackTextColor;
    String coverPageColor = ColorUtils.androidColorToRgba(opposingTextColor);
    tweaks.values.put(BUTTON_TEXT_COLOR, coverPageColor);
  }

  /**
   * Copies the eight foreground keys from src to dest and overwrites dest's values.
   * button-text-color is not copied, so it keeps whatever setButtonTextColor last wrote to dest.
   * For a key absent from src, src.values.get returns null, and that null is what gets put.
   */
  public static void setForegroundColorToDefaults(Tweaks src, Tweaks dest) {
    for (String tweakName : FOREGROUND_COLOR_TWEAKS) {
      dest.values.put(tweakName, src.values.get(tweakName));
    }
  }

  /**
   * Runs the same diff as getChangedTweaks, then drops the two overlay keys, so scrim settings
   * never count as a renderable change. Removing from the freshly built map leaves curTweaks
   * untouched, and remove on an absent key does nothing.
   */
  public static Map<String, String> getRenderableChangedTweaks(
      Tweaks curTweaks, Tweaks defaultTweaks) {
    Map<String, String> retVal = getChangedTweaks(curTweaks, defaultTweaks);
    retVal.remove(OVERLAY_COLOR);
    retVal.remove(AUTO_OVERLAY);
    return retVal;
  }

  /**
   * Walks every entry of curTweaks and keeps it when its value differs from the default under the
   * same key. A key absent from the defaults yields null, which no value equals, so that key
   * counts as changed; keys present only in the defaults are ignored. Every value in curTweaks
   * must be non-null, since equals is called on it. For example, current {a=1, b=2} against
   * default {a=1} gives {b=2}.
   */
  public static SortedMap<String, String> getChangedTweaks(Tweaks curTweaks,
      Tweaks defaultTweaks) {

    // TreeMap keeps the keys sorted, so the result iterates in alphabetical order whatever the
    // iteration order of curTweaks.
    SortedMap<String, String> changedMap = new TreeMap<String, String>();
    for (Map.Entry<String, String> entries : curTweaks.values.entrySet()) {
      String defaultVal = defaultTweaks.values.get(entries.getKey());
      if (!entries.getValue().equals(defaultVal)) {
        changedMap.put(entries.getKey(), entries.getValue());
      }
    }

    return changedMap;
  }

  /**
   * @return The Tweaks object corresponding to the specified layout
   */
  public static Tweaks getDefaultTweaks(Layout layout) {
    // setEmptyScrim writes a transparent overlay-color and auto-overlay "false" into a copy of the
    // defaults, so edits to the returned tweaks never change LAYOUTS_TO_DEFAULTS.
    Tweaks tweak = DefaultTweaks.LAYOUTS_TO_DEFAULTS.get(layout).copy();
    setEmptyScrim(tweak);
    return tweak;
  }

}
