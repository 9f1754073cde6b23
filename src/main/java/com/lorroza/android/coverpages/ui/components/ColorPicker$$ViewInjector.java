/*
 * Binds the two views a ColorPicker uses: each is looked up by id in the given source, cast, and
 * stored in the target's package-visible field. reset clears both fields again.
 */
package com.lorroza.android.coverpages.ui.components;

import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import butterknife.ButterKnife;

import com.lorroza.android.coverpages.R;

public class ColorPicker$$ViewInjector<T extends com.lorroza.android.coverpages.ui.components.ColorPicker> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name only labels the error that Butter Knife raises when the id is absent
    // or the view has another type.
    view = finder.findRequiredView(source, R.id.color_list, "field 'colorList'");
    target.colorList = (ListView) finder.castView(view, R.id.color_list, "field 'colorList'");
    view = finder.findRequiredView(source, R.id.alpha_seekbar, "field 'alphaSeekbar'");
    target.alphaSeekbar = (SeekBar) finder.castView(view, R.id.alpha_seekbar, "field 'alphaSeekbar'");
  }

  @Override public void reset(T target) {
    target.colorList = null;
    target.alphaSeekbar = null;
  }
}
