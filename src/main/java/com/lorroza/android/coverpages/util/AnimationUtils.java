/*
 * Slides a view half its width sideways while fading it out, then hides it and restores its
 * translation and alpha so it can be shown again unchanged.
 */
package com.lorroza.android.coverpages.util;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

public class AnimationUtils {

    private AnimationUtils() {
    }

    public static void animateAway(final View from, boolean goLeft, int durationMillis) {
        from.animate().alpha(0)
                .setDuration(durationMillis / 2)
                .setInterpolator(new DecelerateInterpolator())
                .start();
        
        // The width is read at call time: with width 400, goLeft true moves from 0 to -200, false
        // to 200; an unmeasured view of width 0 only fades.
        ObjectAnimator fromX = ObjectAnimator
                .ofFloat(from, "translationX", 0, -(goLeft ? from.getWidth() / 2 : -from.getWidth() / 2))
                .setDuration(durationMillis);
        
        fromX.setInterpolator(new AccelerateInterpolator());
        fromX.start();
        // The extra 50 ms lets both animations end before the reset; duration 300 fades in 150 ms
        // and resets at 350 ms.
        from.postDelayed(new Runnable() {
            @Override
            public void run() {
                from.setVisibility(View.GONE);
                from.setTranslationX(0);
                from.setAlpha(1);
            }
        }, durationMillis + 50);
    }
}
