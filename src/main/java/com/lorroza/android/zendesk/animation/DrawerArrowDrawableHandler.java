/*
 * Owns a drawer-arrow drawable tinted with the action bar title colour and animates its parameter
 * between 0 and 1. The forward run goes from 0 to 1, and passing reverse runs from 1 to 0. The
 * listener updates the drawable's flip state whenever the value nears either end.
 */
package com.lorroza.android.zendesk.animation;

import android.animation.ValueAnimator;
import android.content.res.Resources;

import com.lorroza.android.zendesk.R;

public class DrawerArrowDrawableHandler {

    public static final int MENU_TO_ARROW_ANIMATION_DURATION = 400;

    /**
     * Kept from construction.
     */
    private Resources resources;

    private DrawerArrowDrawable drawerArrowDrawable;
    private boolean flipped;

    public DrawerArrowDrawableHandler(Resources resources) {
        this.resources = resources;
        drawerArrowDrawable = new DrawerArrowDrawable(resources);
        drawerArrowDrawable.setStrokeColor(resources.getColor(R.color.ab_title_text));

    }

    public DrawerArrowDrawable getDrawerArrowDrawable() {
        return drawerArrowDrawable;
    }

    public void animateMenuToArrow(boolean reverse){

        ValueAnimator valueAnimator;

        if (reverse) {
            valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        } else {
            valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        }

        // Example: reverse takes 400 ms, and forward takes 400 + 200 = 600 ms.
        valueAnimator.setDuration(reverse ? MENU_TO_ARROW_ANIMATION_DURATION : MENU_TO_ARROW_ANIMATION_DURATION + 200);
        valueAnimator.addUpdateListener(animation -> {

            float value = (float) animation.getAnimatedValue();

            // A value of 0.995 or more flips to true at the 1 end. A value of 0.005 or less flips
            // to false at the 0 end. Values in between leave the flip unchanged.
            if (value >= 0.995) {
                flipped = true;
                drawerArrowDrawable.setFlip(flipped);
            } else if (value <= 0.005) {
                flipped = false;
                drawerArrowDrawable.setFlip(flipped);
            }

            drawerArrowDrawable.setParameter(value);

        });

        // Before the first frame, the flip is true for the forward run and false for the reverse
        // run.
        drawerArrowDrawable.setFlip(!reverse);
        valueAnimator.start();
    }

    /**
     * Only stores the flag and does not update the drawable.
     */
    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }
}
