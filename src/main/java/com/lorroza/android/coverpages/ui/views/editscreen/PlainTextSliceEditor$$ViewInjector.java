/*
 * Binds PlainTextSliceEditor's pager and three title views from its inflated layout by id. It also
 * gives confirm_button_editing a debounced click listener that calls onConfirmButtonClicked. reset
 * nulls the four bound fields.
 */
package com.lorroza.android.coverpages.ui.views.editscreen;

import android.view.View;

import butterknife.ButterKnife;

import com.lorroza.android.coverpages.R;

public class PlainTextSliceEditor$$ViewInjector<T extends PlainTextSliceEditor> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_pager, "field 'pager'");
    // Only the pager needs castView; the three title fields are plain View and take the found view
    // as is.
    target.pager = finder.castView(view, R.id.text_pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.branding_title, "field 'brandingTitle'");
    target.brandingTitle = view;
    view = finder.findRequiredView(source, R.id.body_title, "field 'bodyTitle'");
    target.bodyTitle = view;
    view = finder.findRequiredView(source, R.id.heading_title, "field 'headingTitle'");
    target.headingTitle = view;
    // The confirm button has no field. Its view is looked up only to attach the listener, so reset
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.confirm_button_editing, "method 'onConfirmButtonClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onConfirmButtonClicked();
        }
      });
  }

  @Override public void reset(T target) {
    target.pager = null;
    target.brandingTitle = null;
    target.bodyTitle = null;
    target.headingTitle = null;
  }
}
