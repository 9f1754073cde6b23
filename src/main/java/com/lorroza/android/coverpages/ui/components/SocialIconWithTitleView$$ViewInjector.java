/*
 * Looks up the icon and title views by id in the source, casts them and assigns them to a
 * SocialIconWithTitleView. reset sets both fields back to null.
 */
package com.lorroza.android.coverpages.ui.components;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorroza.android.coverpages.R;

public class SocialIconWithTitleView$$ViewInjector<T extends com.lorroza.android.coverpages.ui.components.SocialIconWithTitleView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name labels the error raised when the id is missing or the view is not an
    // ImageView.
    view = finder.findRequiredView(source, R.id.image_oauth_provider, "field 'imageView'");
    target.imageView = (ImageView) finder.castView(view, R.id.image_oauth_provider, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.text_oauth_name, "field 'titleView'");
    target.titleView = (TextView) finder.castView(view, R.id.text_oauth_name, "field 'titleView'");
  }

  @Override public void reset(T target) {
    target.imageView = null;
    target.titleView = null;
  }
}
