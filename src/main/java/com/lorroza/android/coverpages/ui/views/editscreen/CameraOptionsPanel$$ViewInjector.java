/*
 * Binds a CameraOptionsPanel's views from its inflated layout and connects five button clicks to
 * the panel's handlers. inject finds each view by id and casts it when the target field is a
 * button. It then attaches a listener that forwards clicks to the matching panel method. reset
 * nulls the same six fields.
 */
package com.lorroza.android.coverpages.ui.views.editscreen;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroza.android.coverpages.R;

public class CameraOptionsPanel$$ViewInjector<T extends CameraOptionsPanel> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // cameraButtons is typed as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.camera_buttons, "field 'cameraButtons'");
    target.cameraButtons = view;
    // The found view is used twice: it is cast into the field and it also receives the click
    // listener, so the description names both uses.
    view = finder.findRequiredView(source, R.id.button_overflow, "field 'overflowButton' and method 'toggleOptionsVisible'");
    target.overflowButton = finder.castView(view, R.id.button_overflow, "field 'overflowButton'");
    // target is final so the anonymous listener can reach it; ButterKnife's debouncing listener
    // drops rapid repeat clicks before they reach the panel.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toggleOptionsVisible();
      }
    });
    view = finder.findRequiredView(source, R.id.button_switch_camera, "field 'switchCameraButton' and method 'switchCamera'");
    target.switchCameraButton = finder.castView(view, R.id.button_switch_camera, "field 'switchCameraButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.switchCamera();
      }
    });
    view = finder.findRequiredView(source, R.id.button_grid, "field 'gridButton' and method 'grid'");
    target.gridButton = finder.castView(view, R.id.button_grid, "field 'gridButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.grid();
      }
    });
    view = finder.findRequiredView(source, R.id.button_hdr, "field 'hdrButton' and method 'hdr'");
    target.hdrButton = finder.castView(view, R.id.button_hdr, "field 'hdrButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.hdr();
      }
    });
    view = finder.findRequiredView(source, R.id.button_flash, "field 'flashButton' and method 'flash'");
    target.flashButton = finder.castView(view, R.id.button_flash, "field 'flashButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.flash();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void reset(T target) {
    target.cameraButtons = null;
    target.overflowButton = null;
    target.switchCameraButton = null;
    target.gridButton = null;
    target.hdrButton = null;
    target.flashButton = null;
  }
}
