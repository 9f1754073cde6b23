/*
 * Binds the six widget fields of an Alert to views found by id in an inflated layout, and clears
 * them again. inject looks up each required view in source through the finder, casts it to the
 * field's type and assigns it to the target. reset sets the same fields back to null. Alert.show
 * calls ButterKnife.inject with itself and its inflated alert layout, which serves as source here.
 */
package com.lorroza.android.coverpages.ui.components;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorroza.android.coverpages.R;

public class Alert$$ViewInjector<T extends Alert> implements ButterKnife.Injector<T> {
  /**
   * The description string passed with each id names the field, so the finder's error can say
   * which required view was missing from the layout.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.alert_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.alert_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.message, "field 'messageView'");
    target.messageView = finder.castView(view, R.id.message, "field 'messageView'");
    view = finder.findRequiredView(source, R.id.input, "field 'inputView'");
    target.inputView = finder.castView(view, R.id.input, "field 'inputView'");
    view = finder.findRequiredView(source, R.id.second_input, "field 'secondInputView'");
    target.secondInputView = finder.castView(view, R.id.second_input, "field 'secondInputView'");
    view = finder.findRequiredView(source, R.id.button_no, "field 'buttonNo'");
    target.buttonNo = finder.castView(view, R.id.button_no, "field 'buttonNo'");
    view = finder.findRequiredView(source, R.id.button_yes, "field 'buttonYes'");
    target.buttonYes = finder.castView(view, R.id.button_yes, "field 'buttonYes'");
  }

  /**
   * Nulls every field that inject assigned, so the target stops holding the views of a layout it
   * no longer shows.
   */
  @Override public void reset(T target) {
    target.titleView = null;
    target.messageView = null;
    target.inputView = null;
    target.secondInputView = null;
    target.buttonNo = null;
    target.buttonYes = null;
  }
}
