/*
 * Binds the five views of the color panel from its inflated layout and later clears them. inject
 * looks up each id in source through the finder, which rejects a missing required view, casts it
 * to the field's type and assigns it to target. reset nulls the same fields so the target stops
 * holding the views.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.panels;

import android.view.View;
import android.widget.SeekBar;

import butterknife.ButterKnife;

import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.ui.components.IdleNotifyingEditText;

public class ColorCreatorPanel$$ViewInjector<T extends ColorCreatorPanel> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.redSeekbar, "field 'redSeekbar'");
    target.redSeekbar = finder.castView(view, R.id.redSeekbar, "field 'redSeekbar'");
    view = finder.findRequiredView(source, R.id.greenSeekbar, "field 'greenSeekbar'");
    target.greenSeekbar = finder.castView(view, R.id.greenSeekbar, "field 'greenSeekbar'");
    view = finder.findRequiredView(source, R.id.blueSeekbar, "field 'blueSeekbar'");
    target.blueSeekbar = finder.castView(view, R.id.blueSeekbar, "field 'blueSeekbar'");
    view = finder.findRequiredView(source, R.id.color_hex, "field 'colorHex'");
    target.colorHex = finder.castView(view, R.id.color_hex, "field 'colorHex'");
    // The preview field is a plain View, so the found view is assigned directly without a cast.
    view = finder.findRequiredView(source, R.id.color_preview, "field 'colorPreview'");
    target.colorPreview = view;
  }

  @Override public void reset(final T target) {
    target.redSeekbar = null;
    target.greenSeekbar = null;
    target.blueSeekbar = null;
    target.colorHex = null;
    target.colorPreview = null;
  }
}
