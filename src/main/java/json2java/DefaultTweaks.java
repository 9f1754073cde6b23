/*
 * Builds a fixed table that maps page layouts to their default style settings, and fills it once,
 * when the class is first initialized. The static initializer runs ten independent blocks. Each
 * block fills a string-to-string map of style keys: colors as CSS rgba text, sizes in px or em,
 * and each font given twice, once as a compact braces string and once split into separate keys. It
 * then builds a set of web-font strings and a list of TypekitFont entries, wraps all three in a
 * Tweaks object, and stores it under a Layout obtained from a text identifier. There are no
 * methods: callers read LAYOUTS_TO_DEFAULTS directly, and the only state the blocks share is that
 * map.
 */
package json2java;

import com.lorroza.android.coverpages.db.model.Layout;
import com.lorroza.android.coverpages.db.model.tweaks.Tweaks;
import com.lorroza.android.coverpages.db.model.tweaks.TypekitFont;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Has no instance state and declares no constructor, so Java supplies a public no-argument one
 * that nothing here needs. All the data lives in the static field below. The JVM runs the static
 * initializer exactly once, before any thread can read that field, the first time the class is
 * initialized (for example, on the first access to LAYOUTS_TO_DEFAULTS).
 */
public class DefaultTweaks {

    /**
     * Field initializers and static blocks run in source order, so this map exists before the
     * static block below starts putting into it; moving the block above this declaration would
     * break that. final only stops the reference from being reassigned. put and remove still work
     * on the map, so any code can change the defaults that later readers see. Lookups depend on
     * Layout's equals and hashCode. For a Layout that none of the ten blocks registered,
     * HashMap.get returns null. If two identifiers produced equal Layout values, the later put
     * would replace the earlier entry.
     */
    public static final Map<Layout, Tweaks> LAYOUTS_TO_DEFAULTS = new HashMap<>();

