/*
 * Binds the legal terms dialog's views to the dialog's fields and wires its two buttons. `inject`
 * looks up each view by id inside `source`, casts it to `TextView`, and stores it on `target`. It
 * attaches debounced click listeners that call `checkout` or `back`. `reset` clears the stored
 * fields.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroza.android.coverpages.R;

public class LegalTermsDialog$$ViewInjector<T extends com.lorroza.android.coverpages.ui.views.editscreen.dialogs.LegalTermsDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // `findRequiredView` fails if the id is absent from `source`, and the description string names
    // the field or method in that error.
    view = finder.findRequiredView(source, R.id.terms_and_privacy, "field 'termsAndPrivacy'");
    target.termsAndPrivacy = (TextView) finder.castView(view, R.id.terms_and_privacy, "field 'termsAndPrivacy'");
    view = finder.findRequiredView(source, R.id.pretext, "field 'pretext'");
    target.pretext = (TextView) finder.castView(view, R.id.pretext, "field 'pretext'");
    view = finder.findRequiredView(source, R.id.checkout_button, "field 'button' and method 'checkout'");
    target.button = (TextView) finder.castView(view, R.id.checkout_button, "field 'button'");
    // `DebouncingOnClickListener` ignores taps that arrive right after a previous tap, so one
    // quick double tap posts only one event.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.checkout();
        }
      });
    view = finder.findRequiredView(source, R.id.due_today, "field 'dueToday'");
    target.dueToday = (TextView) finder.castView(view, R.id.due_today, "field 'dueToday'");
    view = finder.findRequiredView(source, R.id.vat_summary, "field 'vatSummary'");
    target.vatSummary = (TextView) finder.castView(view, R.id.vat_summary, "field 'vatSummary'");
    // `terms_back` has no backing field, so it is looked up only to attach the listener.
    view = finder.findRequiredView(source, R.id.terms_back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
  }

  /**
   * Only fields are nulled; the click listeners stay attached to the views.
   */
  @Override public void reset(T target) {
    target.termsAndPrivacy = null;
    target.pretext = null;
    target.button = null;
    target.dueToday = null;
    target.vatSummary = null;
  }
}
