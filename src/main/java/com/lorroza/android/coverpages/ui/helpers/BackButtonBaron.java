package com.lorroza.android.coverpages.ui.helpers;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.business.BusinessDepot;
import com.lorroza.android.coverpages.business.CoverPageManager;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.ui.activities.TheMainActivity;
import com.lorroza.android.coverpages.ui.uidepot.EditViewOrchestrator;
import com.lorroza.android.coverpages.ui.views.editscreen.MissionControlView;
import com.lorroza.android.coverpages.ui.views.editscreen.SliceEditingFrame;
import com.lorroza.android.coverpages.ui.views.editscreen.dialogs.DialogNavigator;
import com.lorroza.android.coverpages.ui.views.editscreen.panels.ControlPanel;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

/**
 * Handles back press events
 * <p/>
 * - If the dialog navigator is showing, step back within it
 * - On the Mission Control Screen: leave it unhandled when there are no cover pages,
 * otherwise defer to the activity
 * - If the user is in the slice editing frame, step back out of it
 * - If the user is on the edit screen, let the control panel handle it, or
 * revert back to the mission control screen
 */
public class BackButtonBaron {

  private final static Logger LOG = new Logger(BackButtonBaron.class);
  private final Bus bus;
  private final CoverPageManager coverPageManager;
  private final Activity root;
  @InjectView(R.id.slice_edit_frame_root)
  protected SliceEditingFrame sliceEditingFrame;
  @InjectView(R.id.mission_control)
  protected MissionControlView missionControlView;
  @InjectView(R.id.edit_panel_controller)
  protected ControlPanel controlPanel;
  private DialogNavigator dialogNavigator;

  /**
   * Views are injected before registering on the bus. release() must be called to unregister, or
   * the bus keeps this object and its activity reachable.
   */
  public BackButtonBaron(Activity root) {
    this.bus = InternalDepot.get().bus;
    this.coverPageManager = BusinessDepot.get().coverPageManager;
    ButterKnife.inject(this, root);
    this.root = root;
    this.bus.register(this);

  }

  /**
   * The navigator is looked up again once dialogs inflate, since it may not exist when this object
   * is built.
   */
  @Subscribe
  public void on(DialogNavigator.DialogsInflatedEvent event) {
    dialogNavigator = (DialogNavigator) root.findViewById(R.id.dialog_navigator);
  }

  @Subscribe
  public void on(TheMainActivity.OnResumeEvent event) {
    dialogNavigator = (DialogNavigator) root.findViewById(R.id.dialog_navigator);
  }

  /**
   * Checks run in priority order: dialog navigator, mission control, slice frame, control panel.
   * The first visible one decides. Keys other than back always give DEFERRED.
   */
  public Result onKeyDown(int keyCode) {
    Result result = Result.DEFERRED;
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // When the dialog navigator is open
      dialogNavigator = (DialogNavigator) root.findViewById(R.id.dialog_navigator);
      if (dialogNavigator != null && dialogNavigator.getVisibility() == View.VISIBLE) {
        dialogNavigator.back();
        result = Result.HANDLED;

        // When the mission control view is showing
      } else if (missionControlView != null && missionControlView.getVisibility() == View.VISIBLE) {

        // With no cover pages the press is left unhandled. Otherwise the activity decides.
        result = coverPageManager.isEmpty() ?
            Result.UNHANDLED :
            Result.DEFERRED;

      } else if (sliceEditingFrame != null && sliceEditingFrame.getVisibility() == View.VISIBLE) {
        sliceEditingFrame.back();
        result = Result.HANDLED;

        // When the edit view is showing
      } else if (controlPanel == null) {
        // Reached after release(), which nulls the injected views.
        result = Result.UNHANDLED;

      } else if (controlPanel.onBackButtonPressed()) {
        // The control panel consumed the back press
        result = Result.HANDLED;

      } else {
        // The control panel declined the press, so the user goes back to mission control.
        bus.post(new EditViewOrchestrator.ShowMissionControlEvent(null));
        result = Result.HANDLED;
      }
    }
    return result;
  }

  /**
   * Afterwards onKeyDown still finds the dialog navigator through root, but skips the null
   * injected views.
   */
  public void release() {
    this.bus.unregister(this);
    this.controlPanel = null;
    this.missionControlView = null;
    this.sliceEditingFrame = null;
    this.dialogNavigator = null;
  }

  public static class CloseAppEvent {
  }

  /**
   * HANDLED means the press was consumed. DEFERRED leaves it to the activity.
   */
  public static enum Result {
    HANDLED,
    UNHANDLED,
    DEFERRED,
  }

}
