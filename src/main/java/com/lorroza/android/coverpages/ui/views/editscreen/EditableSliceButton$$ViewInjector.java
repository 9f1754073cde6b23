/*
 * Binds the label and link text fields of an EditableSliceButton and routes their events to it.
 * Taps on the link field go to onUrlClicked, and text changes in either field go to onUrlChanged
 * or onLabelChanged. Taps on the remove view go to onButtonSliceCancelClick. The remove view only
 * gets a listener and is kept in no field, so reset clears just the two stored fields.
 */
package com.lorroza.android.coverpages.ui.views.editscreen;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroza.android.coverpages.R;

public class EditableSliceButton$$ViewInjector<T extends EditableSliceButton> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The link field gets both a click listener and a text watcher, as the description string
    // lists.
    view = finder.findRequiredView(source, R.id.slice_button_link, "field 'buttonUrl', method 'onUrlClicked', and method 'onUrlChanged'");
    target.buttonUrl = finder.castView(view, R.id.slice_button_link, "field 'buttonUrl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onUrlClicked();
      }
    });
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onUrlChanged(p0);
      }
      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
      @Override public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.slice_button_text, "field 'buttonLabel' and method 'onLabelChanged'");
    target.buttonLabel = finder.castView(view, R.id.slice_button_text, "field 'buttonLabel'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onLabelChanged(p0);
      }
      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
      @Override public void afterTextChanged(Editable p0) {
      }
    });
    // Found only to attach its click listener; no field holds it.
    view = finder.findRequiredView(source, R.id.slice_button_remove, "method 'onButtonSliceCancelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onButtonSliceCancelClick();
      }
    });
  }

  @Override public void reset(T target) {
    target.buttonUrl = null;
    target.buttonLabel = null;
  }
}
