/*
 * Binds the edit screen's views into an EditViewOrchestrator's fields and clears them again.
 * inject looks each view up by its resource id in the given source through the Finder, casts it
 * where the field's type is narrower than View, and stores it on the target. reset sets the same
 * nineteen fields back to null, so the target holds no view references afterwards.
 */
package com.lorroza.android.coverpages.ui.uidepot;

import android.view.View;

import butterknife.ButterKnife;

import com.lorroza.android.coverpages.R;

public class EditViewOrchestrator$$ViewInjector<T extends EditViewOrchestrator> implements ButterKnife.Injector<T> {
  /**
   * Every view except the dialog navigator stub is required, so findRequiredView fails when its id
   * is missing from the source. The layout must therefore contain all of those ids before binding.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description only feeds the failure message; it names the field that was being
    // filled.
    view = finder.findRequiredView(source, R.id.camera_options_panel, "field 'cameraOptionsPanel'");
    target.cameraOptionsPanel = finder.castView(view, R.id.camera_options_panel, "field 'cameraOptionsPanel'");
    view = finder.findRequiredView(source, R.id.capture_preview, "field 'capturePreview'");
    // Fields typed as plain View are assigned directly, without going through castView.
    target.capturePreview = view;
    view = finder.findRequiredView(source, R.id.cover_image, "field 'coverImage'");
    target.coverImage = finder.castView(view, R.id.cover_image, "field 'coverImage'");
    view = finder.findRequiredView(source, R.id.edit_panel_controller, "field 'controlPanel'");
    target.controlPanel = finder.castView(view, R.id.edit_panel_controller, "field 'controlPanel'");
    view = finder.findRequiredView(source, R.id.cover_page_view, "field 'coverPageEditorView'");
    target.coverPageEditorView = finder.castView(view, R.id.cover_page_view, "field 'coverPageEditorView'");
    view = finder.findRequiredView(source, R.id.mission_control, "field 'missionControlView'");
    target.missionControlView = finder.castView(view, R.id.mission_control, "field 'missionControlView'");
    view = finder.findRequiredView(source, R.id.layouts_pager, "field 'mainSnapshotView'");
    target.mainSnapshotView = finder.castView(view, R.id.layouts_pager, "field 'mainSnapshotView'");
    // The about_button id is bound into the field named signoutButton.
    view = finder.findRequiredView(source, R.id.about_button, "field 'signoutButton'");
    target.signoutButton = view;
    view = finder.findRequiredView(source, R.id.mission_control_content, "field 'missionControlContent'");
    target.missionControlContent = view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'coverPageList'");
    target.coverPageList = finder.castView(view, R.id.list_view, "field 'coverPageList'");
    view = finder.findRequiredView(source, R.id.grid_view, "field 'gridView'");
    target.gridView = view;
    view = finder.findRequiredView(source, R.id.slice_edit_frame_root, "field 'sliceEditingFrame'");
    target.sliceEditingFrame = finder.castView(view, R.id.slice_edit_frame_root, "field 'sliceEditingFrame'");
    view = finder.findRequiredView(source, R.id.transition_facade, "field 'transitionFacade'");
    target.transitionFacade = view;
    view = finder.findRequiredView(source, R.id.transition_container, "field 'transitionContainer'");
    target.transitionContainer = view;
    // The stub is optional: findOptionalView is given no description and returns null when the id
    // is absent, which is why the orchestrator looks the stub up again itself.
    view = finder.findOptionalView(source, R.id.dialog_navigator_stub, null);
    target.dialogStub = finder.castView(view, R.id.dialog_navigator_stub, "field 'dialogStub'");
    view = finder.findRequiredView(source, R.id.transition_snapshot, "field 'transitionSnapshot'");
    target.transitionSnapshot = finder.castView(view, R.id.transition_snapshot, "field 'transitionSnapshot'");
    view = finder.findRequiredView(source, R.id.spinner_container, "field 'spinnerContainer'");
    target.spinnerContainer = view;
    view = finder.findRequiredView(source, R.id.editor_spinner_container, "field 'editorSpinnerContainer'");
    target.editorSpinnerContainer = view;
    view = finder.findRequiredView(source, R.id.spinner_text, "field 'spinnerText'");
    target.spinnerText = finder.castView(view, R.id.spinner_text, "field 'spinnerText'");
  }

  /**
   * Nulls each field that inject filled, dialogStub included; fields set elsewhere, such as the
   * orchestrator's dialogs, are left alone.
   */
  @Override public void reset(T target) {
    target.cameraOptionsPanel = null;
    target.capturePreview = null;
    target.coverImage = null;
    target.controlPanel = null;
    target.coverPageEditorView = null;
    target.missionControlView = null;
    target.mainSnapshotView = null;
    target.signoutButton = null;
    target.missionControlContent = null;
    target.coverPageList = null;
    target.gridView = null;
    target.sliceEditingFrame = null;
    target.transitionFacade = null;
    target.transitionContainer = null;
    target.dialogStub = null;
    target.transitionSnapshot = null;
    target.spinnerContainer = null;
    target.editorSpinnerContainer = null;
    target.spinnerText = null;
  }
}
