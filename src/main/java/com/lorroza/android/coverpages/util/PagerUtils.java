/*
 * Replaces a ViewPager's private scroller, through reflection, with one whose scroll duration the
 * caller sets, so page changes animate at that speed.
 */
package com.lorroza.android.coverpages.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.DecelerateInterpolator;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.ui.helpers.CustomSpeedScroller;

import java.lang.reflect.Field;

/**
 * Utils for {@link ViewPager}.
 */
public class PagerUtils {

  private static final Logger LOG = new Logger(PagerUtils.class);

  /**
   * Allows the setting of a scroll speed.
   */
  public static void setCustomScrollSpeed(Context context, ViewPager viewPager, int scrollDuration) {
    // Any failure to find or set the private mScroller field is logged, and the pager keeps its
    // default scroller.
    try {
      Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
      scrollerField.setAccessible(true);

      CustomSpeedScroller scroller = new CustomSpeedScroller(context, new DecelerateInterpolator());
      scroller.setDuration(scrollDuration);
      scrollerField.set(viewPager, scroller);
    } catch (Exception ignore) {
      LOG.error("Error setting custom speed scroller");
    }
  }

}