    static {
        {
            // Each block starts with a fresh HashMap, so no key carries over from one layout to
            // the next. The braces around the block limit tweakValues, webFonts and typekitFonts
            // to it, which lets every later block reuse the same three names. A HashMap keeps no
            // insertion order, so the alphabetical order of the puts is only for reading. If a key
            // were put twice, the second value would silently replace the first.
            final Map<String, String> tweakValues = new HashMap<>();
            // Text values such as Center keep their exact capitalization, and String comparison is
            // case-sensitive, so code matching this value must use the same spelling. This block
            // sets both alignment and horizontal-positioning, to the same value. They are separate
            // keys: changing one does not change the other.
            tweakValues.put("alignment", "Center");
            // Colors are CSS rgba() text: three channels from 0 to 255, then an alpha from 0 to 1.
            // So rgba(255,255,255,1) is fully opaque white. The four audio-player keys here have
            // the same values in all ten blocks.
            tweakValues.put("audio-player-icon-color", "rgba(255,255,255,1)");
            tweakValues.put("audio-player-icons-shape", "Circle");
            tweakValues.put("audio-player-icons-size", "Small");
            tweakValues.put("audio-player-icons-style", "Border");
            // Flags are stored as the strings true or false, not as booleans, because the map's
            // value type is String; anything reading them has to convert the text itself. This
            // layout's overlay flag is true, as in all blocks except the video-full-bottom one.
            tweakValues.put("auto-overlay", "true");
            // rgba(153,153,153,1) is an opaque mid gray: each channel is 153 of 255, which is 60
            // percent. All ten blocks use this background-color. The companion
            // background-color-copy is white here and in all other blocks except
            // profile-full-right, where it repeats the gray.
            tweakValues.put("background-color", "rgba(153,153,153,1)");
            tweakValues.put("background-color-copy", "rgba(255,255,255,1)");
            tweakValues.put("body-color", "rgba(255,255,255,1)");
            // The braces form packs all of a font's properties into one string, written as CSS
            // declarations separated by semicolons. The split keys that follow repeat the same
            // values, but the two are stored independently: editing font-size inside this string
            // does not touch body-font-font-size, so both need the same edit to stay in step.
            // Worked numbers for this entry: line-height 1.4em at 20px gives 28px per line, and
            // letter-spacing 0.04em gives 0.8px between characters.
            tweakValues.put("body-font", "{font-family:\"futura-pt\";font-size:20px;line-height:1.4em;text-transform:none;letter-spacing:0.04em;font-weight:400;font-style:normal}");
            // The Java escapes \" put real double-quote characters into the stored text, so the
            // value is the family name wrapped in quotes, as CSS writes it. Code that compares
            // this value with the bare name futura-pt used in the TypekitFont list below has to
            // strip the quotes first.
            tweakValues.put("body-font-font-family", "\"futura-pt\"");
            // Each split-out font property in this class has a companion key ending in -array, set
            // to the two-character text []. These values are plain strings, not lists; nothing in
            // this class parses them, and they are the same in all ten blocks.
            tweakValues.put("body-font-font-family-array", "[]");
            tweakValues.put("body-font-font-size", "20px");
            tweakValues.put("body-font-font-size-array", "[]");
            tweakValues.put("body-font-font-style", "normal");
            tweakValues.put("body-font-font-style-array", "[]");
            tweakValues.put("body-font-font-weight", "normal");
            tweakValues.put("body-font-font-weight-array", "[]");
            tweakValues.put("body-font-letter-spacing", "0.04em");
            tweakValues.put("body-font-letter-spacing-array", "[]");
            tweakValues.put("body-font-line-height", "1.4em");
            tweakValues.put("body-font-line-height-array", "[]");
            tweakValues.put("body-font-text-transform", "none");
            tweakValues.put("body-font-text-transform-array", "[]");
            tweakValues.put("branding-color", "rgba(255,255,255,1)");
            // Branding text is 22px, uppercase, with letter-spacing 0.14em, which works out to
            // 0.14 × 22 = 3.08px. Its line-height of 1em equals the font size, so each line is
            // 22px tall.
            tweakValues.put("branding-font", "{font-family:\"futura-pt\";font-size:22px;line-height:1em;text-transform:uppercase;letter-spacing:0.14em;font-weight:500;font-style:normal}");
            tweakValues.put("branding-font-font-family", "\"futura-pt\"");
            tweakValues.put("branding-font-font-family-array", "[]");
            tweakValues.put("branding-font-font-size", "22px");
            tweakValues.put("branding-font-font-size-array", "[]");
            tweakValues.put("branding-font-font-style", "normal");
            tweakValues.put("branding-font-font-style-array", "[]");
            tweakValues.put("branding-font-font-weight", "normal");
            tweakValues.put("branding-font-font-weight-array", "[]");
            tweakValues.put("branding-font-letter-spacing", "0.14em");
            tweakValues.put("branding-font-letter-spacing-array", "[]");
            tweakValues.put("branding-font-line-height", "1em");
            tweakValues.put("branding-font-line-height-array", "[]");
            tweakValues.put("branding-font-text-transform", "uppercase");
            tweakValues.put("branding-font-text-transform-array", "[]");
            // The branding image height is 60px in all ten blocks, whatever branding font size the
            // block picks.
            tweakValues.put("branding-image-height", "60px");
            tweakValues.put("button-color", "rgba(255,255,255,1)");
            // Unlike the body, branding and heading fonts, the button font string has no
            // line-height, and no button-font-line-height split key is put, in this block or any
            // other. Code reading the split keys must not expect one.
            tweakValues.put("button-font", "{font-family:\"futura-pt\";font-size:14px;text-transform:uppercase;letter-spacing:0.2em;font-weight:500;font-style:normal}");
            tweakValues.put("button-font-font-family", "\"futura-pt\"");
            tweakValues.put("button-font-font-family-array", "[]");
            tweakValues.put("button-font-font-size", "14px");
            tweakValues.put("button-font-font-size-array", "[]");
            tweakValues.put("button-font-font-style", "normal");
            tweakValues.put("button-font-font-style-array", "[]");
            tweakValues.put("button-font-font-weight", "normal");
            tweakValues.put("button-font-font-weight-array", "[]");
            // At the 14px button size, 0.2em of letter-spacing is 2.8px. The navigation font
            // further down uses the same 14px and 0.2em, so buttons and navigation share identical
            // spacing in this layout.
            tweakValues.put("button-font-letter-spacing", "0.2em");
            tweakValues.put("button-font-letter-spacing-array", "[]");
            tweakValues.put("button-font-text-transform", "uppercase");
            tweakValues.put("button-font-text-transform-array", "[]");
            // Shape and style are chosen separately: this block pairs a Rectangle shape with the
            // Outline style. The button-text-color two lines down, rgba(34,34,34,1), is a
            // near-black that is distinct from the white button-color.
            tweakValues.put("button-shape", "Rectangle");
            tweakValues.put("button-style", "Outline");
            tweakValues.put("button-text-color", "rgba(34,34,34,1)");
            // Page borders are switched off here and in all other blocks, yet page-border-size and
            // pagebordercolor are still given values below. So turning the flag to true would take
            // effect without adding any further keys.
            tweakValues.put("enable-page-border", "false");
            tweakValues.put("heading-color", "rgba(255,255,255,1)");
            // The headline is the largest text in this layout at 110px, with line-height 1em
            // (110px per line). Its negative letter-spacing of -0.01em pulls the characters 1.1px
            // closer together. In the split keys below, the minus sign is part of the stored
            // string.
            tweakValues.put("heading-font", "{font-family:\"futura-pt\";font-size:110px;line-height:1em;text-transform:none;letter-spacing:-0.01em;font-weight:500;font-style:normal}");
            tweakValues.put("heading-font-font-family", "\"futura-pt\"");
            tweakValues.put("heading-font-font-family-array", "[]");
            tweakValues.put("heading-font-font-size", "110px");
            tweakValues.put("heading-font-font-size-array", "[]");
            tweakValues.put("heading-font-font-style", "normal");
            tweakValues.put("heading-font-font-style-array", "[]");
            tweakValues.put("heading-font-font-weight", "normal");
            tweakValues.put("heading-font-font-weight-array", "[]");
            tweakValues.put("heading-font-letter-spacing", "-0.01em");
            tweakValues.put("heading-font-letter-spacing-array", "[]");
            tweakValues.put("heading-font-line-height", "1em");
            tweakValues.put("heading-font-line-height-array", "[]");
            tweakValues.put("heading-font-text-transform", "none");
            tweakValues.put("heading-font-text-transform-array", "[]");
            // Set to Center, the same as alignment at the top of this block. Several later blocks
            // set the two keys to different values, and four blocks leave this key out entirely.
            tweakValues.put("horizontal-positioning", "Center");
            // The four lock keys (color rgba(162,162,162,1), shape Circle, size Small, style
            // Regular) and map-style Minimal Light repeat unchanged in all ten blocks. Changing a
            // shared default means editing each block.
            tweakValues.put("lock-color", "rgba(162,162,162,1)");
            tweakValues.put("lock-shape", "Circle");
            tweakValues.put("lock-size", "Small");
            tweakValues.put("lock-style", "Regular");
            tweakValues.put("map-style", "Minimal Light");
            tweakValues.put("navigation-color", "rgba(255,255,255,1)");
            tweakValues.put("navigation-font", "{font-family:\"futura-pt\";font-size:14px;text-transform:uppercase;letter-spacing:0.2em;font-weight:500;font-style:normal}");
            tweakValues.put("navigation-font-font-family", "\"futura-pt\"");
            tweakValues.put("navigation-font-font-family-array", "[]");
            tweakValues.put("navigation-font-font-size", "14px");
            tweakValues.put("navigation-font-font-size-array", "[]");
            tweakValues.put("navigation-font-font-style", "normal");
            tweakValues.put("navigation-font-font-style-array", "[]");
            tweakValues.put("navigation-font-font-weight", "normal");
            tweakValues.put("navigation-font-font-weight-array", "[]");
            tweakValues.put("navigation-font-letter-spacing", "0.2em");
            tweakValues.put("navigation-font-letter-spacing-array", "[]");
            tweakValues.put("navigation-font-text-transform", "uppercase");
            tweakValues.put("navigation-font-text-transform-array", "[]");
            // rgba(0,0,0,0.2) is black at 20 percent opacity. All ten blocks use this overlay
            // color; they differ only in whether auto-overlay is on.
            tweakValues.put("overlay-color", "rgba(0,0,0,0.2)");
            tweakValues.put("page-border-size", "Medium");
            // This key is spelled without hyphens, unlike its neighbour page-border-size. Lookups
            // have to use the exact text pagebordercolor or they find nothing.
            tweakValues.put("pagebordercolor", "rgba(255,255,255,1)");
            tweakValues.put("password-color", "rgba(255,255,255,1)");
            // The password font string is the same in all ten blocks: a single-quoted fallback
            // stack of three names with spaces after the commas, plus letter-spacing 0.6px. It
            // gives no size, line-height or text-transform, so only family, style, weight and
            // letter-spacing get split keys below.
            tweakValues.put("password-font", "{font-family:'Helvetica Neue', 'Arial', 'sans-serif';letter-spacing:0.6px;font-weight:normal;font-style:normal}");
            tweakValues.put("password-font-font-family", "'Helvetica Neue', 'Arial', 'sans-serif'");
            tweakValues.put("password-font-font-family-array", "[]");
            tweakValues.put("password-font-font-style", "normal");
            tweakValues.put("password-font-font-style-array", "[]");
            tweakValues.put("password-font-font-weight", "normal");
            tweakValues.put("password-font-font-weight-array", "[]");
            tweakValues.put("password-font-letter-spacing", "0.6px");
            tweakValues.put("password-font-letter-spacing-array", "[]");
            tweakValues.put("password-style", "Rectangle");
            tweakValues.put("password-text-color", "rgba(163,163,163,1)");
            // The track title is hidden (show-track-title is false) in all ten blocks, although
            // each block still supplies a full track font and track color.
            tweakValues.put("show-track-title", "false");
            // With social-icons-color-standard set to false, this block also supplies
            // social-icons-custom-color as white. The shape, size and style keys that follow are
            // among the values that vary between blocks.
            tweakValues.put("social-icons-color-standard", "false");
            tweakValues.put("social-icons-custom-color", "rgba(255,255,255,1)");
            tweakValues.put("social-icons-shape", "Circle");
            tweakValues.put("social-icons-size", "Small");
            tweakValues.put("social-icons-style", "Knockout");
            tweakValues.put("track-color", "rgba(255,255,255,1)");
            // The track, tweet and twitter-meta font strings quote their family with single
            // quotes, while this block's body, branding, button, heading and navigation strings
            // use escaped double quotes. The quote characters are stored as given, so the two
            // kinds of family value are not byte-for-byte comparable.
            tweakValues.put("track-font", "{font-family:'freight-sans-pro';font-size:16px;text-transform:none;letter-spacing:1px;font-weight:500;font-style:normal}");
            tweakValues.put("track-font-font-family", "'freight-sans-pro'");
            tweakValues.put("track-font-font-family-array", "[]");
            tweakValues.put("track-font-font-size", "16px");
            tweakValues.put("track-font-font-size-array", "[]");
            tweakValues.put("track-font-font-style", "normal");
            tweakValues.put("track-font-font-style-array", "[]");
            tweakValues.put("track-font-font-weight", "normal");
            tweakValues.put("track-font-font-weight-array", "[]");
            tweakValues.put("track-font-letter-spacing", "1px");
            tweakValues.put("track-font-letter-spacing-array", "[]");
            tweakValues.put("track-font-text-transform", "none");
            tweakValues.put("track-font-text-transform-array", "[]");
            tweakValues.put("tweet-body-color", "rgba(255,255,255,1)");
            // The tweet body is set at 130px with letter-spacing in absolute px (-2px), not em, so
            // the gap stays at -2px whatever the size. This string and its split keys are
            // identical in all ten blocks.
            tweakValues.put("tweet-body-font", "{font-family:'futura-pt';font-size:130px;line-height:1em;text-transform:none;letter-spacing:-2px;font-weight:500;font-style:normal}");
            tweakValues.put("tweet-body-font-font-family", "'futura-pt'");
            tweakValues.put("tweet-body-font-font-family-array", "[]");
            tweakValues.put("tweet-body-font-font-size", "130px");
            tweakValues.put("tweet-body-font-font-size-array", "[]");
            tweakValues.put("tweet-body-font-font-style", "normal");
            tweakValues.put("tweet-body-font-font-style-array", "[]");
            tweakValues.put("tweet-body-font-font-weight", "normal");
            tweakValues.put("tweet-body-font-font-weight-array", "[]");
            tweakValues.put("tweet-body-font-letter-spacing", "-2px");
            tweakValues.put("tweet-body-font-letter-spacing-array", "[]");
            tweakValues.put("tweet-body-font-line-height", "1em");
            tweakValues.put("tweet-body-font-line-height-array", "[]");
            tweakValues.put("tweet-body-font-text-transform", "none");
            tweakValues.put("tweet-body-font-text-transform-array", "[]");
            tweakValues.put("tweet-display-name-color", "rgba(255,255,255,1)");
            // The tweet display name and twitter-meta fonts (this one and the block at 185) carry
            // identical values: 30px, uppercase, 2px letter-spacing, line-height 1em, so 30px
            // lines. Keeping them the same means editing both groups of keys.
            tweakValues.put("tweet-display-name-font", "{font-family:'futura-pt';font-size:30px;line-height:1em;text-transform:uppercase;letter-spacing:2px;font-weight:500;font-style:normal}");
            tweakValues.put("tweet-display-name-font-font-family", "'futura-pt'");
            tweakValues.put("tweet-display-name-font-font-family-array", "[]");
            tweakValues.put("tweet-display-name-font-font-size", "30px");
            tweakValues.put("tweet-display-name-font-font-size-array", "[]");
            tweakValues.put("tweet-display-name-font-font-style", "normal");
            tweakValues.put("tweet-display-name-font-font-style-array", "[]");
            tweakValues.put("tweet-display-name-font-font-weight", "normal");
            tweakValues.put("tweet-display-name-font-font-weight-array", "[]");
            tweakValues.put("tweet-display-name-font-letter-spacing", "2px");
            tweakValues.put("tweet-display-name-font-letter-spacing-array", "[]");
            tweakValues.put("tweet-display-name-font-line-height", "1em");
            tweakValues.put("tweet-display-name-font-line-height-array", "[]");
            tweakValues.put("tweet-display-name-font-text-transform", "uppercase");
            tweakValues.put("tweet-display-name-font-text-transform-array", "[]");
            tweakValues.put("twitter-meta-color", "rgba(255,255,255,1)");
            tweakValues.put("twitter-meta-font", "{font-family:'futura-pt';font-size:30px;line-height:1em;text-transform:uppercase;letter-spacing:2px;font-weight:500;font-style:normal}");
            tweakValues.put("twitter-meta-font-font-family", "'futura-pt'");
            tweakValues.put("twitter-meta-font-font-family-array", "[]");
            tweakValues.put("twitter-meta-font-font-size", "30px");
            tweakValues.put("twitter-meta-font-font-size-array", "[]");
            tweakValues.put("twitter-meta-font-font-style", "normal");
            tweakValues.put("twitter-meta-font-font-style-array", "[]");
            tweakValues.put("twitter-meta-font-font-weight", "normal");
            tweakValues.put("twitter-meta-font-font-weight-array", "[]");
            tweakValues.put("twitter-meta-font-letter-spacing", "2px");
            tweakValues.put("twitter-meta-font-letter-spacing-array", "[]");
            tweakValues.put("twitter-meta-font-line-height", "1em");
            tweakValues.put("twitter-meta-font-line-height-array", "[]");
            tweakValues.put("twitter-meta-font-text-transform", "uppercase");
            tweakValues.put("twitter-meta-font-text-transform-array", "[]");
            // Video icons here are Large, Circle and Knockout with a white play button. All blocks
            // match this except video-full-center-01, which switches size and style.
            tweakValues.put("video-icon-shape", "Circle");
            tweakValues.put("video-icon-size", "Large");
            tweakValues.put("video-icon-style", "Knockout");
            tweakValues.put("video-play-button-color", "rgba(255,255,255,1)");

            // Arrays.asList() with no arguments yields an empty list, so this is an empty but
            // modifiable HashSet. This layout lists no web fonts; its text font comes only from
            // the Typekit list below.
            final Set<String> webFonts = new HashSet<>(Arrays.asList());

            // Arrays.asList returns a fixed-size list: set works, but add or remove throws
            // UnsupportedOperationException. The TypekitFont's second argument, futura-pt, is the
            // bare family name that the font strings above wrap in quotes. The first argument and
            // the small set of strings are passed through unchanged.
            final List<TypekitFont> typekitFonts = Arrays.asList(
                new TypekitFont("ftnk", "futura-pt", new HashSet<>(Arrays.asList("n4", "i4", "n5")))
            );
            // Layout.fromIdentifier converts the identifier text into the key, so the text must be
            // one it accepts. Tweaks receives the arguments in the order name, values, Typekit
            // list, web-font set. That differs from the order the block declares them, so check
            // the order when editing. All ten entries use the same name, default.
            LAYOUTS_TO_DEFAULTS.put(Layout.fromIdentifier("landing-full-center-01"), new Tweaks("default", tweakValues, typekitFonts, webFonts));
        }
        {
            // Second layout. It has the same key families as the first, plus the gallery group,
            // and it drops horizontal-positioning. Its text fonts are Chivo, loaded through the
            // web-font set rather than through Typekit.
            final Map<String, String> tweakValues = new HashMap<>();
            tweakValues.put("alignment", "Center");
            tweakValues.put("audio-player-icon-color", "rgba(255,255,255,1)");
            tweakValues.put("audio-player-icons-shape", "Circle");
            tweakValues.put("audio-player-icons-size", "Small");
            tweakValues.put("audio-player-icons-style", "Border");
            tweakValues.put("auto-overlay", "true");
            tweakValues.put("background-color", "rgba(153,153,153,1)");
            tweakValues.put("background-color-copy", "rgba(255,255,255,1)");
            tweakValues.put("body-color", "rgba(255,255,255,1)");
            // Body text is 18px Chivo. A 1.4em line-height gives 18 × 1.4 = 25.2px per line, and
            // 0.04em of letter-spacing gives 0.72px. The 400 weight in the string matches the
            // first entry in this block's web-font list.
            tweakValues.put("body-font", "{font-family:\"Chivo\";font-size:18px;line-height:1.4em;text-transform:none;letter-spacing:0.04em;font-weight:400;font-style:normal}");
            tweakValues.put("body-font-font-family", "\"Chivo\"");
            tweakValues.put("body-font-font-family-array", "[]");
            tweakValues.put("body-font-font-size", "18px");
            tweakValues.put("body-font-font-size-array", "[]");
            tweakValues.put("body-font-font-style", "normal");
            tweakValues.put("body-font-font-style-array", "[]");
            tweakValues.put("body-font-font-weight", "normal");
            tweakValues.put("body-font-font-weight-array", "[]");
            tweakValues.put("body-font-letter-spacing", "0.04em");
            tweakValues.put("body-font-letter-spacing-array", "[]");
            tweakValues.put("body-font-line-height", "1.4em");
            tweakValues.put("body-font-line-height-array", "[]");
            tweakValues.put("body-font-text-transform", "none");
            tweakValues.put("body-font-text-transform-array", "[]");
            tweakValues.put("branding-color", "rgba(255,255,255,1)");
            // Branding here is not uppercased (text-transform none), unlike the first layout, and
            // it uses 24px with 0.04em spacing, which is 0.96px. Its line-height of 1em keeps each
            // line at 24px.
            tweakValues.put("branding-font", "{font-family:\"Chivo\";font-size:24px;line-height:1em;text-transform:none;letter-spacing:0.04em;font-weight:400;font-style:normal}");
            tweakValues.put("branding-font-font-family", "\"Chivo\"");
            tweakValues.put("branding-font-font-family-array", "[]");
            tweakValues.put("branding-font-font-size", "24px");
            tweakValues.put("branding-font-font-size-array", "[]");
            tweakValues.put("branding-font-font-style", "normal");
            tweakValues.put("branding-font-font-style-array", "[]");
            tweakValues.put("branding-font-font-weight", "normal");
            tweakValues.put("branding-font-font-weight-array", "[]");
            tweakValues.put("branding-font-letter-spacing", "0.04em");
            tweakValues.put("branding-font-letter-spacing-array", "[]");
            tweakValues.put("branding-font-line-height", "1em");
            tweakValues.put("branding-font-line-height-array", "[]");
            tweakValues.put("branding-font-text-transform", "none");
            tweakValues.put("branding-font-text-transform-array", "[]");
            tweakValues.put("branding-image-height", "60px");
            tweakValues.put("button-color", "rgba(255,255,255,1)");
            // The button and navigation strings in this block are identical (16px, 0.04em, weight
            // 400, no transform), so the spacing works out to 0.64px for both. As in the first
            // block, neither carries a line-height.
            tweakValues.put("button-font", "{font-family:\"Chivo\";font-size:16px;text-transform:none;letter-spacing:0.04em;font-weight:400;font-style:normal}");
            tweakValues.put("button-font-font-family", "\"Chivo\"");
            tweakValues.put("button-font-font-family-array", "[]");
            tweakValues.put("button-font-font-size", "16px");
            tweakValues.put("button-font-font-size-array", "[]");
            tweakValues.put("button-font-font-style", "normal");
            tweakValues.put("button-font-font-style-array", "[]");
            tweakValues.put("button-font-font-weight", "normal");
            tweakValues.put("button-font-font-weight-array", "[]");
            tweakValues.put("button-font-letter-spacing", "0.04em");
            tweakValues.put("button-font-letter-spacing-array", "[]");
            tweakValues.put("button-font-text-transform", "none");
            tweakValues.put("button-font-text-transform-array", "[]");
            tweakValues.put("button-shape", "Rectangle");
            tweakValues.put("button-style", "Outline");
            tweakValues.put("button-text-color", "rgba(34,34,34,1)");
            tweakValues.put("enable-page-border", "false");
            // Seven gallery keys appear from here to grid-gallery-ratio. They are present in this
            // block and in the centercard, full-right, full-topleft, profile-full-right and
            // video-full-bottom blocks, but absent from the other four. A reader cannot assume
            // every layout's map contains them.
            tweakValues.put("gallery-loading-animation", "false");
            tweakValues.put("gallery-randomize-order", "false");
            tweakValues.put("gallery-style", "Full");
            tweakValues.put("grid-gallery-density", "Medium");
            tweakValues.put("grid-gallery-direction", "Horizontal");
            tweakValues.put("grid-gallery-image-orientation", "Landscape");
            tweakValues.put("grid-gallery-ratio", "Original");
            tweakValues.put("heading-color", "rgba(255,255,255,1)");
            // The 86px heading uses weight 900 in the braces form, the heaviest figure in this
            // block. It matches the 900 entry in the web-font string at the end of the block.
            // 0.01em of letter-spacing comes to 0.86px.
            tweakValues.put("heading-font", "{font-family:\"Chivo\";font-size:86px;line-height:1em;text-transform:none;letter-spacing:0.01em;font-weight:900;font-style:normal}");
            tweakValues.put("heading-font-font-family", "\"Chivo\"");
            tweakValues.put("heading-font-font-family-array", "[]");
            tweakValues.put("heading-font-font-size", "86px");
            tweakValues.put("heading-font-font-size-array", "[]");
            tweakValues.put("heading-font-font-style", "normal");
            tweakValues.put("heading-font-font-style-array", "[]");
            tweakValues.put("heading-font-font-weight", "normal");
            tweakValues.put("heading-font-font-weight-array", "[]");
            tweakValues.put("heading-font-letter-spacing", "0.01em");
            tweakValues.put("heading-font-letter-spacing-array", "[]");
            tweakValues.put("heading-font-line-height", "1em");
            tweakValues.put("heading-font-line-height-array", "[]");
            tweakValues.put("heading-font-text-transform", "none");
            tweakValues.put("heading-font-text-transform-array", "[]");
            // This block has no horizontal-positioning key: the lock keys follow straight after
            // the heading group. Only alignment, set to Center at the top, carries placement for
            // this layout.
            tweakValues.put("lock-color", "rgba(162,162,162,1)");
            tweakValues.put("lock-shape", "Circle");
            tweakValues.put("lock-size", "Small");
            tweakValues.put("lock-style", "Regular");
            tweakValues.put("map-style", "Minimal Light");
            tweakValues.put("navigation-color", "rgba(255,255,255,1)");
            tweakValues.put("navigation-font", "{font-family:\"Chivo\";font-size:16px;text-transform:none;letter-spacing:0.04em;font-weight:400;font-style:normal}");
            tweakValues.put("navigation-font-font-family", "\"Chivo\"");
            tweakValues.put("navigation-font-font-family-array", "[]");
            tweakValues.put("navigation-font-font-size", "16px");
            tweakValues.put("navigation-font-font-size-array", "[]");
            tweakValues.put("navigation-font-font-style", "normal");
            tweakValues.put("navigation-font-font-style-array", "[]");
            tweakValues.put("navigation-font-font-weight", "normal");
            tweakValues.put("navigation-font-font-weight-array", "[]");
            tweakValues.put("navigation-font-letter-spacing", "0.04em");
            tweakValues.put("navigation-font-letter-spacing-array", "[]");
            tweakValues.put("navigation-font-text-transform", "none");
            tweakValues.put("navigation-font-text-transform-array", "[]");
            tweakValues.put("overlay-color", "rgba(0,0,0,0.2)");
            tweakValues.put("page-border-size", "Medium");
            tweakValues.put("pagebordercolor", "rgba(255,255,255,1)");
            tweakValues.put("password-color", "rgba(255,255,255,1)");
            tweakValues.put("password-font", "{font-family:'Helvetica Neue', 'Arial', 'sans-serif';letter-spacing:0.6px;font-weight:normal;font-style:normal}");
            tweakValues.put("password-font-font-family", "'Helvetica Neue', 'Arial', 'sans-serif'");
            tweakValues.put("password-font-font-family-array", "[]");
            tweakValues.put("password-font-font-style", "normal");
            tweakValues.put("password-font-font-style-array", "[]");
            tweakValues.put("password-font-font-weight", "normal");
            tweakValues.put("password-font-font-weight-array", "[]");
            tweakValues.put("password-font-letter-spacing", "0.6px");
            tweakValues.put("password-font-letter-spacing-array", "[]");
            tweakValues.put("password-style", "Rectangle");
            tweakValues.put("password-text-color", "rgba(163,163,163,1)");
            tweakValues.put("show-track-title", "false");
            tweakValues.put("social-icons-color-standard", "false");
            tweakValues.put("social-icons-custom-color", "rgba(255,255,255,1)");
            tweakValues.put("social-icons-shape", "Circle");
            // Social icons here are Extra Small with the Regular style, where the first block used
            // Small and Knockout. The values are free text, so the exact spelling, including the
            // space in Extra Small, is part of the value.
            tweakValues.put("social-icons-size", "Extra Small");
            tweakValues.put("social-icons-style", "Regular");
            tweakValues.put("track-color", "rgba(255,255,255,1)");
            tweakValues.put("track-font", "{font-family:'freight-sans-pro';font-size:16px;text-transform:none;letter-spacing:1px;font-weight:500;font-style:normal}");
            tweakValues.put("track-font-font-family", "'freight-sans-pro'");
            tweakValues.put("track-font-font-family-array", "[]");
            tweakValues.put("track-font-font-size", "16px");
            tweakValues.put("track-font-font-size-array", "[]");
            tweakValues.put("track-font-font-style", "normal");
            tweakValues.put("track-font-font-style-array", "[]");
            tweakValues.put("track-font-font-weight", "normal");
            tweakValues.put("track-font-font-weight-array", "[]");
            tweakValues.put("track-font-letter-spacing", "1px");
            tweakValues.put("track-font-letter-spacing-array", "[]");
            tweakValues.put("track-font-text-transform", "none");
            tweakValues.put("track-font-text-transform-array", "[]");
            tweakValues.put("tweet-body-color", "rgba(255,255,255,1)");
            tweakValues.put("tweet-body-font", "{font-family:'futura-pt';font-size:130px;line-height:1em;text-transform:none;letter-spacing:-2px;font-weight:500;font-style:normal}");
            tweakValues.put("tweet-body-font-font-family", "'futura-pt'");
            tweakValues.put("tweet-body-font-font-family-array", "[]");
            tweakValues.put("tweet-body-font-font-size", "130px");
            tweakValues.put("tweet-body-font-font-size-array", "[]");
            tweakValues.put("tweet-body-font-font-style", "normal");
            tweakValues.put("tweet-body-font-font-style-array", "[]");
            tweakValues.put("tweet-body-font-font-weight", "normal");
            tweakValues.put("tweet-body-font-font-weight-array", "[]");
            tweakValues.put("tweet-body-font-letter-spacing", "-2px");
            tweakValues.put("tweet-body-font-letter-spacing-array", "[]");
            tweakValues.put("tweet-body-font-line-height", "1em");
            tweakValues.put("tweet-body-font-line-height-array", "[]");
            tweakValues.put("tweet-body-font-text-transform", "none");
            tweakValues.put("tweet-body-font-text-transform-array", "[]");
            tweakValues.put("tweet-display-name-color", "rgba(255,255,255,1)");
            tweakValues.put("tweet-display-name-font", "{font-family:'futura-pt';font-size:30px;line-height:1em;text-transform:uppercase;letter-spacing:2px;font-weight:500;font-style:normal}");
            tweakValues.put("tweet-display-name-font-font-family", "'futura-pt'");
            tweakValues.put("tweet-display-name-font-font-family-array", "[]");
            tweakValues.put("tweet-display-name-font-font-size", "30px");
            tweakValues.put("tweet-display-name-font-font-size-array", "[]");
            tweakValues.put("tweet-display-name-font-font-style", "normal");
            tweakValues.put("tweet-display-name-font-font-style-array", "[]");
            tweakValues.put("tweet-display-name-font-font-weight", "normal");
            tweakValues.put("tweet-display-name-font-font-weight-array", "[]");
            tweakValues.put("tweet-display-name-font-letter-spacing", "2px");
            tweakValues.put("tweet-display-name-font-letter-spacing-array", "[]");
            tweakValues.put("tweet-display-name-font-line-height", "1em");
            tweakValues.put("tweet-display-name-font-line-height-array", "[]");
            tweakValues.put("tweet-display-name-font-text-transform", "uppercase");
            tweakValues.put("tweet-display-name-font-text-transform-array", "[]");
            tweakValues.put("twitter-meta-color", "rgba(255,255,255,1)");
            tweakValues.put("twitter-meta-font", "{font-family:'futura-pt';font-size:30px;line-height:1em;text-transform:uppercase;letter-spacing:2px;font-weight:500;font-style:normal}");
            tweakValues.put("twitter-meta-font-font-family", "'futura-pt'");
            tweakValues.put("twitter-meta-font-font-family-array", "[]");
            tweakValues.put("twitter-meta-font-font-size", "30px");
            tweakValues.put("twitter-meta-font-font-size-array", "[]");
            tweakValues.put("twitter-meta-font-font-style", "normal");
            tweakValues.put("twitter-meta-font-font-style-array", "[]");
            tweakValues.put("twitter-meta-font-font-weight", "normal");
            tweakValues.put("twitter-meta-font-font-weight-array", "[]");
            tweakValues.put("twitter-meta-font-letter-spacing", "2px");
            tweakValues.put("twitter-meta-font-letter-spacing-array", "[]");
            tweakValues.put("twitter-meta-font-line-height", "1em");
            tweakValues.put("twitter-meta-font-line-height-array", "[]");
            tweakValues.put("twitter-meta-font-text-transform", "uppercase");
            tweakValues.put("twitter-meta-font-text-transform-array", "[]");
            tweakValues.put("video-icon-shape", "Circle");
            tweakValues.put("video-icon-size", "Large");
            tweakValues.put("video-icon-style", "Knockout");
            tweakValues.put("video-play-button-color", "rgba(255,255,255,1)");

            // The single web-font string names the Chivo family, then a comma list: 400 matches
            // the body, branding, button and navigation strings, 900 matches the heading, and
            // 400italic is an extra entry. Adding a new weight to any Chivo font string without
            // adding it here leaves the two out of step.
            final Set<String> webFonts = new HashSet<>(Arrays.asList("Chivo:400,400italic,900"));

            // Empty, fixed-size list, because this layout takes its fonts from the web-font set
            // instead. The empty list is still passed, so Tweaks always receives a non-null list
            // from this class.
            final List<TypekitFont> typekitFonts = Arrays.asList();
            // Registers the second layout. Its Tweaks object is built from this block's own map,
            // set and list, none of which are shared with the first entry.
            LAYOUTS_TO_DEFAULTS.put(Layout.fromIdentifier("landing-full-center-02"), new Tweaks("default", tweakValues, typekitFonts, webFonts));
        }
        {
            // Third layout. It mixes two families: calluna for body and branding, europa for
            // button, heading and navigation. Its text colors are gray rather than white.
            final Map<String, String> tweakValues = new HashMap<>();
            tweakValues.put("alignment", "Center");
            tweakValues.put("audio-player-icon-color", "rgba(255,255,255,1)");
            tweakValues.put("audio-player-icons-shape", "Circle");
            tweakValues.put("audio-player-icons-size", "Small");
            tweakValues.put("audio-player-icons-style", "Border");
            tweakValues.put("auto-overlay", "true");
            tweakValues.put("background-color", "rgba(153,153,153,1)");
            tweakValues.put("background-color-copy", "rgba(255,255,255,1)");
            // Body, branding, button, heading and navigation colors in this block are
            // rgba(153,153,153,1), the same gray as background-color. The other blocks use white
            // for these (the full-left block uses 80 percent white for body text).
            tweakValues.put("body-color", "rgba(153,153,153,1)");
            // 16px calluna at line-height 1.4em gives 22.4px lines. 0.02em of letter-spacing gives
            // 0.32px.
            tweakValues.put("body-font", "{font-family:\"calluna\";font-size:16px;line-height:1.4em;text-transform:none;letter-spacing:0.02em;font-weight:400;font-style:normal}");
            tweakValues.put("body-font-font-family", "\"calluna\"");
            tweakValues.put("body-font-font-family-array", "[]");
            tweakValues.put("body-font-font-size", "16px");
            tweakValues.put("body-font-font-size-array", "[]");
            tweakValues.put("body-font-font-style", "normal");
            tweakValues.put("body-font-font-style-array", "[]");
            tweakValues.put("body-font-font-weight", "normal");
            tweakValues.put("body-font-font-weight-array", "[]");
            tweakValues.put("body-font-letter-spacing", "0.02em");
            tweakValues.put("body-font-letter-spacing-array", "[]");
            tweakValues.put("body-font-line-height", "1.4em");
            tweakValues.put("body-font-line-height-array", "[]");
            tweakValues.put("body-font-text-transform", "none");
            tweakValues.put("body-font-text-transform-array", "[]");
            tweakValues.put("branding-color", "rgba(153,153,153,1)");
            // Branding is 16px, uppercase, with 0.2em spacing, which is 3.2px. It is weight 600 in
            // the braces form, and the calluna Typekit entry below carries a set of three strings
            // alongside its family name.
            tweakValues.put("branding-font", "{font-family:\"calluna\";font-size:16px;line-height:1em;text-transform:uppercase;letter-spacing:0.2em;font-weight:600;font-style:normal}");
            tweakValues.put("branding-font-font-family", "\"calluna\"");
            tweakValues.put("branding-font-font-family-array", "[]");
            tweakValues.put("branding-font-font-size", "16px");
            tweakValues.put("branding-font-font-size-array", "[]");
            tweakValues.put("branding-font-font-style", "normal");
            tweakValues.put("branding-font-font-style-array", "[]");
            tweakValues.put("branding-font-font-weight", "normal");
            tweakValues.put("branding-font-font-weight-array", "[]");
            tweakValues.put("branding-font-letter-spacing", "0.2em");
            tweakValues.put("branding-font-letter-spacing-array", "[]");
            tweakValues.put("branding-font-line-height", "1em");
            tweakValues.put("branding-font-line-height-array", "[]");
            tweakValues.put("branding-font-text-transform", "uppercase");
            tweakValues.put("branding-font-text-transform-array", "[]");
            tweakValues.put("branding-image-height", "60px");
            tweakValues.put("button-color", "rgba(153,153,153,1)");
            // The button switches to europa at weight 700, 14px, 0.2em, which gives 2.8px. The
            // navigation string at 499 uses the same values.
            tweakValues.put("button-font", "{font-family:\"europa\";font-size:14px;text-transform:uppercase;letter-spacing:0.2em;font-weight:700;font-style:normal}");
            tweakValues.put("button-font-font-family", "\"europa\"");
            tweakValues.put("button-font-font-family-array", "[]");
            tweakValues.put("button-font-font-size", "14px");
            tweakValues.put("button-font-font-size-array", "[]");
            tweakValues.put("button-font-font-style", "normal");
            tweakValues.put("button-font-font-style-array", "[]");
            tweakValues.put("button-font-font-weight", "normal");
            tweakValues.put("button-font-font-weight-array", "[]");
            tweakValues.put("button-font-letter-spacing", "0.2em");
            tweakValues.put("button-font-letter-spacing-array", "[]");
            tweakValues.put("button-font-text-transform", "uppercase");
            tweakValues.put("button-font-text-transform-array", "[]");
            tweakValues.put("button-shape", "Rectangle");
            tweakValues.put("button-style", "Outline");
            // Here the button text is white while button-color is gray (rgba(153,153,153,1)): the
            // reverse of most blocks, which pair a white button-color with dark text.
            tweakValues.put("button-text-color", "rgba(255,255,255,1)");
            tweakValues.put("enable-page-border", "false");
            tweakValues.put("gallery-loading-animation", "false");
            tweakValues.put("gallery-randomize-order", "false");
            tweakValues.put("gallery-style", "Full");
            tweakValues.put("grid-gallery-density", "Medium");
            tweakValues.put("grid-gallery-direction", "Horizontal");
            tweakValues.put("grid-gallery-image-orientation", "Landscape");
            tweakValues.put("grid-gallery-ratio", "Original");
            tweakValues.put("heading-color", "rgba(153,153,153,1)");
            // The 60px europa heading is uppercase with 0.1em spacing, which is 6px per character
            // gap. Its line-height of 1em gives 60px lines.
            tweakValues.put("heading-font", "{font-family:\"europa\";font-size:60px;line-height:1em;text-transform:uppercase;letter-spacing:0.1em;font-weight:700;font-style:normal}");
            tweakValues.put("heading-font-font-family", "\"europa\"");
            tweakValues.put("heading-font-font-family-array", "[]");
            tweakValues.put("heading-font-font-size", "60px");
            tweakValues.put("heading-font-font-size-array", "[]");
            tweakValues.put("heading-font-font-style", "normal");
            tweakValues.put("heading-font-font-style-array", "[]");
            tweakValues.put("heading-font-font-weight", "normal");
            tweakValues.put("heading-font-font-weight-array", "[]");
            tweakValues.put("heading-font-letter-spacing", "0.1em");
            tweakValues.put("heading-font-letter-spacing-array", "[]");
            tweakValues.put("heading-font-line-height", "1em");
            tweakValues.put("heading-font-line-height-array", "[]");
            tweakValues.put("heading-font-text-transform", "uppercase");
            tweakValues.put("heading-font-text-transform-array", "[]");
            // Both alignment and horizontal-positioning are Center in this block.
            tweakValues.put("horizontal-positioning", "Center");
            tweakValues.put("lock-color", "rgba(162,162,162,1)");
            tweakValues.put("lock-shape", "Circle");
            tweakValues.put("lock-size", "Small");
            tweakValues.put("lock-style", "Regular");
            tweakValues.put("map-style", "Minimal Light");
            tweakValues.put("navigation-color", "rgba(153,153,153,1)");
            tweakValues.put("navigation-font", "{font-family:\"europa\";font-size:14px;text-transform:uppercase;letter-spacing:0.2em;font-weight:700;font-style:normal}");
            tweakValues.put("navigation-font-font-family", "\"europa\"");
            tweakValues.put("navigation-font-font-family-array", "[]");
            tweakValues.put("navigation-font-font-size", "14px");
            tweakValues.put("navigation-font-font-size-array", "[]");
            tweakValues.put("navigation-font-font-style", "normal");
            tweakValues.put("navigation-font-font-style-array", "[]");
            tweakValues.put("navigation-font-font-weight", "normal");
            tweakValues.put("navigation-font-font-weight-array", "[]");
            tweakValues.put("navigation-font-letter-spacing", "0.2em");
            tweakValues.put("navigation-font-letter-spacing-array", "[]");
            tweakValues.put("navigation-font-text-transform", "uppercase");
            tweakValues.put("navigation-font-text-transform-array", "[]");
            tweakValues.put("overlay-color", "rgba(0,0,0,0.2)");
            tweakValues.put("page-border-size", "Medium");
            tweakValues.put("pagebordercolor", "rgba(255,255,255,1)");
            tweakValues.put("password-color", "rgba(255,255,255,1)");
            tweakValues.put("password-font", "{font-family:'Helvetica Neue', 'Arial', 'sans-serif';letter-spacing:0.6px;font-weight:normal;font-style:normal}");
            tweakValues.put("password-font-font-family", "'Helvetica Neue', 'Arial', 'sans-serif'");
            tweakValues.put("password-font-font-family-array", "[]");
            tweakValues.put("password-font-font-style", "normal");
            tweakValues.put("password-font-font-style-array", "[]");
            tweakValues.put("password-font-font-weight", "normal");
            tweakValues.put("password-font-font-weight-array", "[]");
            tweakValues.put("password-font-letter-spacing", "0.6px");
            tweakValues.put("password-font-letter-spacing-array", "[]");
            tweakValues.put("password-style", "Rectangle");
            tweakValues.put("password-text-color", "rgba(163,163,163,1)");
            tweakValues.put("show-track-title", "false");
            tweakValues.put("social-icons-color-standard", "false");
            tweakValues.put("social-icons-custom-color", "rgba(255,255,255,1)");
            tweakValues.put("social-icons-shape", "Circle");
            tweakValues.put("social-icons-size", "Small");
            tweakValues.put("social-icons-style", "Knockout");
            tweakValues.put("track-color", "rgba(255,255,255,1)");
            tweakValues.put("track-font", "{font-family:'freight-sans-pro';font-size:16px;text-transform:none;letter-spacing:1px;font-weight:500;font-style:normal}");
            tweakValues.put("track-font-font-family", "'freight-sans-pro'");
            tweakValues.put("track-font-font-family-array", "[]");
            tweakValues.put("track-font-font-size", "16px");
            tweakValues.put("track-font-font-size-array", "[]");
            tweakValues.put("track-font-font-style", "normal");
            tweakValues.put("track-font-font-style-array", "[]");
            tweakValues.put("track-font-font-weight", "normal");
            tweakValues.put("track-font-font-weight-array", "[]");
            tweakValues.put("track-font-letter-spacing", "1px");
            tweakValues.put("track-font-letter-spacing-array", "[]");
            tweakValues.put("track-font-text-transform", "none");
            tweakValues.put("track-font-text-transform-array", "[]");
            tweakValues.put("tweet-body-color", "rgba(255,255,255,1)");
            tweakValues.put("tweet-body-font", "{font-family:'futura-pt';font-size:130px;line-height:1em;text-transform:none;letter-spacing:-2px;font-weight:500;font-style:normal}");
            tweakValues.put("tweet-body-font-font-family", "'futura-pt'");
            tweakValues.put("tweet-body-font-font-family-array", "[]");
            tweakValues.put("tweet-body-font-font-size", "130px");
            tweakValues.put("tweet-body-font-font-size-array", "[]");
            tweakValues.put("tweet-body-font-font-style", "normal");
            tweakValues.put("tweet-body-font-font-style-array", "[]");
            tweakValues.put("tweet-body-font-font-weight", "normal");
            tweakValues.put("tweet-body-font-font-weight-array", "[]");
            tweakValues.put("tweet-body-font-letter-spacing", "-2px");
            tweakValues.put("tweet-body-font-letter-spacing-array", "[]");
            tweakValues.put("tweet-body-font-line-height", "1em");
            tweakValues.put("tweet-body-font-line-height-array", "[]");
            tweakValues.put("tweet-body-font-text-transform", "none");
            tweakValues.put("tweet-body-font-text-transform-array", "[]");
            tweakValues.put("tweet-display-name-color", "rgba(255,255,255,1)");
            tweakValues.put("tweet-display-name-font", "{font-family:'futura-pt';font-size:30px;line-height:1em;text-transform:uppercase;letter-spacing:2px;font-weight:500;font-style:normal}");
            tweakValues.put("tweet-display-name-font-font-family", "'futura-pt'");
            tweakValues.put("tweet-display-name-font-font-family-array", "[]");
            tweakValues.put("tweet-display-name-font-font-size", "30px");
            tweakValues.put("tweet-display-name-font-font-size-array", "[]");
            tweakValues.put("tweet-display-name-font-font-style", "normal");
            tweakValues.put("tweet-display-name-font-font-style-array", "[]");
            tweakValues.put("tweet-display-name-font-font-weight", "normal");
            tweakValues.put("tweet-display-name-font-font-weight-array", "[]");
            tweakValues.put("tweet-display-name-font-letter-spacing", "2px");
            tweakValues.put("tweet-display-name-font-letter-spacing-array", "[]");
            tweakValues.put("tweet-display-name-font-line-height", "1em");
            tweakValues.put("tweet-display-name-font-line-height-array", "[]");
            tweakValues.put("tweet-display-name-font-text-transform", "uppercase");
            tweakValues.put("tweet-display-name-font-text-transform-array", "[]");
            tweakValues.put("twitter-meta-color", "rgba(255,255,255,1)");
            tweakValues.put("twitter-meta-font", "{font-family:'futura-pt';font-size:30px;line-height:1em;text-transform:uppercase;letter-spacing:2px;font-weight:500;font-style:normal}");
            tweakValues.put("twitter-meta-font-font-family", "'futura-pt'");
            tweakValues.put("twitter-meta-font-font-family-array", "[]");
            tweakValues.put("twitter-meta-font-font-size", "30px");
            tweakValues.put("twitter-meta-font-font-size-array", "[]");
            tweakValues.put("twitter-meta-font-font-style", "normal");
            tweakValues.put("twitter-meta-font-font-style-array", "[]");
            tweakValues.put("twitter-meta-font-font-weight", "normal");
            tweakValues.put("twitter-meta-font-font-weight-array", "[]");
            tweakValues.put("twitter-meta-font-letter-spacing", "2px");
            tweakValues.put("twitter-meta-font-letter-spacing-array", "[]");
            tweakValues.put("twitter-meta-font-line-height", "1em");
            tweakValues.put("twitter-meta-font-line-height-array", "[]");
            tweakValues.put("twitter-meta-font-text-transform", "uppercase");
            tweakValues.put("twitter-meta-font-text-transform-array", "[]");
            tweakValues.put("video-icon-shape", "Circle");
            tweakValues.put("video-icon-size", "Large");
            tweakValues.put("video-icon-style", "Knockout");
            tweakValues.put("video-play-button-color", "rgba(255,255,255,1)");

            // Empty web-font set: both families in this layout come from the Typekit list.
            final Set<String> webFonts = new HashSet<>(Arrays.asList());

            // Two entries, one for each family used in the font strings above: calluna with three
            // strings in its set, and europa with one. If a font string here were switched to a
            // new family, this list would still hold only these two, because nothing derives one
            // from the other.
            final List<TypekitFont> typekitFonts = Arrays.asList(
                new TypekitFont("vybr", "calluna", new HashSet<>(Arrays.asList("n4", "i4", "n6"))),
                new TypekitFont("myvg", "europa", new HashSet<>(Arrays.asList("n7")))
            );
            // Registers the centercard layout under its identifier text.
            LAYOUTS_TO_DEFAULTS.put(Layout.fromIdentifier("landing-full-centercard-01"), new Tweaks("default", tweakValues, typekitFonts, webFonts));
        }
        {
            // Fourth layout. Roboto throughout, left-aligned, loaded through the web-font set,
            // with no gallery keys.
            final Map<String, String> tweakValues = new HashMap<>();
            tweakValues.put("alignment", "Left");
            tweakValues.put("audio-player-icon-color", "rgba(255,255,255,1)");
            tweakValues.put("audio-player-icons-shape", "Circle");
            tweakValues.put("audio-player-icons-size", "Small");
            tweakValues.put("audio-player-icons-style", "Border");
            tweakValues.put("auto-overlay", "true");
            tweakValues.put("background-color", "rgba(153,153,153,1)");
            tweakValues.put("background-color-copy", "rgba(255,255,255,1)");
            // Body text is white at alpha 0.8, so 80 percent opaque. The other white text colors
            // in this block stay at alpha 1.
            tweakValues.put("body-color", "rgba(255,255,255,0.8)");
            // A letter-spacing of 0em means no added spacing: 0 × 16px = 0. Line-height 1.4em at
            // 16px gives 22.4px.
            tweakValues.put("body-font", "{font-family:\"Roboto\";font-size:16px;line-height:1.4em;text-transform:none;letter-spacing:0em;font-weight:400;font-style:normal}");
            tweakValues.put("body-font-font-family", "\"Roboto\"");
            tweakValues.put("body-font-font-family-array", "[]");
            tweakValues.put("body-font-font-size", "16px");
            tweakValues.put("body-font-font-size-array", "[]");
            tweakValues.put("body-font-font-style", "normal");
            tweakValues.put("body-font-font-style-array", "[]");
            tweakValues.put("body-font-font-weight", "normal");
            tweakValues.put("body-font-font-weight-array", "[]");
            tweakValues.put("body-font-letter-spacing", "0em");
            tweakValues.put("body-font-letter-spacing-array", "[]");
            tweakValues.put("body-font-line-height", "1.4em");
            tweakValues.put("body-font-line-height-array", "[]");
            tweakValues.put("body-font-text-transform", "none");
            tweakValues.put("body-font-text-transform-array", "[]");
            tweakValues.put("branding-color", "rgba(255,255,255,1)");
            // Branding at 20px with 0.25em spacing gives 5px gaps, the widest em ratio in this
            // block.
            tweakValues.put("branding-font", "{font-family:\"Roboto\";font-size:20px;line-height:1em;text-transform:uppercase;letter-spacing:0.25em;font-weight:400;font-style:normal}");
            tweakValues.put("branding-font-font-family", "\"Roboto\"");
            tweakValues.put("branding-font-font-family-array", "[]");
            tweakValues.put("branding-font-font-size", "20px");
            tweakValues.put("branding-font-font-size-array", "[]");
            tweakValues.put("branding-font-font-style", "normal");
            tweakValues.put("branding-font-font-style-array", "[]");
            tweakValues.put("branding-font-font-weight", "normal");
            tweakValues.put("branding-font-font-weight-array", "[]");
            tweakValues.put("branding-font-letter-spacing", "0.25em");
            tweakValues.put("branding-font-letter-spacing-array", "[]");
            tweakValues.put("branding-font-line-height", "1em");
            tweakValues.put("branding-font-line-height-array", "[]");
            tweakValues.put("branding-font-text-transform", "uppercase");
            tweakValues.put("branding-font-text-transform-array", "[]");
            tweakValues.put("branding-image-height", "60px");
            tweakValues.put("button-color", "rgba(255,255,255,1)");
            tweakValues.put("button-font", "{font-family:\"Roboto\";font-size:14px;text-transform:uppercase;letter-spacing:0.2em;font-weight:400;font-style:normal}");
            tweakValues.put("button-font-font-family", "\"Roboto\"");
            tweakValues.put("button-font-font-family-array", "[]");
            tweakValues.put("button-font-font-size", "14px");
            tweakValues.put("button-font-font-size-array", "[]");
            tweakValues.put("button-font-font-style", "normal");
            tweakValues.put("button-font-font-style-array", "[]");
            tweakValues.put("button-font-font-weight", "normal");
            tweakValues.put("button-font-font-weight-array", "[]");
            tweakValues.put("button-font-letter-spacing", "0.2em");
            tweakValues.put("button-font-letter-spacing-array", "[]");
            tweakValues.put("button-font-text-transform", "uppercase");
            tweakValues.put("button-font-text-transform-array", "[]");
            // A Pill shape with the Solid style, a combination no other block uses. The button
            // text stays dark (rgba(34,34,34,1)) against the white button-color.
            tweakValues.put("button-shape", "Pill");
            tweakValues.put("button-style", "Solid");
            tweakValues.put("button-text-color", "rgba(34,34,34,1)");
            tweakValues.put("enable-page-border", "false");
            tweakValues.put("heading-color", "rgba(255,255,255,1)");
            // The 144px heading uses weight 100, the lightest weight in the class. It matches the
            // 100 entry at the front of this block's Roboto web-font string. With 0em spacing and
            // line-height 1em, lines are exactly 144px.
            tweakValues.put("heading-font", "{font-family:\"Roboto\";font-size:144px;line-height:1em;text-transform:none;letter-spacing:0em;font-weight:100;font-style:normal}");
            tweakValues.put("heading-font-font-family", "\"Roboto\"");
            tweakValues.put("heading-font-font-family-array", "[]");
            tweakValues.put("heading-font-font-size", "144px");
            tweakValues.put("heading-font-font-size-array", "[]");
            tweakValues.put("heading-font-font-style", "normal");
            tweakValues.put("heading-font-font-style-array", "[]");
            tweakValues.put("heading-font-font-weight", "normal");
            tweakValues.put("heading-font-font-weight-array", "[]");
            tweakValues.put("heading-font-letter-spacing", "0em");
            tweakValues.put("heading-font-letter-spacing-array", "[]");
            tweakValues.put("heading-font-line-height", "1em");
            tweakValues.put("heading-font-line-height-array", "[]");
            tweakValues.put("heading-font-text-transform", "none");
            tweakValues.put("heading-font-text-transform-array", "[]");
            // Left, matching alignment at the top of this block.
            tweakValues.put("horizontal-positioning", "Left");
            tweakValues.put("lock-color", "rgba(162,162,162,1)");
            tweakValues.put("lock-shape", "Circle");
            tweakValues.put("lock-size", "Small");
            tweakValues.put("lock-style", "Regular");
            tweakValues.put("map-style", "Minimal Light");
            tweakValues.put("navigation-color", "rgba(255,255,255,1)");
            tweakValues.put("navigation-font", "{font-family:\"Roboto\";font-size:14px;text-transform:uppercase;letter-spacing:0.2em;font-weight:400;font-style:normal}");
            tweakValues.put("navigation-font-font-family", "\"Roboto\"");
            tweakValues.put("navigation-font-font-family-array", "[]");
            tweakValues.put("navigation-font-font-size", "14px");
            tweakValues.put("navigation-font-font-size-array", "[]");
            tweakValues.put("navigation-font-font-style", "normal");
            tweakValues.put("navigation-font-font-style-array", "[]");
            tweakValues.put("navigation-font-font-weight", "normal");
            tweakValues.put("navigation-font-font-weight-array", "[]");
            tweakValues.put("navigation-font-letter-spacing", "0.2em");
            tweakValues.put("navigation-font-letter-spacing-array", "[]");
            tweakValues.put("navigation-font-text-transform", "uppercase");
            tweakValues.put("navigation-font-text-transform-array", "[]");
            tweakValues.put("overlay-color", "rgba(0,0,0,0.2)");
            tweakValues.put("page-border-size", "Medium");
            tweakValues.put("pagebordercolor", "rgba(255,255,255,1)");
            tweakValues.put("password-color", "rgba(255,255,255,1)");
            tweakValues.put("password-font", "{font-family:'Helvetica Neue', 'Arial', 'sans-serif';letter-spacing:0.6px;font-weight:normal;font-style:normal}");
            tweakValues.put("password-font-font-family", "'Helvetica Neue', 'Arial', 'sans-serif'");
            tweakValues.put("password-font-font-family-array", "[]");
            tweakValues.put("password-font-font-style", "normal");
            tweakValues.put("password-font-font-style-array", "[]");
            tweakValues.put("password-font-font-weight", "normal");
            tweakValues.put("password-font-font-weight-array", "[]");
            tweakValues.put("password-font-letter-spacing", "0.6px");
            tweakValues.put("password-font-letter-spacing-array", "[]");
            tweakValues.put("password-style", "Rectangle");
            tweakValues.put("password-text-color", "rgba(163,163,163,1)");
            tweakValues.put("show-track-title", "false");
            tweakValues.put("social-icons-color-standard", "false");
            tweakValues.put("social-icons-custom-color", "rgba(255,255,255,1)");
            tweakValues.put("social-icons-shape", "Circle");
            // Extra Small and Regular social icons, the same pair as the full-center-02 layout.
            tweakValues.put("social-icons-size", "Extra Small");
            tweakValues.put("social-icons-style", "Regular");
            tweakValues.put("track-color", "rgba(255,255,255,1)");
            tweakValues.put("track-font", "{font-family:'freight-sans-pro';font-size:16px;text-transform:none;letter-spacing:1px;font-weight:500;font-style:normal}");
            tweakValues.put("track-font-font-family", "'freight-sans-pro'");
            tweakValues.put("track-font-font-family-array", "[]");
            tweakValues.put("track-font-font-size", "16px");
            tweakValues.put("track-font-font-size-array", "[]");
            tweakValues.put("track-font-font-style", "normal");
            tweakValues.put("track-font-font-style-array", "[]");
            tweakValues.put("track-font-font-weight", "normal");
            tweakValues.put("track-font-font-weight-array", "[]");
            tweakValues.put("track-font-letter-spacing", "1px");
            tweakValues.put("track-font-letter-spacing-array", "[]");
            tweakValues.put("track-font-text-transform", "none");
            tweakValues.put("track-font-text-transform-array", "[]");
            tweakValues.put("tweet-body-color", "rgba(255,255,255,1)");
            tweakValues.put("tweet-body-font", "{font-family:'futura-pt';font-size:130px;line-height:1em;text-transform:none;letter-spacing:-2px;font-weight:500;font-style:normal}");
            tweakValues.put("tweet-body-font-font-family", "'futura-pt'");
            tweakValues.put("tweet-body-font-font-family-array", "[]");
            tweakValues.put("tweet-body-font-font-size", "130px");
            tweakValues.put("tweet-body-font-font-size-array", "[]");
            tweakValues.put("tweet-body-font-font-style", "normal");
            tweakValues.put("tweet-body-font-font-style-array", "[]");
            tweakValues.put("tweet-body-font-font-weight", "normal");
            tweakValues.put("tweet-body-font-font-weight-array", "[]");
            tweakValues.put("tweet-body-font-letter-spacing", "-2px");
            tweakValues.put("tweet-body-font-letter-spacing-array", "[]");
            tweakValues.put("tweet-body-font-line-height", "1em");
            tweakValues.put("tweet-body-font-line-height-array", "[]");
            tweakValues.put("tweet-body-font-text-transform", "none");
            tweakValues.put("tweet-body-font-text-transform-array", "[]");
            tweakValues.put("tweet-display-name-color", "rgba(255,255,255,1)");
            tweakValues.put("tweet-display-name-font", "{font-family:'futura-pt';font-size:30px;line-height:1em;text-transform:uppercase;letter-spacing:2px;font-weight:500;font-style:normal}");
            tweakValues.put("tweet-display-name-font-font-family", "'futura-pt'");
            tweakValues.put("tweet-display-name-font-font-family-array", "[]");
            tweakValues.put("tweet-display-name-font-font-size", "30px");
            tweakValues.put("tweet-display-name-font-font-size-array", "[]");
            tweakValues.put("tweet-display-name-font-font-style", "normal");
            tweakValues.put("tweet-display-name-font-font-style-array", "[]");
            tweakValues.put("tweet-display-name-font-font-weight", "normal");
            tweakValues.put("tweet-display-name-font-font-weight-array", "[]");
            tweakValues.put("tweet-display-name-font-letter-spacing", "2px");
            tweakValues.put("tweet-display-name-font-letter-spacing-array", "[]");
            tweakValues.put("tweet-display-name-font-line-height", "1em");
            tweakValues.put("tweet-display-name-font-line-height-array", "[]");
            tweakValues.put("tweet-display-name-font-text-transform", "uppercase");
            tweakValues.put("tweet-display-name-font-text-transform-array", "[]");
            tweakValues.put("twitter-meta-color", "rgba(255,255,255,1)");
            tweakValues.put("twitter-meta-font", "{font-family:'futura-pt';font-size:30px;line-height:1em;text-transform:uppercase;letter-spacing:2px;font-weight:500;font-style:normal}");
            tweakValues.put("twitter-meta-font-font-family", "'futura-pt'");
            tweakValues.put("twitter-meta-font-font-family-array", "[]");
            tweakValues.put("twitter-meta-font-font-size", "30px");
            tweakValues.put("twitter-meta-font-font-size-array", "[]");
            tweakValues.put("twitter-meta-font-font-style", "normal");
            tweakValues.put("twitter-meta-font-font-style-array", "[]");
            tweakValues.put("twitter-meta-font-font-weight", "normal");
            tweakValues.put("twitter-meta-font-font-weight-array", "[]");
            tweakValues.put("twitter-meta-font-letter-spacing", "2px");
            tweakValues.put("twitter-meta-font-letter-spacing-array", "[]");
            tweakValues.put("twitter-meta-font-line-height", "1em");
            tweakValues.put("twitter-meta-font-line-height-array", "[]");
            tweakValues.put("twitter-meta-font-text-transform", "uppercase");
            tweakValues.put("twitter-meta-font-text-transform-array", "[]");
            tweakValues.put("video-icon-shape", "Circle");
            tweakValues.put("video-icon-size", "Large");
            tweakValues.put("video-icon-style", "Knockout");
            tweakValues.put("video-play-button-color", "rgba(255,255,255,1)");

            // One Roboto string listing four comma-separated entries. 100 matches the heading, and
            // 400 matches body, branding, button and navigation. Only the strings in this set
            // travel to Tweaks as web fonts; the font strings above are not scanned for families.
            final Set<String> webFonts = new HashSet<>(Arrays.asList("Roboto:100,400,400italic,700"));

            // Empty, fixed-size list: this layout uses no Typekit fonts.
            final List<TypekitFont> typekitFonts = Arrays.asList();
            // Registers the full-left layout.
            LAYOUTS_TO_DEFAULTS.put(Layout.fromIdentifier("landing-full-left-01"), new Tweaks("default", tweakValues, typekitFonts, webFonts));
        }
        {
            // Fifth layout. It pairs ltc-bodoni-175 (body and heading, through Typekit) with
            // Source Sans Pro (branding, button and navigation, through the web-font set).
            final Map<String, String> tweakValues = new HashMap<>();
            tweakValues.put("alignment", "Center");
            tweakValues.put("audio-player-icon-color", "rgba(255,255,255,1)");
            tweakValues.put("audio-player-icons-shape", "Circle");
            tweakValues.put("audio-player-icons-size", "Small");
            tweakValues.put("audio-player-icons-style", "Border");
            tweakValues.put("auto-overlay", "true");
            tweakValues.put("background-color", "rgba(153,153,153,1)");
            tweakValues.put("background-color-copy", "rgba(255,255,255,1)");
            tweakValues.put("body-color", "rgba(255,255,255,1)");
            // 18px body with 0.02em spacing gives 0.36px gaps. Line-height 1.4em gives 25.2px
            // lines.
            tweakValues.put("body-font", "{font-family:\"ltc-bodoni-175\";font-size:18px;line-height:1.4em;text-transform:none;letter-spacing:0.02em;font-weight:400;font-style:normal}");
            tweakValues.put("body-font-font-family", "\"ltc-bodoni-175\"");
            tweakValues.put("body-font-font-family-array", "[]");
            tweakValues.put("body-font-font-size", "18px");
            tweakValues.put("body-font-font-size-array", "[]");
            tweakValues.put("body-font-font-style", "normal");
            tweakValues.put("body-font-font-style-array", "[]");
            tweakValues.put("body-font-font-weight", "normal");
            tweakValues.put("body-font-font-weight-array", "[]");
            tweakValues.put("body-font-letter-spacing", "0.02em");
            tweakValues.put("body-font-letter-spacing-array", "[]");
            tweakValues.put("body-font-line-height", "1.4em");
            tweakValues.put("body-font-line-height-array", "[]");
            tweakValues.put("body-font-text-transform", "none");
            tweakValues.put("body-font-text-transform-array", "[]");
            tweakValues.put("branding-color", "rgba(255,255,255,1)");
            // Branding switches to the second family at 22px and weight 600. 0.14em of spacing is
            // 3.08px.
            tweakValues.put("branding-font", "{font-family:\"Source Sans Pro\";font-size:22px;line-height:1em;text-transform:uppercase;letter-spacing:0.14em;font-weight:600;font-style:normal}");
            tweakValues.put("branding-font-font-family", "\"Source Sans Pro\"");
            tweakValues.put("branding-font-font-family-array", "[]");
            tweakValues.put("branding-font-font-size", "22px");
            tweakValues.put("branding-font-font-size-array", "[]");
            tweakValues.put("branding-font-font-style", "normal");
            tweakValues.put("branding-font-font-style-array", "[]");
            tweakValues.put("branding-font-font-weight", "normal");
            tweakValues.put("branding-font-font-weight-array", "[]");
            tweakValues.put("branding-font-letter-spacing", "0.14em");
            tweakValues.put("branding-font-letter-spacing-array", "[]");
            tweakValues.put("branding-font-line-height", "1em");
            tweakValues.put("branding-font-line-height-array", "[]");
            tweakValues.put("branding-font-text-transform", "uppercase");
            tweakValues.put("branding-font-text-transform-array", "[]");
            tweakValues.put("branding-image-height", "60px");
            tweakValues.put("button-color", "rgba(255,255,255,1)");
            // The button uses Source Sans Pro at 16px and weight 700, with 0.14em spacing, which
            // is 2.24px. The navigation string at 889 has the same values.
            tweakValues.put("button-font", "{font-family:\"Source Sans Pro\";font-size:16px;text-transform:uppercase;letter-spacing:0.14em;font-weight:700;font-style:normal}");
            tweakValues.put("button-font-font-family", "\"Source Sans Pro\"");
            tweakValues.put("button-font-font-family-array", "[]");
            tweakValues.put("button-font-font-size", "16px");
            tweakValues.put("button-font-font-size-array", "[]");
            tweakValues.put("button-font-font-style", "normal");
            tweakValues.put("button-font-font-style-array", "[]");
            tweakValues.put("button-font-font-weight", "normal");
            tweakValues.put("button-font-font-weight-array", "[]");
            tweakValues.put("button-font-letter-spacing", "0.14em");
            tweakValues.put("button-font-letter-spacing-array", "[]");
            tweakValues.put("button-font-text-transform", "uppercase");
            tweakValues.put("button-font-text-transform-array", "[]");
            tweakValues.put("button-shape", "Rectangle");
            // A Solid Rectangle button with dark text on a white button-color.
            tweakValues.put("button-style", "Solid");
            tweakValues.put("button-text-color", "rgba(34,34,34,1)");
            tweakValues.put("enable-page-border", "false");
            tweakValues.put("gallery-loading-animation", "false");
            tweakValues.put("gallery-randomize-order", "false");
            tweakValues.put("gallery-style", "Full");
            tweakValues.put("grid-gallery-density", "Medium");
            tweakValues.put("grid-gallery-direction", "Horizontal");
            tweakValues.put("grid-gallery-image-orientation", "Landscape");
            tweakValues.put("grid-gallery-ratio", "Original");
            tweakValues.put("heading-color", "rgba(255,255,255,1)");
            // A 170px heading, the largest in the class, with line-height 0.9em. That gives 0.9 ×
            // 170 = 153px per line, less than the font size, so consecutive lines sit closer than
            // the glyph height. The split line-height key at 878 repeats 0.9em and must change
            // with it.
            tweakValues.put("heading-font", "{font-family:\"ltc-bodoni-175\";font-size:170px;line-height:0.9em;text-transform:none;letter-spacing:0em;font-weight:400;font-style:normal}");
            tweakValues.put("heading-font-font-family", "\"ltc-bodoni-175\"");
            tweakValues.put("heading-font-font-family-array", "[]");
            tweakValues.put("heading-font-font-size", "170px");
            tweakValues.put("heading-font-font-size-array", "[]");
            tweakValues.put("heading-font-font-style", "normal");
            tweakValues.put("heading-font-font-style-array", "[]");
            tweakValues.put("heading-font-font-weight", "normal");
            tweakValues.put("heading-font-font-weight-array", "[]");
            tweakValues.put("heading-font-letter-spacing", "0em");
            tweakValues.put("heading-font-letter-spacing-array", "[]");
            tweakValues.put("heading-font-line-height", "0.9em");
            tweakValues.put("heading-font-line-height-array", "[]");
            tweakValues.put("heading-font-text-transform", "none");
            tweakValues.put("heading-font-text-transform-array", "[]");
            // horizontal-positioning is Right while alignment is Center. The two keys hold
            // different values in this block, so code must read the one it needs rather than
            // assume they agree.
            tweakValues.put("horizontal-positioning", "Right");
            tweakValues.put("lock-color", "rgba(162,162,162,1)");
            tweakValues.put("lock-shape", "Circle");
            tweakValues.put("lock-size", "Small");
            tweakValues.put("lock-style", "Regular");
            tweakValues.put("map-style", "Minimal Light");
            tweakValues.put("navigation-color", "rgba(255,255,255,1)");
            tweakValues.put("navigation-font", "{font-family:\"Source Sans Pro\";font-size:16px;text-transform:uppercase;letter-spacing:0.14em;font-weight:700;font-style:normal}");
            tweakValues.put("navigation-font-font-family", "\"Source Sans Pro\"");
            tweakValues.put("navigation-font-font-family-array", "[]");
            tweakValues.put("navigation-font-font-size", "16px");
            tweakValues.put("navigation-font-font-size-array", "[]");
            tweakValues.put("navigation-font-font-style", "normal");
            tweakValues.put("navigation-font-font-style-array", "[]");
            tweakValues.put("navigation-font-font-weight", "normal");
            tweakValues.put("navigation-font-font-weight-array", "[]");
            tweakValues.put("navigation-font-letter-spacing", "0.14em");
            tweakValues.put("navigation-font-letter-spacing-array", "[]");
            tweakValues.put("navigation-font-text-transform", "uppercase");
            tweakValues.put("navigation-font-text-transform-array", "[]");
            tweakValues.put("overlay-color", "rgba(0,0,0,0.2)");
            tweakValues.put("page-border-size", "Medium");
            tweakValues.put("pagebordercolor", "rgba(255,255,255,1)");
            tweakValues.put("password-color", "rgba(255,255,255,1)");
            tweakValues.put("password-font", "{font-family:'Helvetica Neue', 'Arial', 'sans-serif';letter-spacing:0.6px;font-weight:normal;font-style:normal}");
            tweakValues.put("password-font-font-family", "'Helvetica Neue', 'Arial', 'sans-serif'");
            tweakValues.put("password-font-font-family-array", "[]");
            tweakValues.put("password-font-font-style", "normal");
            tweakValues.put("password-font-font-style-array", "[]");
            tweakValues.put("password-font-font-weight", "normal");
            tweakValues.put("password-font-font-weight-array", "[]");
            tweakValues.put("password-font-letter-spacing", "0.6px");
            tweakValues.put("password-font-letter-spacing-array", "[]");
            tweakValues.put("password-style", "Rectangle");
            tweakValues.put("password-text-color", "rgba(163,163,163,1)");
            tweakValues.put("show-track-title", "false");
            tweakValues.put("social-icons-color-standard", "false");
            tweakValues.put("social-icons-custom-color", "rgba(255,255,255,1)");
            tweakValues.put("social-icons-shape", "Circle");
            tweakValues.put("social-icons-size", "Extra Small");
            tweakValues.put("social-icons-style", "Regular");
            tweakValues.put("track-color", "rgba(255,255,255,1)");
            tweakValues.put("track-font", "{font-family:'freight-sans-pro';font-size:16px;text-transform:none;letter-spacing:1px;font-weight:500;font-style:normal}");
            tweakValues.put("track-font-font-family", "'freight-sans-pro'");
            tweakValues.put("track-font-font-family-array", "[]");
            tweakValues.put("track-font-font-size", "16px");
            tweakValues.put("track-font-font-size-array", "[]");
            tweakValues.put("track-font-font-style", "normal");
            tweakValues.put("track-font-font-style-array", "[]");
            tweakValues.put("track-font-font-weight", "normal");
            tweakValues.put("track-font-font-weight-array", "[]");
            tweakValues.put("track-font-letter-spacing", "1px");
            tweakValues.put("track-font-letter-spacing-array", "[]");
            tweakValues.put("track-font-text-transform", "none");
            tweakValues.put("track-font-text-transform-array", "[]");
            tweakValues.put("tweet-body-color", "rgba(255,255,255,1)");
            tweakValues.put("tweet-body-font", "{font-family:'futura-pt';font-size:130px;line-height:1em;text-transform:none;letter-spacing:-2px;font-weight:500;font-style:normal}");
            tweakValues.put("tweet-body-font-font-family", "'futura-pt'");
            tweakValues.put("tweet-body-font-font-family-array", "[]");
            tweakValues.put("tweet-body-font-font-size", "130px");
            tweakValues.put("tweet-body-font-font-size-array", "[]");
            tweakValues.put("tweet-body-font-font-style", "normal");
            tweakValues.put("tweet-body-font-font-style-array", "[]");
            tweakValues.put("tweet-body-font-font-weight", "normal");
            tweakValues.put("tweet-body-font-font-weight-array", "[]");
            tweakValues.put("tweet-body-font-letter-spacing", "-2px");
            tweakValues.put("tweet-body-font-letter-spacing-array", "[]");
            tweakValues.put("tweet-body-font-line-height", "1em");
            tweakValues.put("tweet-body-font-line-height-array", "[]");
            tweakValues.put("tweet-body-font-text-transform", "none");
            tweakValues.put("tweet-body-font-text-transform-array", "[]");
            tweakValues.put("tweet-display-name-color", "rgba(255,255,255,1)");
            tweakValues.put("tweet-display-name-font", "{font-family:'futura-pt';font-size:30px;line-height:1em;text-transform:uppercase;letter-spacing:2px;font-weight:500;font-style:normal}");
            tweakValues.put("tweet-display-name-font-font-family", "'futura-pt'");
            tweakValues.put("tweet-display-name-font-font-family-array", "[]");
            tweakValues.put("tweet-display-name-font-font-size", "30px");
            tweakValues.put("tweet-display-name-font-font-size-array", "[]");
            tweakValues.put("tweet-display-name-font-font-style", "normal");
            tweakValues.put("tweet-display-name-font-font-style-array", "[]");
            tweakValues.put("tweet-display-name-font-font-weight", "normal");
            tweakValues.put("tweet-display-name-font-font-weight-array", "[]");
            tweakValues.put("tweet-display-name-font-letter-spacing", "2px");
            tweakValues.put("tweet-display-name-font-letter-spacing-array", "[]");
            tweakValues.put("tweet-display-name-font-line-height", "1em");
            tweakValues.put("tweet-display-name-font-line-height-array", "[]");
            tweakValues.put("tweet-display-name-font-text-transform", "uppercase");
            tweakValues.put("tweet-display-name-font-text-transform-array", "[]");
            tweakValues.put("twitter-meta-color", "rgba(255,255,255,1)");
            tweakValues.put("twitter-meta-font", "{font-family:'futura-pt';font-size:30px;line-height:1em;text-transform:uppercase;letter-spacing:2px;font-weight:500;font-style:normal}");
            tweakValues.put("twitter-meta-font-font-family", "'futura-pt'");
            tweakValues.put("twitter-meta-font-font-family-array", "[]");
            tweakValues.put("twitter-meta-font-font-size", "30px");
            tweakValues.put("twitter-meta-font-font-size-array", "[]");
            tweakValues.put("twitter-meta-font-font-style", "normal");
            tweakValues.put("twitter-meta-font-font-style-array", "[]");
            tweakValues.put("twitter-meta-font-font-weight", "normal");
            tweakValues.put("twitter-meta-font-font-weight-array", "[]");
            tweakValues.put("twitter-meta-font-letter-spacing", "2px");
            tweakValues.put("twitter-meta-font-letter-spacing-array", "[]");
            tweakValues.put("twitter-meta-font-line-height", "1em");
            tweakValues.put("twitter-meta-font-line-height-array", "[]");
            tweakValues.put("twitter-meta-font-text-transform", "uppercase");
            tweakValues.put("twitter-meta-font-text-transform-array", "[]");
            tweakValues.put("video-icon-shape", "Circle");
            tweakValues.put("video-icon-size", "Large");
            tweakValues.put("video-icon-style", "Knockout");
            tweakValues.put("video-play-button-color", "rgba(255,255,255,1)");

            // The family is written with plus signs, Source+Sans+Pro, where the font strings above
            // write Source Sans Pro with spaces. Anything matching these entries against
            // font-family text has to translate between the two forms. The listed 600 and 700
            // match the branding weight and the button and navigation weights.
            final Set<String> webFonts = new HashSet<>(Arrays.asList("Source+Sans+Pro:600,700"));

            // One Typekit entry, for ltc-bodoni-175, with a set of two strings; the body and
            // heading strings name this family. The same first argument and family appear again in
            // the video-full-bottom block.
            final List<TypekitFont> typekitFonts = Arrays.asList(
                new TypekitFont("mrnw", "ltc-bodoni-175", new HashSet<>(Arrays.asList("n4", "i4")))
            );
            // Registers the full-right layout.
            LAYOUTS_TO_DEFAULTS.put(Layout.fromIdentifier("landing-full-right-01"), new Tweaks("default", tweakValues, typekitFonts, webFonts));
        }
        {
            // Sixth layout. It uses a system font stack and has no web-font or Typekit entries. It
            // adds vertical-positioning, set to Top.
            final Map<String, String> tweakValues = new HashMap<>();
            tweakValues.put("alignment", "Left");
            tweakValues.put("audio-player-icon-color", "rgba(255,255,255,1)");
            tweakValues.put("audio-player-icons-shape", "Circle");
            tweakValues.put("audio-player-icons-size", "Small");
            tweakValues.put("audio-player-icons-style", "Border");
            tweakValues.put("auto-overlay", "true");
            tweakValues.put("background-color", "rgba(153,153,153,1)");
            tweakValues.put("background-color-copy", "rgba(255,255,255,1)");
            tweakValues.put("body-color", "rgba(255,255,255,1)");
            // The family here is a stack of three double-quoted names separated by commas with no
            // spaces. That is a different text form from the password font's single-quoted,
            // space-separated stack, although it names the same three fonts. Both are stored
            // verbatim.
            tweakValues.put("body-font", "{font-family:\"Helvetica Neue\",\"Arial\",\"sans-serif\";font-size:16px;line-height:1.4em;text-transform:none;letter-spacing:0.02em;font-weight:normal;font-style:normal}");
            tweakValues.put("body-font-font-family", "\"Helvetica Neue\",\"Arial\",\"sans-serif\"");
            tweakValues.put("body-font-font-family-array", "[]");
            tweakValues.put("body-font-font-size", "16px");
            tweakValues.put("body-font-font-size-array", "[]");
            tweakValues.put("body-font-font-style", "normal");
            tweakValues.put("body-font-font-style-array", "[]");
            tweakValues.put("body-font-font-weight", "normal");
            tweakValues.put("body-font-font-weight-array", "[]");
            tweakValues.put("body-font-letter-spacing", "0.02em");
            tweakValues.put("body-font-letter-spacing-array", "[]");
            tweakValues.put("body-font-line-height", "1.4em");
            tweakValues.put("body-font-line-height-array", "[]");
            tweakValues.put("body-font-text-transform", "none");
            tweakValues.put("body-font-text-transform-array", "[]");
            tweakValues.put("branding-color", "rgba(255,255,255,1)");
            // In this block the weight is the keyword bold, in both the braces form and the split
            // key at 1031. 18px with 0.01em spacing gives 0.18px.
            tweakValues.put("branding-font", "{font-family:\"Helvetica Neue\",\"Arial\",\"sans-serif\";font-size:18px;line-height:1em;text-transform:none;letter-spacing:0.01em;font-weight:bold;font-style:normal}");
            tweakValues.put("branding-font-font-family", "\"Helvetica Neue\",\"Arial\",\"sans-serif\"");
            tweakValues.put("branding-font-font-family-array", "[]");
            tweakValues.put("branding-font-font-size", "18px");
            tweakValues.put("branding-font-font-size-array", "[]");
            tweakValues.put("branding-font-font-style", "normal");
            tweakValues.put("branding-font-font-style-array", "[]");
            tweakValues.put("branding-font-font-weight", "bold");
            tweakValues.put("branding-font-font-weight-array", "[]");
            tweakValues.put("branding-font-letter-spacing", "0.01em");
            tweakValues.put("branding-font-letter-spacing-array", "[]");
            tweakValues.put("branding-font-line-height", "1em");
            tweakValues.put("branding-font-line-height-array", "[]");
            tweakValues.put("branding-font-text-transform", "none");
            tweakValues.put("branding-font-text-transform-array", "[]");
            tweakValues.put("branding-image-height", "60px");
            tweakValues.put("button-color", "rgba(255,255,255,1)");
            tweakValues.put("button-font", "{font-family:\"Helvetica Neue\",\"Arial\",\"sans-serif\";font-size:16px;text-transform:none;letter-spacing:0.01em;font-weight:bold;font-style:normal}");
            tweakValues.put("button-font-font-family", "\"Helvetica Neue\",\"Arial\",\"sans-serif\"");
            tweakValues.put("button-font-font-family-array", "[]");
            tweakValues.put("button-font-font-size", "16px");
            tweakValues.put("button-font-font-size-array", "[]");
            tweakValues.put("button-font-font-style", "normal");
            tweakValues.put("button-font-font-style-array", "[]");
            tweakValues.put("button-font-font-weight", "bold");
            tweakValues.put("button-font-font-weight-array", "[]");
            tweakValues.put("button-font-letter-spacing", "0.01em");
            tweakValues.put("button-font-letter-spacing-array", "[]");
            tweakValues.put("button-font-text-transform", "none");
            tweakValues.put("button-font-text-transform-array", "[]");
            // Rounded Corners contains a space, and the whole phrase is the stored value.
            tweakValues.put("button-shape", "Rounded Corners");
            tweakValues.put("button-style", "Solid");
            tweakValues.put("button-text-color", "rgba(34,34,34,1)");
            tweakValues.put("enable-page-border", "false");
            tweakValues.put("gallery-loading-animation", "false");
            tweakValues.put("gallery-randomize-order", "false");
            tweakValues.put("gallery-style", "Full");
            tweakValues.put("grid-gallery-density", "Medium");
            tweakValues.put("grid-gallery-direction", "Horizontal");
            tweakValues.put("grid-gallery-image-orientation", "Landscape");
            tweakValues.put("grid-gallery-ratio", "Original");
            tweakValues.put("heading-color", "rgba(255,255,255,1)");
            // A 64px bold heading with -0.01em? No: -0.02em, which tightens the gaps by 1.28px.
            // Line-height 1em gives 64px lines.
            tweakValues.put("heading-font", "{font-family:\"Helvetica Neue\",\"Arial\",\"sans-serif\";font-size:64px;line-height:1em;text-transform:none;letter-spacing:-0.02em;font-weight:bold;font-style:normal}");
            tweakValues.put("heading-font-font-family", "\"Helvetica Neue\",\"Arial\",\"sans-serif\"");
            tweakValues.put("heading-font-font-family-array", "[]");
            tweakValues.put("heading-font-font-size", "64px");
            tweakValues.put("heading-font-font-size-array", "[]");
            tweakValues.put("heading-font-font-style", "normal");
            tweakValues.put("heading-font-font-style-array", "[]");
            tweakValues.put("heading-font-font-weight", "bold");
            tweakValues.put("heading-font-font-weight-array", "[]");
            tweakValues.put("heading-font-letter-spacing", "-0.02em");
            tweakValues.put("heading-font-letter-spacing-array", "[]");
            tweakValues.put("heading-font-line-height", "1em");
            tweakValues.put("heading-font-line-height-array", "[]");
            tweakValues.put("heading-font-text-transform", "none");
            tweakValues.put("heading-font-text-transform-array", "[]");
            // No horizontal-positioning key: the heading group runs straight into the lock keys.
            // Placement comes from alignment (Left) and vertical-positioning (Top) instead.
            tweakValues.put("lock-color", "rgba(162,162,162,1)");
            tweakValues.put("lock-shape", "Circle");
            tweakValues.put("lock-size", "Small");
            tweakValues.put("lock-style", "Regular");
            tweakValues.put("map-style", "Minimal Light");
            tweakValues.put("navigation-color", "rgba(255,255,255,1)");
            tweakValues.put("navigation-font", "{font-family:\"Helvetica Neue\",\"Arial\",\"sans-serif\";font-size:16px;text-transform:none;letter-spacing:0.01em;font-weight:bold;font-style:normal}");
            tweakValues.put("navigation-font-font-family", "\"Helvetica Neue\",\"Arial\",\"sans-serif\"");
            tweakValues.put("navigation-font-font-family-array", "[]");
            tweakValues.put("navigation-font-font-size", "16px");
            tweakValues.put("navigation-font-font-size-array", "[]");
            tweakValues.put("navigation-font-font-style", "normal");
            tweakValues.put("navigation-font-font-style-array", "[]");
            tweakValues.put("navigation-font-font-weight", "bold");
            tweakValues.put("navigation-font-font-weight-array", "[]");
            tweakValues.put("navigation-font-letter-spacing", "0.01em");
            tweakValues.put("navigation-font-letter-spacing-array", "[]");
            tweakValues.put("navigation-font-text-transform", "none");
            tweakValues.put("navigation-font-text-transform-array", "[]");
            tweakValues.put("overlay-color", "rgba(0,0,0,0.2)");
            tweakValues.put("page-border-size", "Medium");
            tweakValues.put("pagebordercolor", "rgba(255,255,255,1)");
            tweakValues.put("password-color", "rgba(255,255,255,1)");
            tweakValues.put("password-font", "{font-family:'Helvetica Neue', 'Arial', 'sans-serif';letter-spacing:0.6px;font-weight:normal;font-style:normal}");
            tweakValues.put("password-font-font-family", "'Helvetica Neue', 'Arial', 'sans-serif'");
            tweakValues.put("password-font-font-family-array", "[]");
            tweakValues.put("password-font-font-style", "normal");
            tweakValues.put("password-font-font-style-array", "[]");
            tweakValues.put("password-font-font-weight", "normal");
            tweakValues.put("password-font-font-weight-array", "[]");
            tweakValues.put("password-font-letter-spacing", "0.6px");
            tweakValues.put("password-font-letter-spacing-array", "[]");
            tweakValues.put("password-style", "Rectangle");
            tweakValues.put("password-text-color", "rgba(163,163,163,1)");
            tweakValues.put("show-track-title", "false");
            tweakValues.put("social-icons-color-standard", "false");
            tweakValues.put("social-icons-custom-color", "rgba(255,255,255,1)");
            tweakValues.put("social-icons-shape", "Circle");
            tweakValues.put("social-icons-size", "Small");
            // Social icons use the Solid style, the only block to pick it.
            tweakValues.put("social-icons-style", "Solid");
            tweakValues.put("track-color", "rgba(255,255,255,1)");
            // The track font uses the same system stack as the rest of this block instead of the
            // single-quoted freight-sans-pro of the other nine blocks. Its letter-spacing stays at
            // 1px.
            tweakValues.put("track-font", "{font-family:\"Helvetica Neue\",\"Arial\",\"sans-serif\";font-size:16px;text-transform:none;letter-spacing:1px;font-weight:normal;font-style:normal}");
            tweakValues.put("track-font-font-family", "\"Helvetica Neue\",\"Arial\",\"sans-serif\"");
            tweakValues.put("track-font-font-family-array", "[]");
            tweakValues.put("track-font-font-size", "16px");
            tweakValues.put("track-font-font-size-array", "[]");
            tweakValues.put("track-font-font-style", "normal");
            tweakValues.put("track-font-font-style-array", "[]");
            tweakValues.put("track-font-font-weight", "normal");
            tweakValues.put("track-font-font-weight-array", "[]");
            tweakValues.put("track-font-letter-spacing", "1px");
            tweakValues.put("track-font-letter-spacing-array", "[]");
            tweakValues.put("track-font-text-transform", "none");
            tweakValues.put("track-font-text-transform-array", "[]");
            tweakValues.put("tweet-body-color", "rgba(255,255,255,1)");
            tweakValues.put("tweet-body-font", "{font-family:'futura-pt';font-size:130px;line-height:1em;text-transform:none;letter-spacing:-2px;font-weight:500;font-style:normal}");
            tweakValues.put("tweet-body-font-font-family", "'futura-pt'");
            tweakValues.put("tweet-body-font-font-family-array", "[]");
            tweakValues.put("tweet-body-font-font-size", "130px");
            tweakValues.put("tweet-body-font-font-size-array", "[]");
            tweakValues.put("tweet-body-font-font-style", "normal");
            tweakValues.put("tweet-body-font-font-style-array", "[]");
            tweakValues.put("tweet-body-font-font-weight", "normal");
            tweakValues.put("tweet-body-font-font-weight-array", "[]");
            tweakValues.put("tweet-body-font-letter-spacing", "-2px");
            tweakValues.put("tweet-body-font-letter-spacing-array", "[]");
            tweakValues.put("tweet-body-font-line-height", "1em");
            tweakValues.put("tweet-body-font-line-height-array", "[]");
            tweakValues.put("tweet-body-font-text-transform", "none");
            tweakValues.put("tweet-body-font-text-transform-array", "[]");
            tweakValues.put("tweet-display-name-color", "rgba(255,255,255,1)");
            tweakValues.put("tweet-display-name-font", "{font-family:'futura-pt';font-size:30px;line-height:1em;text-transform:uppercase;letter-spacing:2px;font-weight:500;font-style:normal}");
            tweakValues.put("tweet-display-name-font-font-family", "'futura-pt'");
            tweakValues.put("tweet-display-name-font-font-family-array", "[]");
            tweakValues.put("tweet-display-name-font-font-size", "30px");
            tweakValues.put("tweet-display-name-font-font-size-array", "[]");
            tweakValues.put("tweet-display-name-font-font-style", "normal");
            tweakValues.put("tweet-display-name-font-font-style-array", "[]");
            tweakValues.put("tweet-display-name-font-font-weight", "normal");
            tweakValues.put("tweet-display-name-font-font-weight-array", "[]");
            tweakValues.put("tweet-display-name-font-letter-spacing", "2px");
            tweakValues.put("tweet-display-name-font-letter-spacing-array", "[]");
            tweakValues.put("tweet-display-name-font-line-height", "1em");
            tweakValues.put("tweet-display-name-font-line-height-array", "[]");
            tweakValues.put("tweet-display-name-font-text-transform", "uppercase");
            tweakValues.put("tweet-display-name-font-text-transform-array", "[]");
            tweakValues.put("twitter-meta-color", "rgba(255,255,255,1)");
            tweakValues.put("twitter-meta-font", "{font-family:'futura-pt';font-size:30px;line-height:1em;text-transform:uppercase;letter-spacing:2px;font-weight:500;font-style:normal}");
            tweakValues.put("twitter-meta-font-font-family", "'futura-pt'");
            tweakValues.put("twitter-meta-font-font-family-array", "[]");
            tweakValues.put("twitter-meta-font-font-size", "30px");
            tweakValues.put("twitter-meta-font-font-size-array", "[]");
            tweakValues.put("twitter-meta-font-font-style", "normal");
            tweakValues.put("twitter-meta-font-font-style-array", "[]");
            tweakValues.put("twitter-meta-font-font-weight", "normal");
            tweakValues.put("twitter-meta-font-font-weight-array", "[]");
            tweakValues.put("twitter-meta-font-letter-spacing", "2px");
            tweakValues.put("twitter-meta-font-letter-spacing-array", "[]");
            tweakValues.put("twitter-meta-font-line-height", "1em");
            tweakValues.put("twitter-meta-font-line-height-array", "[]");
            tweakValues.put("twitter-meta-font-text-transform", "uppercase");
            tweakValues.put("twitter-meta-font-text-transform-array", "[]");
            // vertical-positioning is present in only three blocks: this one (Top),
            // profile-full-bottom and video-full-bottom (both Bottom).
            tweakValues.put("vertical-positioning", "Top");
            tweakValues.put("video-icon-shape", "Circle");
            tweakValues.put("video-icon-size", "Large");
            tweakValues.put("video-icon-style", "Knockout");
            tweakValues.put("video-play-button-color", "rgba(255,255,255,1)");

            // Both font collections in this block are empty: the web-font set here and the Typekit
            // list on 1191.
            final Set<String> webFonts = new HashSet<>(Arrays.asList());

            final List<TypekitFont> typekitFonts = Arrays.asList();
            // Registers the top-left layout.
            LAYOUTS_TO_DEFAULTS.put(Layout.fromIdentifier("landing-full-topleft-01"), new Tweaks("default", tweakValues, typekitFonts, webFonts));
        }
        {
            // Seventh layout. It has no alignment key at all, so the map starts with the
            // audio-player keys; its placement is carried by vertical-positioning Bottom near the
            // end. Roboto is loaded through the web-font set.
            final Map<String, String> tweakValues = new HashMap<>();
            tweakValues.put("audio-player-icon-color", "rgba(255,255,255,1)");
            tweakValues.put("audio-player-icons-shape", "Circle");
            tweakValues.put("audio-player-icons-size", "Small");
            tweakValues.put("audio-player-icons-style", "Border");
            tweakValues.put("auto-overlay", "true");
            tweakValues.put("background-color", "rgba(153,153,153,1)");
            tweakValues.put("background-color-copy", "rgba(255,255,255,1)");
            tweakValues.put("body-color", "rgba(255,255,255,1)");
            // Body text is small, 13px: a 1.4em line-height gives 18.2px lines and 0.02em gives
            // 0.26px spacing.
            tweakValues.put("body-font", "{font-family:\"Roboto\";font-size:13px;line-height:1.4em;text-transform:none;letter-spacing:0.02em;font-weight:400;font-style:normal}");
            tweakValues.put("body-font-font-family", "\"Roboto\"");
            tweakValues.put("body-font-font-family-array", "[]");
            tweakValues.put("body-font-font-size", "13px");
            tweakValues.put("body-font-font-size-array", "[]");
            tweakValues.put("body-font-font-style", "normal");
            tweakValues.put("body-font-font-style-array", "[]");
            tweakValues.put("body-font-font-weight", "normal");
            tweakValues.put("body-font-font-weight-array", "[]");
            tweakValues.put("body-font-letter-spacing", "0.02em");
            tweakValues.put("body-font-letter-spacing-array", "[]");
            tweakValues.put("body-font-line-height", "1.4em");
            tweakValues.put("body-font-line-height-array", "[]");
            tweakValues.put("body-font-text-transform", "none");
            tweakValues.put("body-font-text-transform-array", "[]");
            tweakValues.put("branding-color", "rgba(255,255,255,1)");
            // Branding at 36px and weight 700 is twice the 18px heading set at 1255, so in this
            // layout the brand text is the largest font.
            tweakValues.put("branding-font", "{font-family:\"Roboto\";font-size:36px;line-height:1em;text-transform:none;letter-spacing:0em;font-weight:700;font-style:normal}");
            tweakValues.put("branding-font-font-family", "\"Roboto\"");
            tweakValues.put("branding-font-font-family-array", "[]");
            tweakValues.put("branding-font-font-size", "36px");
            tweakValues.put("branding-font-font-size-array", "[]");
            tweakValues.put("branding-font-font-style", "normal");
            tweakValues.put("branding-font-font-style-array", "[]");
            tweakValues.put("branding-font-font-weight", "normal");
            tweakValues.put("branding-font-font-weight-array", "[]");
            tweakValues.put("branding-font-letter-spacing", "0em");
            tweakValues.put("branding-font-letter-spacing-array", "[]");
            tweakValues.put("branding-font-line-height", "1em");
            tweakValues.put("branding-font-line-height-array", "[]");
            tweakValues.put("branding-font-text-transform", "none");
            tweakValues.put("branding-font-text-transform-array", "[]");
            tweakValues.put("branding-image-height", "60px");
            tweakValues.put("button-color", "rgba(255,255,255,1)");
            // Button and navigation are 14px at weight 500 with 0.15em spacing, which is 2.1px.
            tweakValues.put("button-font", "{font-family:\"Roboto\";font-size:14px;text-transform:uppercase;letter-spacing:0.15em;font-weight:500;font-style:normal}");
            tweakValues.put("button-font-font-family", "\"Roboto\"");
            tweakValues.put("button-font-font-family-array", "[]");
            tweakValues.put("button-font-font-size", "14px");
            tweakValues.put("button-font-font-size-array", "[]");
            tweakValues.put("button-font-font-style", "normal");
            tweakValues.put("button-font-font-style-array", "[]");
            tweakValues.put("button-font-font-weight", "normal");
            tweakValues.put("button-font-font-weight-array", "[]");
            tweakValues.put("button-font-letter-spacing", "0.15em");
            tweakValues.put("button-font-letter-spacing-array", "[]");
            tweakValues.put("button-font-text-transform", "uppercase");
            tweakValues.put("button-font-text-transform-array", "[]");
            tweakValues.put("button-shape", "Rectangle");
            tweakValues.put("button-style", "Solid");
            // Button text here is rgba(51,51,51,1), a slightly lighter dark gray than the
            // rgba(34,34,34,1) in most blocks.
            tweakValues.put("button-text-color", "rgba(51,51,51,1)");
            tweakValues.put("enable-page-border", "false");
            tweakValues.put("heading-color", "rgba(255,255,255,1)");
            // An 18px heading at weight 500. 0.01em spacing comes to 0.18px.
            tweakValues.put("heading-font", "{font-family:\"Roboto\";font-size:18px;line-height:1em;text-transform:none;letter-spacing:0.01em;font-weight:500;font-style:normal}");
            tweakValues.put("heading-font-font-family", "\"Roboto\"");
            tweakValues.put("heading-font-font-family-array", "[]");
            tweakValues.put("heading-font-font-size", "18px");
            tweakValues.put("heading-font-font-size-array", "[]");
            tweakValues.put("heading-font-font-style", "normal");
            tweakValues.put("heading-font-font-style-array", "[]");
            tweakValues.put("heading-font-font-weight", "normal");
            tweakValues.put("heading-font-font-weight-array", "[]");
            tweakValues.put("heading-font-letter-spacing", "0.01em");
            tweakValues.put("heading-font-letter-spacing-array", "[]");
            tweakValues.put("heading-font-line-height", "1em");
            tweakValues.put("heading-font-line-height-array", "[]");
            tweakValues.put("heading-font-text-transform", "none");
            tweakValues.put("heading-font-text-transform-array", "[]");
            tweakValues.put("lock-color", "rgba(162,162,162,1)");
            tweakValues.put("lock-shape", "Circle");
            tweakValues.put("lock-size", "Small");
            tweakValues.put("lock-style", "Regular");
            tweakValues.put("map-style", "Minimal Light");
            tweakValues.put("navigation-color", "rgba(255,255,255,1)");
            tweakValues.put("navigation-font", "{font-family:\"Roboto\";font-size:14px;text-transform:uppercase;letter-spacing:0.15em;font-weight:500;font-style:normal}");
            tweakValues.put("navigation-font-font-family", "\"Roboto\"");
            tweakValues.put("navigation-font-font-family-array", "[]");
            tweakValues.put("navigation-font-font-size", "14px");
            tweakValues.put("navigation-font-font-size-array", "[]");
            tweakValues.put("navigation-font-font-style", "normal");
            tweakValues.put("navigation-font-font-style-array", "[]");
            // Here the split navigation weight holds the numeric text 500, the same figure as in
            // its braces form, where the neighbouring split weights in this block hold normal.
            // Readers of split weights must accept both keyword and numeric text.
            tweakValues.put("navigation-font-font-weight", "500");
            tweakValues.put("navigation-font-font-weight-array", "[]");
            tweakValues.put("navigation-font-letter-spacing", "0.15em");
            tweakValues.put("navigation-font-letter-spacing-array", "[]");
            tweakValues.put("navigation-font-text-transform", "uppercase");
            tweakValues.put("navigation-font-text-transform-array", "[]");
            tweakValues.put("overlay-color", "rgba(0,0,0,0.2)");
            tweakValues.put("page-border-size", "Medium");
            tweakValues.put("pagebordercolor", "rgba(255,255,255,1)");
            tweakValues.put("password-color", "rgba(255,255,255,1)");
            tweakValues.put("password-font", "{font-family:'Helvetica Neue', 'Arial', 'sans-serif';letter-spacing:0.6px;font-weight:normal;font-style:normal}");
            tweakValues.put("password-font-font-family", "'Helvetica Neue', 'Arial', 'sans-serif'");
            tweakValues.put("password-font-font-family-array", "[]");
            tweakValues.put("password-font-font-style", "normal");
            tweakValues.put("password-font-font-style-array", "[]");
            tweakValues.put("password-font-font-weight", "normal");
            tweakValues.put("password-font-font-weight-array", "[]");
            tweakValues.put("password-font-letter-spacing", "0.6px");
            tweakValues.put("password-font-letter-spacing-array", "[]");
            tweakValues.put("password-style", "Rectangle");
            tweakValues.put("password-text-color", "rgba(163,163,163,1)");
            tweakValues.put("show-track-title", "false");
            tweakValues.put("social-icons-color-standard", "false");
            tweakValues.put("social-icons-custom-color", "rgba(255,255,255,1)");
            tweakValues.put("social-icons-shape", "Circle");
            tweakValues.put("social-icons-size", "Small");
            // Border-style social icons, Small and Circle.
            tweakValues.put("social-icons-style", "Border");
            tweakValues.put("track-color", "rgba(255,255,255,1)");
            // This track font string includes a line-height (1.4em, so 22.4px at 16px), and the
            // split track-font-line-height key at 1322 is added to match. Only this block and
            // profile-full-right carry that key.
            tweakValues.put("track-font", "{font-family:'freight-sans-pro';font-size:16px;line-height:1.4em;text-transform:none;letter-spacing:1px;font-weight:500;font-style:normal}");
            tweakValues.put("track-font-font-family", "'freight-sans-pro'");
            tweakValues.put("track-font-font-family-array", "[]");
            tweakValues.put("track-font-font-size", "16px");
            tweakValues.put("track-font-font-size-array", "[]");
            tweakValues.put("track-font-font-style", "normal");
            tweakValues.put("track-font-font-style-array", "[]");
            tweakValues.put("track-font-font-weight", "normal");
            tweakValues.put("track-font-font-weight-array", "[]");
            tweakValues.put("track-font-letter-spacing", "1px");
            tweakValues.put("track-font-letter-spacing-array", "[]");
            tweakValues.put("track-font-line-height", "1.4em");
            tweakValues.put("track-font-line-height-array", "[]");
            tweakValues.put("track-font-text-transform", "none");
            tweakValues.put("track-font-text-transform-array", "[]");
            tweakValues.put("tweet-body-color", "rgba(255,255,255,1)");
            tweakValues.put("tweet-body-font", "{font-family:'futura-pt';font-size:130px;line-height:1em;text-transform:none;letter-spacing:-2px;font-weight:500;font-style:normal}");
            tweakValues.put("tweet-body-font-font-family", "'futura-pt'");
            tweakValues.put("tweet-body-font-font-family-array", "[]");
            tweakValues.put("tweet-body-font-font-size", "130px");
            tweakValues.put("tweet-body-font-font-size-array", "[]");
            tweakValues.put("tweet-body-font-font-style", "normal");
            tweakValues.put("tweet-body-font-font-style-array", "[]");
            tweakValues.put("tweet-body-font-font-weight", "normal");
            tweakValues.put("tweet-body-font-font-weight-array", "[]");
            tweakValues.put("tweet-body-font-letter-spacing", "-2px");
            tweakValues.put("tweet-body-font-letter-spacing-array", "[]");
            tweakValues.put("tweet-body-font-line-height", "1em");
            tweakValues.put("tweet-body-font-line-height-array", "[]");
            tweakValues.put("tweet-body-font-text-transform", "none");
            tweakValues.put("tweet-body-font-text-transform-array", "[]");
            tweakValues.put("tweet-display-name-color", "rgba(255,255,255,1)");
            tweakValues.put("tweet-display-name-font", "{font-family:'futura-pt';font-size:30px;line-height:1em;text-transform:uppercase;letter-spacing:2px;font-weight:500;font-style:normal}");
            tweakValues.put("tweet-display-name-font-font-family", "'futura-pt'");
            tweakValues.put("tweet-display-name-font-font-family-array", "[]");
            tweakValues.put("tweet-display-name-font-font-size", "30px");
            tweakValues.put("tweet-display-name-font-font-size-array", "[]");
            tweakValues.put("tweet-display-name-font-font-style", "normal");
            tweakValues.put("tweet-display-name-font-font-style-array", "[]");
            tweakValues.put("tweet-display-name-font-font-weight", "normal");
            tweakValues.put("tweet-display-name-font-font-weight-array", "[]");
            tweakValues.put("tweet-display-name-font-letter-spacing", "2px");
            tweakValues.put("tweet-display-name-font-letter-spacing-array", "[]");
            tweakValues.put("tweet-display-name-font-line-height", "1em");
            tweakValues.put("tweet-display-name-font-line-height-array", "[]");
            tweakValues.put("tweet-display-name-font-text-transform", "uppercase");
            tweakValues.put("tweet-display-name-font-text-transform-array", "[]");
            tweakValues.put("twitter-meta-color", "rgba(255,255,255,1)");
            tweakValues.put("twitter-meta-font", "{font-family:'futura-pt';font-size:30px;line-height:1em;text-transform:uppercase;letter-spacing:2px;font-weight:500;font-style:normal}");
            tweakValues.put("twitter-meta-font-font-family", "'futura-pt'");
            tweakValues.put("twitter-meta-font-font-family-array", "[]");
            tweakValues.put("twitter-meta-font-font-size", "30px");
            tweakValues.put("twitter-meta-font-font-size-array", "[]");
            tweakValues.put("twitter-meta-font-font-style", "normal");
            tweakValues.put("twitter-meta-font-font-style-array", "[]");
            tweakValues.put("twitter-meta-font-font-weight", "normal");
            tweakValues.put("twitter-meta-font-font-weight-array", "[]");
            tweakValues.put("twitter-meta-font-letter-spacing", "2px");
            tweakValues.put("twitter-meta-font-letter-spacing-array", "[]");
            tweakValues.put("twitter-meta-font-line-height", "1em");
            tweakValues.put("twitter-meta-font-line-height-array", "[]");
            tweakValues.put("twitter-meta-font-text-transform", "uppercase");
            tweakValues.put("twitter-meta-font-text-transform-array", "[]");
            // Bottom vertical placement. With no alignment or horizontal-positioning in this
            // block, it is the only placement key this layout sets.
            tweakValues.put("vertical-positioning", "Bottom");
            tweakValues.put("video-icon-shape", "Circle");
            tweakValues.put("video-icon-size", "Large");
            tweakValues.put("video-icon-style", "Knockout");
            tweakValues.put("video-play-button-color", "rgba(255,255,255,1)");

            // The entries 400, 500 and 700 cover the body (400), the button, heading and
            // navigation (500) and the branding (700); 400italic is listed as well.
            final Set<String> webFonts = new HashSet<>(Arrays.asList("Roboto:400,400italic,500,700"));

            // Empty, fixed-size Typekit list for this Roboto-only layout.
            final List<TypekitFont> typekitFonts = Arrays.asList();
            // Registers the profile-full-bottom layout.
            LAYOUTS_TO_DEFAULTS.put(Layout.fromIdentifier("profile-full-bottom-01"), new Tweaks("default", tweakValues, typekitFonts, webFonts));
        }
        {
            // Eighth layout. It pairs proxima-nova with din-condensed-web, both through Typekit,
            // and is the only block with the two image-background keys.
            final Map<String, String> tweakValues = new HashMap<>();
            tweakValues.put("alignment", "Left");
            tweakValues.put("audio-player-icon-color", "rgba(255,255,255,1)");
            tweakValues.put("audio-player-icons-shape", "Circle");
            tweakValues.put("audio-player-icons-size", "Small");
            tweakValues.put("audio-player-icons-style", "Border");
            // auto-image-background-color, and custom-image-background-color at 1446, appear only
            // in this block. The custom value repeats the rgba(153,153,153,1) gray that
            // background-color and background-color-copy also hold here.
            tweakValues.put("auto-image-background-color", "true");
            tweakValues.put("auto-overlay", "true");
            tweakValues.put("background-color", "rgba(153,153,153,1)");
            // background-color-copy is gray here instead of the white used in the other nine
            // blocks.
            tweakValues.put("background-color-copy", "rgba(153,153,153,1)");
            tweakValues.put("body-color", "rgba(255,255,255,1)");
            // 15px body with 0.01em spacing gives 0.15px gaps. Line-height 1.4em gives 21px lines.
            tweakValues.put("body-font", "{font-family:\"proxima-nova\";font-size:15px;line-height:1.4em;text-transform:none;letter-spacing:0.01em;font-weight:400;font-style:normal}");
            tweakValues.put("body-font-font-family", "\"proxima-nova\"");
            tweakValues.put("body-font-font-family-array", "[]");
            tweakValues.put("body-font-font-size", "15px");
            tweakValues.put("body-font-font-size-array", "[]");
            tweakValues.put("body-font-font-style", "normal");
            tweakValues.put("body-font-font-style-array", "[]");
            tweakValues.put("body-font-font-weight", "normal");
            tweakValues.put("body-font-font-weight-array", "[]");
            tweakValues.put("body-font-letter-spacing", "0.01em");
            tweakValues.put("body-font-letter-spacing-array", "[]");
            tweakValues.put("body-font-line-height", "1.4em");
            tweakValues.put("body-font-line-height-array", "[]");
            tweakValues.put("body-font-text-transform", "none");
            tweakValues.put("body-font-text-transform-array", "[]");
            tweakValues.put("branding-color", "rgba(255,255,255,1)");
            // Branding is 128px uppercase din-condensed-web: far larger than the 22px heading at
            // 1456, so the brand text dominates this layout. 0.01em of spacing gives 1.28px.
            tweakValues.put("branding-font", "{font-family:\"din-condensed-web\";font-size:128px;line-height:1em;text-transform:uppercase;letter-spacing:0.01em;font-weight:400;font-style:normal}");
            tweakValues.put("branding-font-font-family", "\"din-condensed-web\"");
            tweakValues.put("branding-font-font-family-array", "[]");
            tweakValues.put("branding-font-font-size", "128px");
            tweakValues.put("branding-font-font-size-array", "[]");
            tweakValues.put("branding-font-font-style", "normal");
            tweakValues.put("branding-font-font-style-array", "[]");
            tweakValues.put("branding-font-font-weight", "normal");
            tweakValues.put("branding-font-font-weight-array", "[]");
            tweakValues.put("branding-font-letter-spacing", "0.01em");
            tweakValues.put("branding-font-letter-spacing-array", "[]");
            tweakValues.put("branding-font-line-height", "1em");
            tweakValues.put("branding-font-line-height-array", "[]");
            tweakValues.put("branding-font-text-transform", "uppercase");
            tweakValues.put("branding-font-text-transform-array", "[]");
            tweakValues.put("branding-image-height", "60px");
            tweakValues.put("button-color", "rgba(255,255,255,1)");
            // The button at 15px and weight 700 with 0.14em spacing gives 2.1px gaps. The
            // navigation string at 1478 is the same.
            tweakValues.put("button-font", "{font-family:\"proxima-nova\";font-size:15px;text-transform:uppercase;letter-spacing:0.14em;font-weight:700;font-style:normal}");
            tweakValues.put("button-font-font-family", "\"proxima-nova\"");
            tweakValues.put("button-font-font-family-array", "[]");
            tweakValues.put("button-font-font-size", "15px");
            tweakValues.put("button-font-font-size-array", "[]");
            tweakValues.put("button-font-font-style", "normal");
            tweakValues.put("button-font-font-style-array", "[]");
            tweakValues.put("button-font-font-weight", "normal");
            tweakValues.put("button-font-font-weight-array", "[]");
            tweakValues.put("button-font-letter-spacing", "0.14em");
            tweakValues.put("button-font-letter-spacing-array", "[]");
            tweakValues.put("button-font-text-transform", "uppercase");
            tweakValues.put("button-font-text-transform-array", "[]");
            tweakValues.put("button-shape", "Rectangle");
            tweakValues.put("button-style", "Solid");
            tweakValues.put("button-text-color", "rgba(34,34,34,1)");
            tweakValues.put("custom-image-background-color", "rgba(153,153,153,1)");
            tweakValues.put("enable-page-border", "false");
            tweakValues.put("gallery-loading-animation", "false");
            tweakValues.put("gallery-randomize-order", "false");
            tweakValues.put("gallery-style", "Full");
            tweakValues.put("grid-gallery-density", "Medium");
            tweakValues.put("grid-gallery-direction", "Horizontal");
            tweakValues.put("grid-gallery-image-orientation", "Landscape");
            tweakValues.put("grid-gallery-ratio", "Original");
            tweakValues.put("heading-color", "rgba(255,255,255,1)");
            // The heading is 22px, uppercase, weight 600, with 0.14em spacing, which is 3.08px.
            tweakValues.put("heading-font", "{font-family:\"proxima-nova\";font-size:22px;line-height:1em;text-transform:uppercase;letter-spacing:0.14em;font-weight:600;font-style:normal}");
            tweakValues.put("heading-font-font-family", "\"proxima-nova\"");
            tweakValues.put("heading-font-font-family-array", "[]");
            tweakValues.put("heading-font-font-size", "22px");
            tweakValues.put("heading-font-font-size-array", "[]");
            tweakValues.put("heading-font-font-style", "normal");
            tweakValues.put("heading-font-font-style-array", "[]");
            tweakValues.put("heading-font-font-weight", "normal");
            tweakValues.put("heading-font-font-weight-array", "[]");
            tweakValues.put("heading-font-letter-spacing", "0.14em");
            tweakValues.put("heading-font-letter-spacing-array", "[]");
            tweakValues.put("heading-font-line-height", "1em");
            tweakValues.put("heading-font-line-height-array", "[]");
            tweakValues.put("heading-font-text-transform", "uppercase");
            tweakValues.put("heading-font-text-transform-array", "[]");
            // horizontal-positioning is Right while alignment is Left: two independent keys
            // holding different values.
            tweakValues.put("horizontal-positioning", "Right");
            tweakValues.put("lock-color", "rgba(162,162,162,1)");
            tweakValues.put("lock-shape", "Circle");
            tweakValues.put("lock-size", "Small");
            tweakValues.put("lock-style", "Regular");
            tweakValues.put("map-style", "Minimal Light");
            tweakValues.put("navigation-color", "rgba(255,255,255,1)");
            tweakValues.put("navigation-font", "{font-family:\"proxima-nova\";font-size:15px;text-transform:uppercase;letter-spacing:0.14em;font-weight:700;font-style:normal}");
            tweakValues.put("navigation-font-font-family", "\"proxima-nova\"");
            tweakValues.put("navigation-font-font-family-array", "[]");
            tweakValues.put("navigation-font-font-size", "15px");
            tweakValues.put("navigation-font-font-size-array", "[]");
            tweakValues.put("navigation-font-font-style", "normal");
            tweakValues.put("navigation-font-font-style-array", "[]");
            tweakValues.put("navigation-font-font-weight", "normal");
            tweakValues.put("navigation-font-font-weight-array", "[]");
            tweakValues.put("navigation-font-letter-spacing", "0.14em");
            tweakValues.put("navigation-font-letter-spacing-array", "[]");
            tweakValues.put("navigation-font-text-transform", "uppercase");
            tweakValues.put("navigation-font-text-transform-array", "[]");
            tweakValues.put("overlay-color", "rgba(0,0,0,0.2)");
            tweakValues.put("page-border-size", "Medium");
            tweakValues.put("pagebordercolor", "rgba(255,255,255,1)");
            tweakValues.put("password-color", "rgba(255,255,255,1)");
            tweakValues.put("password-font", "{font-family:'Helvetica Neue', 'Arial', 'sans-serif';letter-spacing:0.6px;font-weight:normal;font-style:normal}");
            tweakValues.put("password-font-font-family", "'Helvetica Neue', 'Arial', 'sans-serif'");
            tweakValues.put("password-font-font-family-array", "[]");
            tweakValues.put("password-font-font-style", "normal");
            tweakValues.put("password-font-font-style-array", "[]");
            tweakValues.put("password-font-font-weight", "normal");
            tweakValues.put("password-font-font-weight-array", "[]");
            tweakValues.put("password-font-letter-spacing", "0.6px");
            tweakValues.put("password-font-letter-spacing-array", "[]");
            tweakValues.put("password-style", "Rectangle");
            tweakValues.put("password-text-color", "rgba(163,163,163,1)");
            tweakValues.put("show-track-title", "false");
            tweakValues.put("social-icons-color-standard", "false");
            tweakValues.put("social-icons-custom-color", "rgba(255,255,255,1)");
            tweakValues.put("social-icons-shape", "Circle");
            tweakValues.put("social-icons-size", "Extra Small");
            tweakValues.put("social-icons-style", "Regular");
            tweakValues.put("track-color", "rgba(255,255,255,1)");
            // As in profile-full-bottom, the track font carries a line-height and the matching
            // split key at 1524 is present.
            tweakValues.put("track-font", "{font-family:'freight-sans-pro';font-size:16px;line-height:1.4em;text-transform:none;letter-spacing:1px;font-weight:500;font-style:normal}");
            tweakValues.put("track-font-font-family", "'freight-sans-pro'");
            tweakValues.put("track-font-font-family-array", "[]");
            tweakValues.put("track-font-font-size", "16px");
            tweakValues.put("track-font-font-size-array", "[]");
            tweakValues.put("track-font-font-style", "normal");
            tweakValues.put("track-font-font-style-array", "[]");
            tweakValues.put("track-font-font-weight", "normal");
            tweakValues.put("track-font-font-weight-array", "[]");
            tweakValues.put("track-font-letter-spacing", "1px");
            tweakValues.put("track-font-letter-spacing-array", "[]");
            tweakValues.put("track-font-line-height", "1.4em");
            tweakValues.put("track-font-line-height-array", "[]");
            tweakValues.put("track-font-text-transform", "none");
            tweakValues.put("track-font-text-transform-array", "[]");
            tweakValues.put("tweet-body-color", "rgba(255,255,255,1)");
            tweakValues.put("tweet-body-font", "{font-family:'futura-pt';font-size:130px;line-height:1em;text-transform:none;letter-spacing:-2px;font-weight:500;font-style:normal}");
            tweakValues.put("tweet-body-font-font-family", "'futura-pt'");
            tweakValues.put("tweet-body-font-font-family-array", "[]");
            tweakValues.put("tweet-body-font-font-size", "130px");
            tweakValues.put("tweet-body-font-font-size-array", "[]");
            tweakValues.put("tweet-body-font-font-style", "normal");
            tweakValues.put("tweet-body-font-font-style-array", "[]");
            tweakValues.put("tweet-body-font-font-weight", "normal");
            tweakValues.put("tweet-body-font-font-weight-array", "[]");
            tweakValues.put("tweet-body-font-letter-spacing", "-2px");
            tweakValues.put("tweet-body-font-letter-spacing-array", "[]");
            tweakValues.put("tweet-body-font-line-height", "1em");
            tweakValues.put("tweet-body-font-line-height-array", "[]");
            tweakValues.put("tweet-body-font-text-transform", "none");
            tweakValues.put("tweet-body-font-text-transform-array", "[]");
            tweakValues.put("tweet-display-name-color", "rgba(255,255,255,1)");
            tweakValues.put("tweet-display-name-font", "{font-family:'futura-pt';font-size:30px;line-height:1em;text-transform:uppercase;letter-spacing:2px;font-weight:500;font-style:normal}");
            tweakValues.put("tweet-display-name-font-font-family", "'futura-pt'");
            tweakValues.put("tweet-display-name-font-font-family-array", "[]");
            tweakValues.put("tweet-display-name-font-font-size", "30px");
            tweakValues.put("tweet-display-name-font-font-size-array", "[]");
            tweakValues.put("tweet-display-name-font-font-style", "normal");
            tweakValues.put("tweet-display-name-font-font-style-array", "[]");
            tweakValues.put("tweet-display-name-font-font-weight", "normal");
            tweakValues.put("tweet-display-name-font-font-weight-array", "[]");
            tweakValues.put("tweet-display-name-font-letter-spacing", "2px");
            tweakValues.put("tweet-display-name-font-letter-spacing-array", "[]");
            tweakValues.put("tweet-display-name-font-line-height", "1em");
            tweakValues.put("tweet-display-name-font-line-height-array", "[]");
            tweakValues.put("tweet-display-name-font-text-transform", "uppercase");
            tweakValues.put("tweet-display-name-font-text-transform-array", "[]");
            tweakValues.put("twitter-meta-color", "rgba(255,255,255,1)");
            tweakValues.put("twitter-meta-font", "{font-family:'futura-pt';font-size:30px;line-height:1em;text-transform:uppercase;letter-spacing:2px;font-weight:500;font-style:normal}");
            tweakValues.put("twitter-meta-font-font-family", "'futura-pt'");
            tweakValues.put("twitter-meta-font-font-family-array", "[]");
            tweakValues.put("twitter-meta-font-font-size", "30px");
            tweakValues.put("twitter-meta-font-font-size-array", "[]");
            tweakValues.put("twitter-meta-font-font-style", "normal");
            tweakValues.put("twitter-meta-font-font-style-array", "[]");
            tweakValues.put("twitter-meta-font-font-weight", "normal");
            tweakValues.put("twitter-meta-font-font-weight-array", "[]");
            tweakValues.put("twitter-meta-font-letter-spacing", "2px");
            tweakValues.put("twitter-meta-font-letter-spacing-array", "[]");
            tweakValues.put("twitter-meta-font-line-height", "1em");
            tweakValues.put("twitter-meta-font-line-height-array", "[]");
            tweakValues.put("twitter-meta-font-text-transform", "uppercase");
            tweakValues.put("twitter-meta-font-text-transform-array", "[]");
            tweakValues.put("video-icon-shape", "Circle");
            tweakValues.put("video-icon-size", "Large");
            tweakValues.put("video-icon-style", "Knockout");
            tweakValues.put("video-play-button-color", "rgba(255,255,255,1)");

            // Empty web-font set: both families come from Typekit.
            final Set<String> webFonts = new HashSet<>(Arrays.asList());

            // Two entries, one per family in the font strings: din-condensed-web with a one-string
            // set and proxima-nova with a four-string set. The video-full-bottom block builds its
            // own proxima-nova entry with a different, one-string set, so the two layouts do not
            // share these objects.
            final List<TypekitFont> typekitFonts = Arrays.asList(
                new TypekitFont("gkhs", "din-condensed-web", new HashSet<>(Arrays.asList("n4"))),
                new TypekitFont("vcsm", "proxima-nova", new HashSet<>(Arrays.asList("n4", "i4", "n6", "n7")))
            );
            // Registers the profile-full-right layout.
            LAYOUTS_TO_DEFAULTS.put(Layout.fromIdentifier("profile-full-right-01"), new Tweaks("default", tweakValues, typekitFonts, webFonts));
        }
        {
            // Ninth layout. It has no alignment key, turns auto-overlay off, and adds
            // vertical-positioning Bottom. Its fonts are ltc-bodoni-175 and proxima-nova through
            // Typekit.
            final Map<String, String> tweakValues = new HashMap<>();
            tweakValues.put("audio-player-icon-color", "rgba(255,255,255,1)");
            tweakValues.put("audio-player-icons-shape", "Circle");
            tweakValues.put("audio-player-icons-size", "Small");
            tweakValues.put("audio-player-icons-style", "Border");
            // The only block where auto-overlay is false. overlay-color is still set to the shared
            // rgba(0,0,0,0.2), so turning the flag on needs no other key.
            tweakValues.put("auto-overlay", "false");
            tweakValues.put("background-color", "rgba(153,153,153,1)");
            tweakValues.put("background-color-copy", "rgba(255,255,255,1)");
            tweakValues.put("body-color", "rgba(255,255,255,1)");
            // 16px ltc-bodoni-175 body with 0em spacing, so no added gaps, and 22.4px lines from
            // 1.4em.
            tweakValues.put("body-font", "{font-family:\"ltc-bodoni-175\";font-size:16px;line-height:1.4em;text-transform:none;letter-spacing:0em;font-weight:400;font-style:normal}");
            tweakValues.put("body-font-font-family", "\"ltc-bodoni-175\"");
            tweakValues.put("body-font-font-family-array", "[]");
            tweakValues.put("body-font-font-size", "16px");
            tweakValues.put("body-font-font-size-array", "[]");
            tweakValues.put("body-font-font-style", "normal");
            tweakValues.put("body-font-font-style-array", "[]");
            tweakValues.put("body-font-font-weight", "normal");
            tweakValues.put("body-font-font-weight-array", "[]");
            tweakValues.put("body-font-letter-spacing", "0em");
            tweakValues.put("body-font-letter-spacing-array", "[]");
            tweakValues.put("body-font-line-height", "1.4em");
            tweakValues.put("body-font-line-height-array", "[]");
            tweakValues.put("body-font-text-transform", "none");
            tweakValues.put("body-font-text-transform-array", "[]");
            tweakValues.put("branding-color", "rgba(255,255,255,1)");
            // Branding at 34px in the same family as the body, with 0.01em spacing, which is
            // 0.34px.
            tweakValues.put("branding-font", "{font-family:\"ltc-bodoni-175\";font-size:34px;line-height:1em;text-transform:none;letter-spacing:0.01em;font-weight:400;font-style:normal}");
            tweakValues.put("branding-font-font-family", "\"ltc-bodoni-175\"");
            tweakValues.put("branding-font-font-family-array", "[]");
            tweakValues.put("branding-font-font-size", "34px");
            tweakValues.put("branding-font-font-size-array", "[]");
            tweakValues.put("branding-font-font-style", "normal");
            tweakValues.put("branding-font-font-style-array", "[]");
            tweakValues.put("branding-font-font-weight", "normal");
            tweakValues.put("branding-font-font-weight-array", "[]");
            tweakValues.put("branding-font-letter-spacing", "0.01em");
            tweakValues.put("branding-font-letter-spacing-array", "[]");
            tweakValues.put("branding-font-line-height", "1em");
            tweakValues.put("branding-font-line-height-array", "[]");
            tweakValues.put("branding-font-text-transform", "none");
            tweakValues.put("branding-font-text-transform-array", "[]");
            tweakValues.put("branding-image-height", "60px");
            tweakValues.put("button-color", "rgba(255,255,255,1)");
            // The button and navigation use proxima-nova at 13px, uppercase, with 0.15em spacing,
            // which is 1.95px.
            tweakValues.put("button-font", "{font-family:\"proxima-nova\";font-size:13px;text-transform:uppercase;letter-spacing:0.15em;font-weight:400;font-style:normal}");
            tweakValues.put("button-font-font-family", "\"proxima-nova\"");
            tweakValues.put("button-font-font-family-array", "[]");
            tweakValues.put("button-font-font-size", "13px");
            tweakValues.put("button-font-font-size-array", "[]");
            tweakValues.put("button-font-font-style", "normal");
            tweakValues.put("button-font-font-style-array", "[]");
            tweakValues.put("button-font-font-weight", "normal");
            tweakValues.put("button-font-font-weight-array", "[]");
            tweakValues.put("button-font-letter-spacing", "0.15em");
            tweakValues.put("button-font-letter-spacing-array", "[]");
            tweakValues.put("button-font-text-transform", "uppercase");
            tweakValues.put("button-font-text-transform-array", "[]");
            tweakValues.put("button-shape", "Rectangle");
            // An Outline Rectangle button, the same pair as the first layout.
            tweakValues.put("button-style", "Outline");
            tweakValues.put("button-text-color", "rgba(34,34,34,1)");
            tweakValues.put("enable-page-border", "false");
            tweakValues.put("gallery-loading-animation", "false");
            tweakValues.put("gallery-randomize-order", "false");
            tweakValues.put("gallery-style", "Full");
            tweakValues.put("grid-gallery-density", "Medium");
            tweakValues.put("grid-gallery-direction", "Horizontal");
            tweakValues.put("grid-gallery-image-orientation", "Landscape");
            tweakValues.put("grid-gallery-ratio", "Original");
            tweakValues.put("heading-color", "rgba(255,255,255,1)");
            // The heading is only 13px, the same size as the button and navigation text, while
            // branding is 34px.
            tweakValues.put("heading-font", "{font-family:\"proxima-nova\";font-size:13px;line-height:1em;text-transform:none;letter-spacing:0.04em;font-weight:400;font-style:normal}");
            tweakValues.put("heading-font-font-family", "\"proxima-nova\"");
            tweakValues.put("heading-font-font-family-array", "[]");
            tweakValues.put("heading-font-font-size", "13px");
            tweakValues.put("heading-font-font-size-array", "[]");
            tweakValues.put("heading-font-font-style", "normal");
            tweakValues.put("heading-font-font-style-array", "[]");
            tweakValues.put("heading-font-font-weight", "normal");
            tweakValues.put("heading-font-font-weight-array", "[]");
            tweakValues.put("heading-font-letter-spacing", "0.04em");
            tweakValues.put("heading-font-letter-spacing-array", "[]");
            tweakValues.put("heading-font-line-height", "1em");
            tweakValues.put("heading-font-line-height-array", "[]");
            tweakValues.put("heading-font-text-transform", "none");
            tweakValues.put("heading-font-text-transform-array", "[]");
            tweakValues.put("lock-color", "rgba(162,162,162,1)");
            tweakValues.put("lock-shape", "Circle");
            tweakValues.put("lock-size", "Small");
            tweakValues.put("lock-style", "Regular");
            tweakValues.put("map-style", "Minimal Light");
            tweakValues.put("navigation-color", "rgba(255,255,255,1)");
            tweakValues.put("navigation-font", "{font-family:\"proxima-nova\";font-size:13px;text-transform:uppercase;letter-spacing:0.15em;font-weight:400;font-style:normal}");
            tweakValues.put("navigation-font-font-family", "\"proxima-nova\"");
            tweakValues.put("navigation-font-font-family-array", "[]");
            tweakValues.put("navigation-font-font-size", "13px");
            tweakValues.put("navigation-font-font-size-array", "[]");
            tweakValues.put("navigation-font-font-style", "normal");
            tweakValues.put("navigation-font-font-style-array", "[]");
            tweakValues.put("navigation-font-font-weight", "normal");
            tweakValues.put("navigation-font-font-weight-array", "[]");
            tweakValues.put("navigation-font-letter-spacing", "0.15em");
            tweakValues.put("navigation-font-letter-spacing-array", "[]");
            tweakValues.put("navigation-font-text-transform", "uppercase");
            tweakValues.put("navigation-font-text-transform-array", "[]");
            tweakValues.put("overlay-color", "rgba(0,0,0,0.2)");
            tweakValues.put("page-border-size", "Medium");
            tweakValues.put("pagebordercolor", "rgba(255,255,255,1)");
            tweakValues.put("password-color", "rgba(255,255,255,1)");
            tweakValues.put("password-font", "{font-family:'Helvetica Neue', 'Arial', 'sans-serif';letter-spacing:0.6px;font-weight:normal;font-style:normal}");
            tweakValues.put("password-font-font-family", "'Helvetica Neue', 'Arial', 'sans-serif'");
            tweakValues.put("password-font-font-family-array", "[]");
            tweakValues.put("password-font-font-style", "normal");
            tweakValues.put("password-font-font-style-array", "[]");
            tweakValues.put("password-font-font-weight", "normal");
            tweakValues.put("password-font-font-weight-array", "[]");
            tweakValues.put("password-font-letter-spacing", "0.6px");
            tweakValues.put("password-font-letter-spacing-array", "[]");
            tweakValues.put("password-style", "Rectangle");
            tweakValues.put("password-text-color", "rgba(163,163,163,1)");
            tweakValues.put("show-track-title", "false");
            tweakValues.put("social-icons-color-standard", "false");
            tweakValues.put("social-icons-custom-color", "rgba(255,255,255,1)");
            tweakValues.put("social-icons-shape", "Circle");
            tweakValues.put("social-icons-size", "Small");
            tweakValues.put("social-icons-style", "Knockout");
            tweakValues.put("track-color", "rgba(255,255,255,1)");
            tweakValues.put("track-font", "{font-family:'freight-sans-pro';font-size:16px;text-transform:none;letter-spacing:1px;font-weight:500;font-style:normal}");
            tweakValues.put("track-font-font-family", "'freight-sans-pro'");
            tweakValues.put("track-font-font-family-array", "[]");
            tweakValues.put("track-font-font-size", "16px");
            tweakValues.put("track-font-font-size-array", "[]");
            tweakValues.put("track-font-font-style", "normal");
            tweakValues.put("track-font-font-style-array", "[]");
            tweakValues.put("track-font-font-weight", "normal");
            tweakValues.put("track-font-font-weight-array", "[]");
            tweakValues.put("track-font-letter-spacing", "1px");
            tweakValues.put("track-font-letter-spacing-array", "[]");
            tweakValues.put("track-font-text-transform", "none");
            tweakValues.put("track-font-text-transform-array", "[]");
            tweakValues.put("tweet-body-color", "rgba(255,255,255,1)");
            tweakValues.put("tweet-body-font", "{font-family:'futura-pt';font-size:130px;line-height:1em;text-transform:none;letter-spacing:-2px;font-weight:500;font-style:normal}");
            tweakValues.put("tweet-body-font-font-family", "'futura-pt'");
            tweakValues.put("tweet-body-font-font-family-array", "[]");
            tweakValues.put("tweet-body-font-font-size", "130px");
            tweakValues.put("tweet-body-font-font-size-array", "[]");
            tweakValues.put("tweet-body-font-font-style", "normal");
            tweakValues.put("tweet-body-font-font-style-array", "[]");
            tweakValues.put("tweet-body-font-font-weight", "normal");
            tweakValues.put("tweet-body-font-font-weight-array", "[]");
            tweakValues.put("tweet-body-font-letter-spacing", "-2px");
            tweakValues.put("tweet-body-font-letter-spacing-array", "[]");
            tweakValues.put("tweet-body-font-line-height", "1em");
            tweakValues.put("tweet-body-font-line-height-array", "[]");
            tweakValues.put("tweet-body-font-text-transform", "none");
            tweakValues.put("tweet-body-font-text-transform-array", "[]");
            tweakValues.put("tweet-display-name-color", "rgba(255,255,255,1)");
            tweakValues.put("tweet-display-name-font", "{font-family:'futura-pt';font-size:30px;line-height:1em;text-transform:uppercase;letter-spacing:2px;font-weight:500;font-style:normal}");
            tweakValues.put("tweet-display-name-font-font-family", "'futura-pt'");
            tweakValues.put("tweet-display-name-font-font-family-array", "[]");
            tweakValues.put("tweet-display-name-font-font-size", "30px");
            tweakValues.put("tweet-display-name-font-font-size-array", "[]");
            tweakValues.put("tweet-display-name-font-font-style", "normal");
            tweakValues.put("tweet-display-name-font-font-style-array", "[]");
            tweakValues.put("tweet-display-name-font-font-weight", "normal");
            tweakValues.put("tweet-display-name-font-font-weight-array", "[]");
            tweakValues.put("tweet-display-name-font-letter-spacing", "2px");
            tweakValues.put("tweet-display-name-font-letter-spacing-array", "[]");
            tweakValues.put("tweet-display-name-font-line-height", "1em");
            tweakValues.put("tweet-display-name-font-line-height-array", "[]");
            tweakValues.put("tweet-display-name-font-text-transform", "uppercase");
            tweakValues.put("tweet-display-name-font-text-transform-array", "[]");
            tweakValues.put("twitter-meta-color", "rgba(255,255,255,1)");
            tweakValues.put("twitter-meta-font", "{font-family:'futura-pt';font-size:30px;line-height:1em;text-transform:uppercase;letter-spacing:2px;font-weight:500;font-style:normal}");
            tweakValues.put("twitter-meta-font-font-family", "'futura-pt'");
            tweakValues.put("twitter-meta-font-font-family-array", "[]");
            tweakValues.put("twitter-meta-font-font-size", "30px");
            tweakValues.put("twitter-meta-font-font-size-array", "[]");
            tweakValues.put("twitter-meta-font-font-style", "normal");
            tweakValues.put("twitter-meta-font-font-style-array", "[]");
            tweakValues.put("twitter-meta-font-font-weight", "normal");
            tweakValues.put("twitter-meta-font-font-weight-array", "[]");
            tweakValues.put("twitter-meta-font-letter-spacing", "2px");
            tweakValues.put("twitter-meta-font-letter-spacing-array", "[]");
            tweakValues.put("twitter-meta-font-line-height", "1em");
            tweakValues.put("twitter-meta-font-line-height-array", "[]");
            tweakValues.put("twitter-meta-font-text-transform", "uppercase");
            tweakValues.put("twitter-meta-font-text-transform-array", "[]");
            // Bottom placement, as in profile-full-bottom. This block likewise has neither
            // alignment nor horizontal-positioning.
            tweakValues.put("vertical-positioning", "Bottom");
            tweakValues.put("video-icon-shape", "Circle");
            tweakValues.put("video-icon-size", "Large");
            tweakValues.put("video-icon-style", "Knockout");
            tweakValues.put("video-play-button-color", "rgba(255,255,255,1)");

            // Empty web-font set.
            final Set<String> webFonts = new HashSet<>(Arrays.asList());

            // Two entries. ltc-bodoni-175 repeats the full-right block's first argument and
            // two-string set. proxima-nova has a one-string set here, fewer strings than in
            // profile-full-right. Each block constructs fresh TypekitFont objects.
            final List<TypekitFont> typekitFonts = Arrays.asList(
                new TypekitFont("mrnw", "ltc-bodoni-175", new HashSet<>(Arrays.asList("n4", "i4"))),
                new TypekitFont("vcsm", "proxima-nova", new HashSet<>(Arrays.asList("n4")))
            );
            // Registers the video-full-bottom layout.
            LAYOUTS_TO_DEFAULTS.put(Layout.fromIdentifier("video-full-bottom-01"), new Tweaks("default", tweakValues, typekitFonts, webFonts));
        }
        {
            // Tenth and last layout. It uses brandon-grotesque through Typekit and is the only
            // block whose video icon settings differ from the shared Large Knockout.
            final Map<String, String> tweakValues = new HashMap<>();
            tweakValues.put("alignment", "Center");
            tweakValues.put("audio-player-icon-color", "rgba(255,255,255,1)");
            tweakValues.put("audio-player-icons-shape", "Circle");
            tweakValues.put("audio-player-icons-size", "Small");
            tweakValues.put("audio-player-icons-style", "Border");
            tweakValues.put("auto-overlay", "true");
            tweakValues.put("background-color", "rgba(153,153,153,1)");
            tweakValues.put("background-color-copy", "rgba(255,255,255,1)");
            tweakValues.put("body-color", "rgba(255,255,255,1)");
            // 20px body with 0.04em spacing gives 0.8px, and 1.4em gives 28px lines: the same
            // numbers as the first layout, in a different family.
            tweakValues.put("body-font", "{font-family:\"brandon-grotesque\";font-size:20px;line-height:1.4em;text-transform:none;letter-spacing:0.04em;font-weight:400;font-style:normal}");
            tweakValues.put("body-font-font-family", "\"brandon-grotesque\"");
            tweakValues.put("body-font-font-family-array", "[]");
            tweakValues.put("body-font-font-size", "20px");
            tweakValues.put("body-font-font-size-array", "[]");
            tweakValues.put("body-font-font-style", "normal");
            tweakValues.put("body-font-font-style-array", "[]");
            tweakValues.put("body-font-font-weight", "normal");
            tweakValues.put("body-font-font-weight-array", "[]");
            tweakValues.put("body-font-letter-spacing", "0.04em");
            tweakValues.put("body-font-letter-spacing-array", "[]");
            tweakValues.put("body-font-line-height", "1.4em");
            tweakValues.put("body-font-line-height-array", "[]");
            tweakValues.put("body-font-text-transform", "none");
            tweakValues.put("body-font-text-transform-array", "[]");
            tweakValues.put("branding-color", "rgba(255,255,255,1)");
            // Branding at 20px, uppercase, with 0.2em spacing, which is 4px.
            tweakValues.put("branding-font", "{font-family:\"brandon-grotesque\";font-size:20px;line-height:1em;text-transform:uppercase;letter-spacing:0.2em;font-weight:500;font-style:normal}");
            tweakValues.put("branding-font-font-family", "\"brandon-grotesque\"");
            tweakValues.put("branding-font-font-family-array", "[]");
            tweakValues.put("branding-font-font-size", "20px");
            tweakValues.put("branding-font-font-size-array", "[]");
            tweakValues.put("branding-font-font-style", "normal");
            tweakValues.put("branding-font-font-style-array", "[]");
            tweakValues.put("branding-font-font-weight", "normal");
            tweakValues.put("branding-font-font-weight-array", "[]");
            tweakValues.put("branding-font-letter-spacing", "0.2em");
            tweakValues.put("branding-font-letter-spacing-array", "[]");
            tweakValues.put("branding-font-line-height", "1em");
            tweakValues.put("branding-font-line-height-array", "[]");
            tweakValues.put("branding-font-text-transform", "uppercase");
            tweakValues.put("branding-font-text-transform-array", "[]");
            tweakValues.put("branding-image-height", "60px");
            tweakValues.put("button-color", "rgba(255,255,255,1)");
            // The button and navigation are 14px with 0.16em spacing, which is 2.24px, at weight
            // 500.
            tweakValues.put("button-font", "{font-family:\"brandon-grotesque\";font-size:14px;text-transform:uppercase;letter-spacing:0.16em;font-weight:500;font-style:normal}");
            tweakValues.put("button-font-font-family", "\"brandon-grotesque\"");
            tweakValues.put("button-font-font-family-array", "[]");
            tweakValues.put("button-font-font-size", "14px");
            tweakValues.put("button-font-font-size-array", "[]");
            tweakValues.put("button-font-font-style", "normal");
            tweakValues.put("button-font-font-style-array", "[]");
            tweakValues.put("button-font-font-weight", "normal");
            tweakValues.put("button-font-font-weight-array", "[]");
            tweakValues.put("button-font-letter-spacing", "0.16em");
            tweakValues.put("button-font-letter-spacing-array", "[]");
            tweakValues.put("button-font-text-transform", "uppercase");
            tweakValues.put("button-font-text-transform-array", "[]");
            // A Solid button with Rounded Corners, the same pair as the top-left layout.
            tweakValues.put("button-shape", "Rounded Corners");
            tweakValues.put("button-style", "Solid");
            tweakValues.put("button-text-color", "rgba(34,34,34,1)");
            tweakValues.put("enable-page-border", "false");
            tweakValues.put("heading-color", "rgba(255,255,255,1)");
            // A 90px heading with 0em spacing and 1em line-height, so 90px lines.
            tweakValues.put("heading-font", "{font-family:\"brandon-grotesque\";font-size:90px;line-height:1em;text-transform:none;letter-spacing:0em;font-weight:400;font-style:normal}");
            tweakValues.put("heading-font-font-family", "\"brandon-grotesque\"");
            tweakValues.put("heading-font-font-family-array", "[]");
            tweakValues.put("heading-font-font-size", "90px");
            tweakValues.put("heading-font-font-size-array", "[]");
            tweakValues.put("heading-font-font-style", "normal");
            tweakValues.put("heading-font-font-style-array", "[]");
            tweakValues.put("heading-font-font-weight", "normal");
            tweakValues.put("heading-font-font-weight-array", "[]");
            tweakValues.put("heading-font-letter-spacing", "0em");
            tweakValues.put("heading-font-letter-spacing-array", "[]");
            tweakValues.put("heading-font-line-height", "1em");
            tweakValues.put("heading-font-line-height-array", "[]");
            tweakValues.put("heading-font-text-transform", "none");
            tweakValues.put("heading-font-text-transform-array", "[]");
            // Both alignment and horizontal-positioning are Center.
            tweakValues.put("horizontal-positioning", "Center");
            tweakValues.put("lock-color", "rgba(162,162,162,1)");
            tweakValues.put("lock-shape", "Circle");
            tweakValues.put("lock-size", "Small");
            tweakValues.put("lock-style", "Regular");
            tweakValues.put("map-style", "Minimal Light");
            tweakValues.put("navigation-color", "rgba(255,255,255,1)");
            tweakValues.put("navigation-font", "{font-family:\"brandon-grotesque\";font-size:14px;text-transform:uppercase;letter-spacing:0.16em;font-weight:500;font-style:normal}");
            tweakValues.put("navigation-font-font-family", "\"brandon-grotesque\"");
            tweakValues.put("navigation-font-font-family-array", "[]");
            tweakValues.put("navigation-font-font-size", "14px");
            tweakValues.put("navigation-font-font-size-array", "[]");
            tweakValues.put("navigation-font-font-style", "normal");
            tweakValues.put("navigation-font-font-style-array", "[]");
            tweakValues.put("navigation-font-font-weight", "normal");
            tweakValues.put("navigation-font-font-weight-array", "[]");
            tweakValues.put("navigation-font-letter-spacing", "0.16em");
            tweakValues.put("navigation-font-letter-spacing-array", "[]");
            tweakValues.put("navigation-font-text-transform", "uppercase");
            tweakValues.put("navigation-font-text-transform-array", "[]");
            tweakValues.put("overlay-color", "rgba(0,0,0,0.2)");
            tweakValues.put("page-border-size", "Medium");
            tweakValues.put("pagebordercolor", "rgba(255,255,255,1)");
            tweakValues.put("password-color", "rgba(255,255,255,1)");
            tweakValues.put("password-font", "{font-family:'Helvetica Neue', 'Arial', 'sans-serif';letter-spacing:0.6px;font-weight:normal;font-style:normal}");
            tweakValues.put("password-font-font-family", "'Helvetica Neue', 'Arial', 'sans-serif'");
            tweakValues.put("password-font-font-family-array", "[]");
            tweakValues.put("password-font-font-style", "normal");
            tweakValues.put("password-font-font-style-array", "[]");
            tweakValues.put("password-font-font-weight", "normal");
            tweakValues.put("password-font-font-weight-array", "[]");
            tweakValues.put("password-font-letter-spacing", "0.6px");
            tweakValues.put("password-font-letter-spacing-array", "[]");
            tweakValues.put("password-style", "Rectangle");
            tweakValues.put("password-text-color", "rgba(163,163,163,1)");
            tweakValues.put("show-track-title", "false");
            tweakValues.put("social-icons-color-standard", "false");
            tweakValues.put("social-icons-custom-color", "rgba(255,255,255,1)");
            tweakValues.put("social-icons-shape", "Circle");
            // Extra Small, Regular social icons.
            tweakValues.put("social-icons-size", "Extra Small");
            tweakValues.put("social-icons-style", "Regular");
            tweakValues.put("track-color", "rgba(255,255,255,1)");
            tweakValues.put("track-font", "{font-family:'freight-sans-pro';font-size:16px;text-transform:none;letter-spacing:1px;font-weight:500;font-style:normal}");
            tweakValues.put("track-font-font-family", "'freight-sans-pro'");
            tweakValues.put("track-font-font-family-array", "[]");
            tweakValues.put("track-font-font-size", "16px");
            tweakValues.put("track-font-font-size-array", "[]");
            tweakValues.put("track-font-font-style", "normal");
            tweakValues.put("track-font-font-style-array", "[]");
            tweakValues.put("track-font-font-weight", "normal");
            tweakValues.put("track-font-font-weight-array", "[]");
            tweakValues.put("track-font-letter-spacing", "1px");
            tweakValues.put("track-font-letter-spacing-array", "[]");
            tweakValues.put("track-font-text-transform", "none");
            tweakValues.put("track-font-text-transform-array", "[]");
            tweakValues.put("tweet-body-color", "rgba(255,255,255,1)");
            tweakValues.put("tweet-body-font", "{font-family:'futura-pt';font-size:130px;line-height:1em;text-transform:none;letter-spacing:-2px;font-weight:500;font-style:normal}");
            tweakValues.put("tweet-body-font-font-family", "'futura-pt'");
            tweakValues.put("tweet-body-font-font-family-array", "[]");
            tweakValues.put("tweet-body-font-font-size", "130px");
            tweakValues.put("tweet-body-font-font-size-array", "[]");
            tweakValues.put("tweet-body-font-font-style", "normal");
            tweakValues.put("tweet-body-font-font-style-array", "[]");
            tweakValues.put("tweet-body-font-font-weight", "normal");
            tweakValues.put("tweet-body-font-font-weight-array", "[]");
            tweakValues.put("tweet-body-font-letter-spacing", "-2px");
            tweakValues.put("tweet-body-font-letter-spacing-array", "[]");
            tweakValues.put("tweet-body-font-line-height", "1em");
            tweakValues.put("tweet-body-font-line-height-array", "[]");
            tweakValues.put("tweet-body-font-text-transform", "none");
            tweakValues.put("tweet-body-font-text-transform-array", "[]");
            tweakValues.put("tweet-display-name-color", "rgba(255,255,255,1)");
            tweakValues.put("tweet-display-name-font", "{font-family:'futura-pt';font-size:30px;line-height:1em;text-transform:uppercase;letter-spacing:2px;font-weight:500;font-style:normal}");
            tweakValues.put("tweet-display-name-font-font-family", "'futura-pt'");
            tweakValues.put("tweet-display-name-font-font-family-array", "[]");
            tweakValues.put("tweet-display-name-font-font-size", "30px");
            tweakValues.put("tweet-display-name-font-font-size-array", "[]");
            tweakValues.put("tweet-display-name-font-font-style", "normal");
            tweakValues.put("tweet-display-name-font-font-style-array", "[]");
            tweakValues.put("tweet-display-name-font-font-weight", "normal");
            tweakValues.put("tweet-display-name-font-font-weight-array", "[]");
            tweakValues.put("tweet-display-name-font-letter-spacing", "2px");
            tweakValues.put("tweet-display-name-font-letter-spacing-array", "[]");
            tweakValues.put("tweet-display-name-font-line-height", "1em");
            tweakValues.put("tweet-display-name-font-line-height-array", "[]");
            tweakValues.put("tweet-display-name-font-text-transform", "uppercase");
            tweakValues.put("tweet-display-name-font-text-transform-array", "[]");
            tweakValues.put("twitter-meta-color", "rgba(255,255,255,1)");
            tweakValues.put("twitter-meta-font", "{font-family:'futura-pt';font-size:30px;line-height:1em;text-transform:uppercase;letter-spacing:2px;font-weight:500;font-style:normal}");
            tweakValues.put("twitter-meta-font-font-family", "'futura-pt'");
            tweakValues.put("twitter-meta-font-font-family-array", "[]");
            tweakValues.put("twitter-meta-font-font-size", "30px");
            tweakValues.put("twitter-meta-font-font-size-array", "[]");
            tweakValues.put("twitter-meta-font-font-style", "normal");
            tweakValues.put("twitter-meta-font-font-style-array", "[]");
            tweakValues.put("twitter-meta-font-font-weight", "normal");
            tweakValues.put("twitter-meta-font-font-weight-array", "[]");
            tweakValues.put("twitter-meta-font-letter-spacing", "2px");
            tweakValues.put("twitter-meta-font-letter-spacing-array", "[]");
            tweakValues.put("twitter-meta-font-line-height", "1em");
            tweakValues.put("twitter-meta-font-line-height-array", "[]");
            tweakValues.put("twitter-meta-font-text-transform", "uppercase");
            tweakValues.put("twitter-meta-font-text-transform-array", "[]");
            tweakValues.put("video-icon-shape", "Circle");
            // Medium size and the Border style on the next line are unique to this block; the
            // other nine use Large and Knockout.
            tweakValues.put("video-icon-size", "Medium");
            tweakValues.put("video-icon-style", "Border");
            tweakValues.put("video-play-button-color", "rgba(255,255,255,1)");

            // Empty web-font set.
            final Set<String> webFonts = new HashSet<>(Arrays.asList());

            // One Typekit entry for brandon-grotesque, the family used by all five of this block's
            // main font strings.
            final List<TypekitFont> typekitFonts = Arrays.asList(
                new TypekitFont("yvxn", "brandon-grotesque", new HashSet<>(Arrays.asList("n4", "i4", "n5")))
            );
            // The last put. After it the static initializer ends and the map holds at most ten
            // entries, fewer only if two identifiers produced equal Layout keys.
            LAYOUTS_TO_DEFAULTS.put(Layout.fromIdentifier("video-full-center-01"), new Tweaks("default", tweakValues, typekitFonts, webFonts));
        }
    }
}
