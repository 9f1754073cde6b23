/*
 * Wires the back button of a PublishIntroDialog's layout to its onBackClicked handler through a
 * debouncing click listener. reset does nothing, because the dialog has no view fields to clear.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroza.android.coverpages.R;

public class PublishIntroDialog$$ViewInjector<T extends PublishIntroDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.button_publish_intro_back, "method 'onBackClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBackClicked();
        }
      });
  }

  @Override public void reset(T target) {
  }
}
