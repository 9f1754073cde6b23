/*
 * Binds the two views that TheMainActivity needs when ButterKnife.inject is called: each id is
 * looked up in the inflated layout and cast to the field's type, failing with the quoted field
 * name if the view is absent.
 */
package com.lorroza.android.coverpages.ui.activities;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.ui.views.editscreen.CapturePreview;

public class TheMainActivity$$ViewInjector<T extends TheMainActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.capture_preview, "field 'capturePreview'");
    target.capturePreview = finder.castView(view, R.id.capture_preview, "field 'capturePreview'");
    view = finder.findRequiredView(source, R.id.edit_main_view, "field 'editMainView'");
    target.editMainView = finder.castView(view, R.id.edit_main_view, "field 'editMainView'");
  }

  /**
   * Drops both view references so the activity no longer holds the views.
   */
  @Override public void reset(T target) {
    target.capturePreview = null;
    target.editMainView = null;
  }
}
