/*
 * Loads the vector icon for a social provider's button in a given theme, finding it by a resource
 * name built from the provider and the theme. When the button is disabled, it tints the icon a
 * translucent white.
 */
package com.lorroza.android.coverpages.ui.helpers;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.db.model.SocialButtonTheme;
import com.lorroza.android.coverpages.external.model.OAuthServiceProvider;
import com.wnafee.vector.compat.ResourcesCompat;

public class SocialHelper {
  public static Drawable getVectorDrawable(Context context, OAuthServiceProvider provider,
                                           SocialButtonTheme theme, boolean isEnabled) {
    String edgioName = "social_" + provider.name;
    // Round adds _circle and Square adds _square; any other theme keeps the bare social_ name.
    if (theme == SocialButtonTheme.Round) {
      edgioName = edgioName + "_circle";
    } else if (theme == SocialButtonTheme.Square) {
      edgioName = edgioName + "_square";
    }
    int drawableId = context.getResources()
      .getIdentifier(edgioName,"drawable", context.getPackageName());
    Drawable drawable = ResourcesCompat.getDrawable(context, drawableId);

    if (!isEnabled) {
      // Tint disabled buttons.
      drawable = drawable.mutate();
      // SRC_IN keeps the icon's alpha shape but replaces its colours with the filter colour.
      PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(
        context.getResources().getColor(R.color.twenty_percent_white), PorterDuff.Mode.SRC_IN);
      drawable.setColorFilter(colorFilter);
    }

    return drawable;
  }
}
