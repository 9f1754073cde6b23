/*
 * Binds the theme list of a FilterPanel's inflated layout to its themeList field and clears that
 * field again on reset.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.panels;

import android.view.View;

import butterknife.ButterKnife;

import com.lorroza.android.coverpages.R;

public class FilterPanel$$ViewInjector<T extends FilterPanel> implements ButterKnife.Injector<T> {

  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.theme_list, "field 'themeList'");
    // findRequiredView throws if theme_list is missing, and castView throws if that view is not
    // the field's RecyclerView type. Either failure leaves themeList null.
    target.themeList = finder.castView(view, R.id.theme_list, "field 'themeList'");
  }

  @Override
  public void reset(T target) {
    target.themeList = null;
  }
}
