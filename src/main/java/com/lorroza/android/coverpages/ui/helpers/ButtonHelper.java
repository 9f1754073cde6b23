/*
 * Dims an ImageButton's drawable with a gray multiply filter while the button is disabled and
 * removes the filter once it is enabled. Call it after each enabled-state change.
 */
package com.lorroza.android.coverpages.ui.helpers;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ImageButton;

import com.lorroza.android.coverpages.R;

public class ButtonHelper {

  public static void setGrayedOutIfDisabled(Context ctx, final ImageButton imageButton) {
    Drawable drawable = imageButton.getDrawable();
    if (imageButton.isEnabled()) {
      // Setting a null filter removes any gray tint left from an earlier disabled state.
      drawable.setColorFilter(null);
    } else {
      drawable.setColorFilter(ctx.getResources().getColor(R.color.disabled_gray), PorterDuff.Mode.MULTIPLY);
    }
    imageButton.setImageDrawable(drawable);
  }

}
