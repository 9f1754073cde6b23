/*
 * Defines three shape styles for social buttons.
 */
package com.lorroza.android.coverpages.db.model;

public enum SocialButtonTheme {
    Round,
    Square,
    Regular
}
