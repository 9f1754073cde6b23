/*
 * Binds the required cover_image view of a CoverPageEditorView into its coverImage field, cast to
 * ImageView, and clears that field again on reset.
 */
package com.lorroza.android.coverpages.ui.views.editscreen;

import android.view.View;

import butterknife.ButterKnife;

import com.lorroza.android.coverpages.R;

public class CoverPageEditorView$$ViewInjector<T extends CoverPageEditorView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cover_image, "field 'coverImage'");
    target.coverImage = finder.castView(view, R.id.cover_image, "field 'coverImage'");
  }

  @Override public void reset(T target) {
    target.coverImage = null;
  }
}
