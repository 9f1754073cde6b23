/*
 * Binds BackButtonBaron's three protected view fields to views found by resource id under the
 * source, and reset nulls them again.
 */
package com.lorroza.android.coverpages.ui.helpers;

import android.view.View;

import butterknife.ButterKnife;

import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.ui.views.editscreen.MissionControlView;
import com.lorroza.android.coverpages.ui.views.editscreen.SliceEditingFrame;
import com.lorroza.android.coverpages.ui.views.editscreen.panels.ControlPanel;

public class BackButtonBaron$$ViewInjector<T extends BackButtonBaron> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, and the quoted field name appears in that
    // error. castView then casts the view to the declared field type.
    view = finder.findRequiredView(source, R.id.edit_panel_controller, "field 'controlPanel'");
    target.controlPanel = finder.castView(view, R.id.edit_panel_controller, "field 'controlPanel'");
    view = finder.findRequiredView(source, R.id.mission_control, "field 'missionControlView'");
    target.missionControlView = finder.castView(view, R.id.mission_control, "field 'missionControlView'");
    view = finder.findRequiredView(source, R.id.slice_edit_frame_root, "field 'sliceEditingFrame'");
    target.sliceEditingFrame = finder.castView(view, R.id.slice_edit_frame_root, "field 'sliceEditingFrame'");
  }

  /**
   * Clearing the fields stops the target from holding on to views from a hierarchy it no longer
   * uses.
   */
  @Override public void reset(T target) {
    target.controlPanel = null;
    target.missionControlView = null;
    target.sliceEditingFrame = null;
  }
}
