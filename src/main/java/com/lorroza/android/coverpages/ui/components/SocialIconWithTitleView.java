/*
 * Shows a sign-in provider's icon and name, inflated from a layout whose two views are bound with
 * Butter Knife. render picks the icon for a theme and enabled state through SocialHelper. It
 * either sets that icon directly or cross-fades to it from the icon for the previous theme. It
 * then sets the name text, whose colour depends on enabled.
 */
package com.lorroza.android.coverpages.ui.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.db.model.SocialButtonTheme;
import com.lorroza.android.coverpages.external.model.OAuthServiceProvider;
import com.lorroza.android.coverpages.ui.helpers.SocialHelper;

public class SocialIconWithTitleView extends RelativeLayout {

  private final Logger LOG = new Logger(SocialIconWithTitleView.class);

  @InjectView(R.id.image_oauth_provider)
  public ImageView imageView;

  @InjectView(R.id.text_oauth_name)
  protected TextView titleView;


  public SocialIconWithTitleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    View view = inflate(context, R.layout.social_icon_with_title, this);
    ButterKnife.inject(this, view);

  }

  public SocialIconWithTitleView(Context context) {
    this(context, null);
  }

  public void render(OAuthServiceProvider oAuthServiceProvider,
                     SocialButtonTheme fromTheme,
                     SocialButtonTheme toTheme,
                     boolean enabled) {
    // oAuthServiceProvider must not be null, since its name is read here and again for the title.
    LOG.debug("render(" + oAuthServiceProvider.name + ", " + fromTheme + ", " + toTheme + ", " + enabled + ")");

    Drawable toDrawable = SocialHelper.getVectorDrawable(getContext(), oAuthServiceProvider, toTheme, enabled);
    // Themes are compared by reference. No previous theme, or the same one, means there is nothing
    // to fade from, so the new icon is set at once.
    if (fromTheme == null || fromTheme == toTheme) {
      imageView.setImageDrawable(toDrawable);
    } else {
      Drawable fromDrawable = SocialHelper.getVectorDrawable(getContext(), oAuthServiceProvider, fromTheme, enabled);
      transitionToDrawable(fromDrawable, toDrawable);
    }
    titleView.setText(oAuthServiceProvider.name);
    // White when enabled, off_white when disabled.
    titleView.setTextColor(getContext().getResources().getColor(enabled ? R.color.white : R.color.off_white));
  }

  private void transitionToDrawable(Drawable from, Drawable to) {
    // A transition already shown is returned to its first layer before it is replaced by the new
    // one.
    Drawable existingDrawable = imageView.getDrawable();
    if (existingDrawable instanceof TransitionDrawable) {
      ((TransitionDrawable)existingDrawable).resetTransition();
    }

    Drawable[] drawables = new Drawable[] { from, to };

    TransitionDrawable transitionDrawable = new TransitionDrawable(drawables);
    imageView.setImageDrawable(transitionDrawable);
    // With cross-fade on, the old icon fades out while the new one fades in, so transparent areas
    // never show both icons at full strength. The fade lasts 200 ms.
    transitionDrawable.setCrossFadeEnabled(true);
    transitionDrawable.startTransition(200);
  }
}
