/*
 * Stand-in for vector-compat's ResourcesCompat (com.wnafee:vector-compat is not served).
 * It hands the lookup to the support library's AppCompatResources, which loads the same drawables.
 */
package com.wnafee.vector.compat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.content.res.AppCompatResources;

public final class ResourcesCompat {

    private ResourcesCompat() {
    }

    public static Drawable getDrawable(Context context, int id) {
        return AppCompatResources.getDrawable(context, id);
    }
}
