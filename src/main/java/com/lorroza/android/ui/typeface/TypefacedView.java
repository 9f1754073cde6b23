/*
 * Defines a common contract for views whose font can be set through a single Typeface-taking
 * method.
 */
package com.lorroza.android.ui.typeface;

import android.graphics.Typeface;

public interface TypefacedView {
    void setTypeface(Typeface typeface);
}
