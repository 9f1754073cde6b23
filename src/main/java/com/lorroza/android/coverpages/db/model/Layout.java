/*
 * Lists the known page layouts. Each one pairs a hyphenated identifier string with a display label
 * and a drawable id for a screenshot. fromIdentifier turns a stored identifier back into a
 * constant, falling back to Other, and isVideoLayout picks out the video-based ones.
 */
package com.lorroza.android.coverpages.db.model;

import android.util.Log;

import com.lorroza.android.coverpages.R;

public enum Layout {

    /**
     * Constructor arguments are the identifier, the label and a screenshot drawable id, with -1
     * where no screenshot exists.
     */
    Backstory("profile-left-left-01", "Backstory", -1),
    Broadcast("audio-full-right-01", "Broadcast", -1),
    Card("landing-full-centercard-01", "Card", R.drawable.screenshot_landing_full_centercard_01),
    Cover("landing-full-center-01", "Cover", R.drawable.screenshot_landing_full_center_01),
    Debut("video-full-corners-01", "Debut", -1),
    Echo("twitter-full-left-01", "Echo", -1),
    Flagship("location-right-left-01", "Flagship", -1),
    Flash("landing-right-left-01", "Flash", -1),
    Focus("profile-center-center-01", "Focus", -1),
    Gazette("landing-full-left-02", "Gazette", -1),
    Harbor("location-full-corners-01", "Harbor", -1),
    Jacket("landing-full-right-01", "Jacket", R.drawable.screenshot_landing_full_right_01),
    Mission("landing-full-topleft-01", "Mission", R.drawable.screenshot_landing_full_topleft_01),
    Monocle("profile-center-center-02", "Monocle", -1),
    Montage("profile-full-middleband-01", "Montage", -1),
    Portrait("profile-full-bottom-01", "Portrait", R.drawable.screenshot_profile_full_bottom_01),
    Premier("video-full-center-01", "Premier", R.drawable.screenshot_video_full_center_01),
    Prism("profile-full-center-01", "Prism", -1),
    Projector("video-full-bottom-01", "Projector", R.drawable.screenshot_video_full_bottom_01),
    Record("audio-full-left-01", "Record", -1),
    Reveal("landing-full-left-01", "Reveal", R.drawable.screenshot_landing_full_left_01),
    Session("audio-left-right-01", "Session", -1),
    Silhouette("profile-full-right-01", "Silhouette", R.drawable.screenshot_profile_full_right_01),
    Snapshot("profile-full-top-01", "Snapshot", -1),
    Spotlight("landing-left-right-01", "Spotlight", -1),
    Status("twitter-full-center-01", "Status", -1),
    Tour("audio-full-center-01", "Tour", -1),
    Trade("landing-full-center-02", "Trade", R.drawable.screenshot_landing_full_center_02),
    Vanguard("profile-full-left-01", "Vanguard", -1),
    Vignette("profile-left-right-01", "Vignette", -1),

    /**
     * Fallback returned by fromIdentifier for any identifier that matches no other constant. Its
     * own identifier "other" also resolves to it directly, without the warning.
     */
    Other("other", "other", -1)
    ;

    final public String identifier;
    final public String label;

    /**
     * Holds either an R.drawable id or -1. Callers need to check for -1 before loading the image.
     */
    final public int screenshotResourceId;

    Layout(String identifier, String label, int screenshotResourceId) {
        this.identifier = identifier;
        this.label = label;
        this.screenshotResourceId = screenshotResourceId;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose identifier equals
     * the argument exactly, case included. For example, "video-full-center-01" gives Premier,
     * while an unknown string such as "foo" logs a warning and gives Other. A null argument never
     * matches, because equals(null) is false, so it also ends in Other.
     */
    public static Layout fromIdentifier(String identifier) {
        for (Layout l : Layout.values()) {
            if (l.identifier.equals(identifier)) {
                return l;
            }
        }
        Log.w("Layout", "Unknown layout identifier: " + identifier);
        return Other;
    }

    /**
     * True only for Debut, Premier and Projector, the three constants whose identifiers start with
     * "video". Null and Other give false.
     */
    public static boolean isVideoLayout(Layout layout) {
        return layout == Debut || layout == Premier || layout == Projector;
    }

}
