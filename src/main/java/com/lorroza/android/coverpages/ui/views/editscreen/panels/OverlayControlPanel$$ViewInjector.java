/*
 * Binds and unbinds the ColorPicker field of an OverlayControlPanel. inject finds the required
 * view with id color_picker in the source and casts it into colorPicker, and reset sets the field
 * back to null.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.panels;

import android.view.View;

import butterknife.ButterKnife;

import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.ui.components.ColorPicker;

public class OverlayControlPanel$$ViewInjector<T extends OverlayControlPanel> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.color_picker, "field 'colorPicker'");
    target.colorPicker = (ColorPicker) finder.castView(view, R.id.color_picker, "field 'colorPicker'");
  }

  @Override public void reset(T target) {
    target.colorPicker = null;
  }
}
