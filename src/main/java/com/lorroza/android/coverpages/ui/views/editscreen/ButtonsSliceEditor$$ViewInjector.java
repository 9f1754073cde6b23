/*
 * Binds the views of a ButtonsSliceEditor layout to the editor's fields and sends their clicks to
 * the editor's handler methods. inject finds each view by id in source through the finder, casts
 * it to the field's type where there is a field, and attaches a DebouncingOnClickListener that
 * calls the matching method on target. reset clears the fields again. Each description string
 * names the field and method that need the view, and findRequiredView uses it in the error it
 * raises when the id is missing from the layout.
 */
package com.lorroza.android.coverpages.ui.views.editscreen;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroza.android.coverpages.R;

public class ButtonsSliceEditor$$ViewInjector<T extends com.lorroza.android.coverpages.ui.views.editscreen.ButtonsSliceEditor> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The left and right slice buttons share the one handler onButtonClicked, so the editor cannot
    // tell from the call which side was tapped.
    view = finder.findRequiredView(source, R.id.left_slice_button, "field 'leftEditableSliceButton' and method 'onButtonClicked'");
    target.leftEditableSliceButton = finder.castView(view, R.id.left_slice_button, "field 'leftEditableSliceButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onButtonClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.right_slice_button, "field 'rightEditableSliceButton' and method 'onButtonClicked'");
    target.rightEditableSliceButton = finder.castView(view, R.id.right_slice_button, "field 'rightEditableSliceButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onButtonClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.add_slice_button, "field 'addSliceButton' and method 'onAddSliceButtonClicked'");
    // castView checks the found view against the field's declared type, here an ImageButton, using
    // the description for its error.
    target.addSliceButton = finder.castView(view, R.id.add_slice_button, "field 'addSliceButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAddSliceButtonClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.slice_button_style_round, "field 'roundStyleButton' and method 'onStyleRoundSelected'");
    target.roundStyleButton = finder.castView(view, R.id.slice_button_style_round, "field 'roundStyleButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onStyleRoundSelected();
        }
      });
    view = finder.findRequiredView(source, R.id.slice_button_style_square, "field 'squareStyleButton' and method 'onStyleSquareSelected'");
    target.squareStyleButton = finder.castView(view, R.id.slice_button_style_square, "field 'squareStyleButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onStyleSquareSelected();
        }
      });
    view = finder.findRequiredView(source, R.id.slice_button_style_outline, "field 'outlineStyleButton' and method 'onStyleOutlineSelected'");
    target.outlineStyleButton = finder.castView(view, R.id.slice_button_style_outline, "field 'outlineStyleButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onStyleOutlineSelected();
        }
      });
    // The styles container is bound as a plain View with no click listener; the editor only fades
    // it and toggles its clickability.
    view = finder.findRequiredView(source, R.id.slice_button_styles_container, "field 'styles'");
    target.styles = view;
    // The confirm button has no field and only its click is wired, so reset has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.confirm_button_editing, "method 'onConfirmButtonClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onConfirmButtonClicked();
        }
      });
  }

  /**
   * Only the fields set in inject are nulled; the click listeners stay attached to the views.
   */
  @Override public void reset(T target) {
    target.leftEditableSliceButton = null;
    target.rightEditableSliceButton = null;
    target.addSliceButton = null;
    target.roundStyleButton = null;
    target.squareStyleButton = null;
    target.outlineStyleButton = null;
    target.styles = null;
  }
}
