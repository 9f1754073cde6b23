/*
 * Binds the dialog's views and listeners: inject looks up each required view in the source by id,
 * stores it into the target's field, and attaches listeners that call back into the target, while
 * reset clears those fields. Each text box forwards every text change to its own target method,
 * and the submit and close buttons forward clicks through debouncing listeners. inject has to run
 * before the target reads any of these fields.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.dialogs;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.ui.components.CreditCardEditText;
import com.lorroza.android.ui.picker.CustomDatePicker;

public class EditCreditCardDialog$$ViewInjector<T extends EditCreditCardDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted text names the field and method
    // for that failure message; castView then casts the view to the field's declared type.
    view = (View) finder.findRequiredView(source, R.id.edittext_edit_credit_card_card, "field 'cardEditText' and method 'onCreditCardChanged'");
    target.cardEditText = (CreditCardEditText) finder.castView(view, R.id.edittext_edit_credit_card_card, "field 'cardEditText'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      // Only onTextChanged forwards anything; the other two TextWatcher callbacks do nothing, so
      // the target learns that text changed but not how it changed.
      @Override public void afterTextChanged(Editable s) {
      }

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onCreditCardChanged();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.edittext_edit_credit_card_expiration, "field 'expirationEditText' and method 'onExpirationChanged'");
    target.expirationEditText = (EditText) finder.castView(view, R.id.edittext_edit_credit_card_expiration, "field 'expirationEditText'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void afterTextChanged(Editable s) {
      }

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onExpirationChanged();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.edittext_edit_credit_card_cvv, "field 'cvvEditText' and method 'onCvvChanged'");
    target.cvvEditText = (EditText) finder.castView(view, R.id.edittext_edit_credit_card_cvv, "field 'cvvEditText'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void afterTextChanged(Editable s) {
      }

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onCvvChanged();
      }
    });
    // The date picker gets only a field, with no listener attached here.
    view = (View) finder.findRequiredView(source, R.id.datepicker_edit_credit_card_expiration, "field 'datePicker'");
    target.datePicker = (CustomDatePicker) finder.castView(view, R.id.datepicker_edit_credit_card_expiration, "field 'datePicker'");
    view = (View) finder.findRequiredView(source, R.id.button_edit_credit_card_submit, "field 'submitButton' and method 'onSubmitClicked'");
    target.submitButton = (Button) finder.castView(view, R.id.button_edit_credit_card_submit, "field 'submitButton'");
    // DebouncingOnClickListener runs doClick for a click and drops clicks that follow too quickly,
    // so one tap submits once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onSubmitClicked();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.main_content_credit_card_edit_card, "field 'mainContent'");
    target.mainContent = view;
    view = (View) finder.findRequiredView(source, R.id.spinner_container_credit_card_edit_card, "field 'spinnerContainer'");
    target.spinnerContainer = view;
    // The close button is bound only for its click, so it has no field and reset has nothing to
    // clear for it.
    view = (View) finder.findRequiredView(source, R.id.button_edit_credit_card_close, "method 'onCloseButtonClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onCloseButtonClicked();
        }
      });
  }

  /**
   * Nulls every field that inject assigned, leaving the listeners already attached to the views in
   * place.
   */
  @Override public void reset(T target) {
    target.cardEditText = null;
    target.expirationEditText = null;
    target.cvvEditText = null;
    target.datePicker = null;
    target.submitButton = null;
    target.mainContent = null;
    target.spinnerContainer = null;
  }
}
