package com.lorroza.android.ui.typeface.util;

/**
 * The typefaces that the app ships, by their path under assets/.
 */
public enum AvailableTypeface {
    GOTHAM_BOOK("fonts/Gotham-Book.ttf");

    public final String assetPath;

    AvailableTypeface(String assetPath) {
        this.assetPath = assetPath;
    }
}
