/*
 * ButterKnife injector that binds the confirmation URL text view to the dialog's url field. It
 * raises an error naming the field if the layout lacks that view, and reset clears the field.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorroza.android.coverpages.R;

public class PurchaseConfirmationDialog$$ViewInjector<T extends PurchaseConfirmationDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.confirmation_url, "field 'url'");
    target.url = (TextView) finder.castView(view, R.id.confirmation_url, "field 'url'");
  }

  @Override public void reset(T target) {
    target.url = null;
  }
}
