/*
 * Keeps a row of indicator views in step with a ViewPager, matched by list index, so the list
 * needs one view per page in page order. The indicator for the pager's current item is shown at
 * full alpha and the others at DIM. While the user drags, onPageScrolled cross-fades the two
 * indicators on screen by the scroll offset, and dimViews restores exact alphas once the pager
 * goes idle. Clicking an indicator moves the pager to its index. For jumps of two or more pages,
 * the transitioning flag pauses the per-frame cross-fade while a timed fade runs. Page selections
 * and clicks are reported to the shared event tracker by view id.
 */
package com.lorroza.android.coverpages.ui.helpers;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.business.BusinessDepot;
import com.lorroza.android.coverpages.business.CoverPagesEventTracker;

import java.util.List;

/**
 * Manages a list of view for viewPager indicators. newInstances this to have default behaviors attached
 */
public class PagerIndicatorLinker implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Alpha of unselected indicators; the drag cross-fade interpolates between this and 1.
     */
    private static final float DIM = 0.2f;
    /**
     * Created on the constructing thread's looper and used only to clear transitioning after a
     * delay.
     */
    private Handler handler = new Handler();
    private List<View> pageIndicators;
    private ViewPager pager;
    /**
     * True while a multi-page jump fades indicators with animators, so onPageScrolled does not
     * overwrite their alphas frame by frame.
     */
    private boolean transitioning;
    private final CoverPagesEventTracker eventTracker = BusinessDepot.get().coverPagesEventTracker;

    public PagerIndicatorLinker(List<View> pageIndicators, ViewPager pager) {
        this.pageIndicators = pageIndicators;
        this.pager = pager;

        // Lights the indicator for whatever item the pager already shows before any scroll event
        // arrives.
        dimViews();

        this.pager.addOnPageChangeListener(this);

        for (View v: pageIndicators) {
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Snapping to exact values only at idle corrects any alpha the offset interpolation left
        // in between.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            dimViews();
        }
    }

    private void dimViews() {
        View currentView = pageIndicators.get(pager.getCurrentItem());
        currentView.setAlpha(1f);
        for (View v: pageIndicators) {
            if (!v.equals(currentView)) {
                v.setAlpha(DIM);
            }
        }
    }

    /**
     * The first argument is the left-hand page on screen, so it equals the current item when
     * dragging toward the next page and is current minus one when dragging back.
     */
    @Override public void onPageScrolled(int target, float offset, int positionOffsetPixels) {
        if (!transitioning) {
            int currentItem = pager.getCurrentItem();
            View currentView = pageIndicators.get(currentItem);
            View targetView = pageIndicators.get(target);
            boolean goingRight = currentView.equals(targetView);

            // On the last page there is no indicator at currentItem + 1 to fade in, so nothing
            // changes.
            if (goingRight && pager.getCurrentItem() == pageIndicators.size() - 1) {
                return;
            }

            animateIndicators(target, offset, goingRight);
        }
    }

    private void animateIndicators(int target, float offset, boolean goingRight) {
        View targetView = pageIndicators.get(target);
        int currentItem = pager.getCurrentItem();
        View otherView = goingRight ? pageIndicators.get(currentItem + 1) : pageIndicators.get(currentItem);

        float inverse = 1 - offset;

        // The left-hand page's indicator gets alphaTo and the right-hand one gets alphaAway. At
        // offset 0.25 that is 0.2 + 0.75 * 0.8 = 0.8 and 0.2 + 0.25 * 0.8 = 0.4, reaching 1 and
        // DIM at the ends.
        float alphaAway = DIM + (offset * (1 - DIM));
        float alphaTo = DIM + (inverse * (1 - DIM));

        targetView.setAlpha(alphaTo);
        otherView.setAlpha(alphaAway);
    }

    /**
     * Only the three ids in trackView record anything; other indicator ids are ignored.
     */
    @Override public void onPageSelected(int position) {
        trackView(pageIndicators.get(position));
    }

    @Override public void onClick(View clicked) {
        trackClick(clicked);

        // There is no break, so every list slot equal to the clicked view triggers setPosition.
        for (int i = 0; i < pageIndicators.size(); i++) {
            View indicator = pageIndicators.get(i);
            if (clicked.equals(indicator)) {
                setPosition(i);
            }
        }
    }

    private void trackClick(View view) {
        switch (view.getId()) {
            case R.id.heading_title:
                eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK, "editText_headingCell");
                break;
            case R.id.branding_title:
                eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK, "editText_brandingCell");
                break;
            case R.id.body_title:
                eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK, "editText_bodyCell");
                break;
            default:
                break;
        }
    }

    private void trackView(View view) {
        switch (view.getId()) {
            case R.id.heading_title:
                eventTracker.recordView("editTextHeading");
                break;
            case R.id.branding_title:
                eventTracker.recordView("editTextBranding");
                break;
            case R.id.body_title:
                eventTracker.recordView("editTextBody");
                break;
            default:
                break;
        }
    }

    public void setPosition(int position) {
        if (position >= 0 && position < pageIndicators.size()) {
            // For the current or an adjacent page, the pager's own scroll callbacks drive the
            // cross-fade. A jump from 0 to 3 takes the other branch, which keeps onPageScrolled
            // from fading the pages in between.
            if (Math.abs(position - pager.getCurrentItem()) < 2) {
                pager.setCurrentItem(position, true);
            } else {
                // One-off fading for indicator
                transitioning = true;
                // Read before setCurrentItem, since afterwards getCurrentItem already returns the
                // new position.
                View from = pageIndicators.get(pager.getCurrentItem());
                View to = pageIndicators.get(position);

                pager.setCurrentItem(position, true);

                from.animate().alpha(DIM).setDuration(200).start();
                to.animate().alpha(1f).setDuration(200).start();

                // The flag clears 100 ms after the 200 ms fades end, and onPageScrolled resumes
                // from then on.
                handler.postDelayed(()->transitioning = false, 300);
            }
        }
    }

    /**
     * Unlike setPosition, this does not range-check and does not set transitioning. It writes
     * final alphas at once, so a position outside the list leaves every indicator at DIM.
     */
    public void setPositionNoAnimation(int position) {
        pager.setCurrentItem(position, true);

        for (int i = 0; i < pageIndicators.size(); i++) {
            View view = pageIndicators.get(i);

            if (i == position) {
                view.setAlpha(1f);
            } else {
                view.setAlpha(DIM);
            }
        }
    }

}
