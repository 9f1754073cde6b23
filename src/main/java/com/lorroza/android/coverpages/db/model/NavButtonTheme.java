/*
 * Defines three display styles for navigation buttons.
 */
package com.lorroza.android.coverpages.db.model;

public enum NavButtonTheme {
    ROUND,
    RECT,
    OUTLINE,
}
