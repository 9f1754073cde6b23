/*
 * Runs the main edit screen by reacting to bus events and moving its views between states: the
 * cover page list (mission control), the cover page editor with its control panel, the camera
 * capture preview, the slice editing frame, the dialog navigator and two loading spinners. The
 * constructor binds the views, registers the inner OttoGarage on the bus and, when there is no
 * current cover page, shows the list at once; release undoes the registration. Handlers call
 * private helpers that animate alpha, translation and scale, and use the Handler to apply
 * visibility changes once the matching animation time has passed. The contentHidden flag is shared
 * among the helpers: those that move the editor away set it, unhideContent clears it, and
 * showCoverPageSnapshotView does nothing while it is set.
 */
package com.lorroza.android.coverpages.ui.uidepot;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.business.BusinessDepot;
import com.lorroza.android.coverpages.business.CoverPagesEventTracker;
import com.lorroza.android.coverpages.business.CurrentCoverPageManager;
import com.lorroza.android.coverpages.db.MetaStore;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.db.UISettingsStore;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.db.model.slice.Slice;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.otto.EditingFinishedEvent;
import com.lorroza.android.coverpages.otto.HideMainSpinnerEvent;
import com.lorroza.android.coverpages.otto.ShowMainSpinnerEvent;
import com.lorroza.android.coverpages.otto.SliceTappedEvent;
import com.lorroza.android.coverpages.ui.SnapshotCache;
import com.lorroza.android.coverpages.ui.activities.TheMainActivity;
import com.lorroza.android.coverpages.ui.helpers.AnimHelper;
import com.lorroza.android.coverpages.ui.helpers.snapshotter.SnapshotFactory;
import com.lorroza.android.coverpages.ui.views.editscreen.ButtonsSliceEditor;
import com.lorroza.android.coverpages.ui.views.editscreen.CameraOptionsPanel;
import com.lorroza.android.coverpages.ui.views.editscreen.CoverPageEditorView;
import com.lorroza.android.coverpages.ui.views.editscreen.MainListView;
import com.lorroza.android.coverpages.ui.views.editscreen.MissionControlView;
import com.lorroza.android.coverpages.ui.views.editscreen.SliceEditingFrame;
import com.lorroza.android.coverpages.ui.views.editscreen.dialogs.DialogNavigator;
import com.lorroza.android.coverpages.ui.views.editscreen.panels.ControlPanel;
import com.lorroza.android.coverpages.ui.webview.MainSnapshotView;
import com.lorroza.android.coverpages.util.AndroidUtils;
import com.lorroza.android.coverpages.util.VisualUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class EditViewOrchestrator {

  private static final Logger LOG = new Logger(EditViewOrchestrator.class);

  private final Bus bus;
  private final Context context;
  /**
   * True while the editor is moved off, faded or scaled away. It is set by hideContent,
   * scaleMainViewDown and reverseFacadeTransition, cleared by unhideContent, and read by
   * showCoverPageSnapshotView and hideMissionControlAndShowDialogs.
   */
  private boolean contentHidden;
  /**
   * The main_view_margin dimension in pixels, added to the editor's computed left edge when
   * scaleMainViewDown works out its horizontal offset.
   */
  private final float coverPageMargin;
  private View rootView;
  private final UISettingsStore uiSettingsStore;
  private final MetaStore metaStore;
  private final CurrentCoverPageManager currentCoverPageManager;
  /**
   * Built in the constructor with no Looper argument, so it posts to the constructing thread's
   * Looper; every delayed visibility change and touch re-enable runs there.
   */
  private final Handler handler;
  private final OttoGarage ottoGarage;
  private final CoverPagesEventTracker eventTracker;

  @InjectView(R.id.camera_options_panel) protected CameraOptionsPanel cameraOptionsPanel;
  @InjectView(R.id.capture_preview) protected View capturePreview;
  @InjectView(R.id.cover_image) protected ImageView coverImage;
  @InjectView(R.id.edit_panel_controller) protected ControlPanel controlPanel;
  @InjectView(R.id.cover_page_view) protected CoverPageEditorView coverPageEditorView;
  @InjectView(R.id.mission_control) protected MissionControlView missionControlView;
  @InjectView(R.id.layouts_pager) protected MainSnapshotView mainSnapshotView;
  @InjectView(R.id.about_button) protected View signoutButton;
  @InjectView(R.id.mission_control_content) protected View missionControlContent;
  @InjectView(R.id.list_view) protected MainListView coverPageList;
  @InjectView(R.id.grid_view) protected View gridView;
  @InjectView(R.id.slice_edit_frame_root) protected SliceEditingFrame sliceEditingFrame;
  @InjectView(R.id.transition_facade) protected View transitionFacade;
  @InjectView(R.id.transition_container) protected View transitionContainer;
  /**
   * May still be null after binding because the stub is optional; inflateDialogs looks it up again
   * before using it.
   */
  @InjectView(R.id.dialog_navigator_stub) @Optional protected ViewStub dialogStub;
  /**
   * Filled lazily by inflateDialogs, looked up again on each resume event, and set to null by
   * release.
   */
  protected DialogNavigator dialogs;
  @InjectView(R.id.transition_snapshot) protected ImageView transitionSnapshot;
  @InjectView(R.id.spinner_container) protected View spinnerContainer;
  @InjectView(R.id.editor_spinner_container) protected View editorSpinnerContainer;
  @InjectView(R.id.spinner_text) protected TextView spinnerText;

  /**
   * Animation lengths in milliseconds. Several Handler delays reuse them so that a follow-up step
   * lands when the matching animation ends.
   */
  private final static int DURATION_MID = 300;
  private static final int DURATION_QUICK = 200;
  /**
   * Target alpha of the main spinner overlay, so the screen beneath stays partly visible.
   */
  private static final float SPINNER_ALPHA = 0.8f;
  private static final int DURATION_SLOW = 500;

  /**
   * Held as a field so showSpinner can remove it from the Handler queue. This keeps a hide started
   * less than 200 ms earlier from hiding a freshly shown spinner.
   */
  private final Runnable hideSpinnerRunnable = new Runnable() {
    @Override
    public void run() {
      spinnerContainer.setVisibility(View.GONE);
    }
  };

  /**
   * Binding must come before the bus registration and the calls below, because the handlers and
   * helpers all read the injected view fields.
   */
  EditViewOrchestrator(View rootView) {
    this.bus = InternalDepot.get().bus;
    this.handler = new Handler();
    this.uiSettingsStore = StoreDepot.get().uiSettingsStore;
    this.metaStore = StoreDepot.get().metaStore;
    this.currentCoverPageManager = BusinessDepot.get().currentCoverPageManager;
    this.eventTracker = BusinessDepot.get().coverPagesEventTracker;

    this.rootView = rootView;
    this.context = rootView.getContext();

    ButterKnife.inject(this, rootView);

    this.ottoGarage = new OttoGarage();
    bus.register(ottoGarage);

    this.coverPageMargin = rootView.getContext().getResources().getDimension(
        R.dimen.main_view_margin);
    // With no current cover page the list is shown without animation. hideContent(false, 0) then
    // fades the editor out at once and shifts the control panel by 600 px.
    if (currentCoverPageManager.getCoverPage() == null) {
      showMissionControlContent(false, null);
    }

    // The navigator is inflated up front but kept GONE until showDialogs makes it visible.
    inflateDialogs();
    dialogs.setVisibility(View.GONE);
  }

  /**
   * A separate subscriber object, so the bus sees only these handler methods; Otto calls each one
   * with every posted event of its parameter type.
   */
  class OttoGarage {

    private OttoGarage() {
    }

    /**
     * A tapped slice opens the editing frame, but only when the frame can render it.
     */
    @Subscribe public void on(SliceTappedEvent event) {
      showEditingFrame(event.slice);
    }

    /**
     * Both editing-finished events close the slice frame and slide the editor and control panel
     * back in over 200 ms.
     */
    @Subscribe public void on(ButtonsSliceEditor.ButtonEditingFinishedEvent event) {
      hideEditingFrame();
      unhideContent(true, DURATION_QUICK);
    }

    @Subscribe public void on(EditingFinishedEvent event) {
      hideEditingFrame();
      unhideContent(true, DURATION_QUICK);
    }

    /**
     * Re-posts the start as this class's own CameraStartEvent, then swaps the cover image for the
     * capture preview.
     */
    @Subscribe public void onImageButtonPressed(ControlPanel.CameraStartEvent event) {
      bus.post(new CameraStartEvent());

      showCapturePreview();
    }

    @Subscribe public void on(CameraStopEvent event) {
      hideCapturePreview();
    }

    @Subscribe public void on(ShowSnapshotFastEvent event) {
      showCoverPageSnapshotView(DURATION_QUICK);
    }

    /**
     * Same fade as the fast event but four times as long: 200 × 4 = 800 ms.
     */
    @Subscribe public void on(ShowSnapshotSlowEvent event) {
      showCoverPageSnapshotView(DURATION_QUICK * 4);
    }

    /**
     * The event's cover page may be null; it decides whether scaleMainViewDown caches a large
     * snapshot of the editor.
     */
    @Subscribe public void on(ShowMissionControlEvent event) {
      showMissionControlContent(true, event.coverPage);
    }

    /**
     * A visible facade means a selection transition is running or being reversed. Further
     * selections are ignored until the facade is no longer VISIBLE.
     */
    @Subscribe public void on(MainListView.CoverPageSelectedEvent event) {
      if (transitionFacade.getVisibility() != View.VISIBLE) {
        animateCoverPageSelectionTransition(event);
      }
    }

    @Subscribe public void on(CameraOptionsPanel.ToggleGridEvent event) {
      // Alpha is compared with exactly 0, so a grid caught partway through fading in counts as
      // shown and is faded back out.
      if (gridView.getAlpha() == 0) {
        gridView.animate().alpha(1).setDuration(DURATION_QUICK).start();
      } else {
        gridView.animate().alpha(0).setDuration(DURATION_QUICK).start();
      }
    }

    /**
     * Looks the dialog navigator up again when the activity resumes.
     */
    @Subscribe
    public void on(TheMainActivity.OnResumeEvent event) {
      // The navigator is searched for by its inflated id, so before the stub has been inflated
      // this leaves dialogs null.
      dialogs = (DialogNavigator) rootView.findViewById(R.id.dialog_navigator);
      if (metaStore.areDialogsShowing() && dialogs != null) {
      }
    }

    /**
     * Hides the list or slides the editor away, inflates the navigator and fades it in, then
     * switches it to the about dialog.
     */
    @Subscribe
    public void on(MissionControlView.AboutClickedEvent event) {
      hideMissionControlAndShowDialogs();
      dialogs.showAboutDialog();
    }

    @Subscribe
    public void on(ControlPanel.ShowDomainManagerDialogEvent event) {
      LOG.debug("show domain manager");
      showDomainManagerDialog();
    }

    /**
     * Slides the editor and the control panel out to the left over 300 ms, then fades the
     * navigator in on the domain manager page.
     */
    private void showDomainManagerDialog() {
      slideCoverPageOut(DURATION_MID);
      hideControlPanel(DURATION_MID, false);
      inflateDialogs();
      dialogs.showDomainManager();
      showDialogs();
    }

    /**
     * Same sequence as the domain manager dialog, but the navigator opens on plan selection.
     */
    @Subscribe public void on(ControlPanel.PublishButtonClickedEvent event) {
      slideCoverPageOut(DURATION_MID);
      hideControlPanel(DURATION_MID, false);
      inflateDialogs();
      dialogs.showPlanSelectDialog();
      showDialogs();
    }

    @Subscribe
    public void on(ControlPanel.BillingButtonClickedEvent event) {
      // Goes through hideContent, unlike the publish path, so contentHidden becomes true and the
      // shorter 200 ms timing applies.
      hideContent(true, DURATION_QUICK);
      inflateDialogs();
      dialogs.showBillingDialog();
      showDialogs();
    }

    @Subscribe
    public void on(HideDialogsEvent event) {
      // Does nothing when the navigator was never found or inflated.
      if (dialogs != null) {
        // Start by animating things out
        metaStore.setDialogsShowing(false);

        dialogs.animate().alpha(0).setDuration(DURATION_MID).start();
        AndroidUtils.hideKeyboard(dialogs.getContext(), dialogs);

        // The restore waits 300 ms, the length of the fade-out, so the navigator is already
        // transparent when it is reset and hidden.
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            unhideContent(true, 300);

            // hideMissionControl(false) then sets the list content's alpha to 0 and hides the
            // mission control view. This leaves the editor, restored just above, as what is shown.
            missionControlContent.setVisibility(View.VISIBLE);
            hideMissionControl(false);
            dialogs.reset(DURATION_MID);
            dialogs.setVisibility(View.GONE);
          }
        }, DURATION_MID);
      }
    }

    @Subscribe
    public void on(HideDialogsAndShowMissionControlEvent event) {
      metaStore.setDialogsShowing(false);
      // Inflates on demand here, unlike HideDialogsEvent, because the keyboard hiding and the fade
      // below dereference the navigator.
      if (dialogs == null) {
        inflateDialogs();
      }
      AndroidUtils.hideKeyboard(dialogs.getContext(), dialogs);
      dialogs.animate().alpha(0).setDuration(DURATION_QUICK).start();

      missionControlView.setVisibility(View.VISIBLE);
      missionControlContent.setVisibility(View.VISIBLE);
      // The list content fades in over the same 200 ms as the navigator fades out, so the two
      // cross-fade.
      ObjectAnimator.ofFloat(missionControlContent, View.ALPHA, 0, 1)
          .setDuration(DURATION_QUICK)
          .start();

      // Hiding and resetting the navigator waits until that fade has finished.
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          dialogs.setVisibility(View.GONE);
          dialogs.reset(DURATION_MID);
        }
      }, DURATION_QUICK);
    }

    @Subscribe
    public void on(HideEverythingEvent event) {
      // Only alpha changes here; visibility stays as it was, so the views keep their layout and
      // can be faded straight back.
      controlPanel.animate().alpha(0).setDuration(DURATION_MID).start();
      if (dialogs != null) dialogs.animate().alpha(0).setDuration(DURATION_MID).start();
      coverPageEditorView.animate().alpha(0).setDuration(DURATION_MID).start();
      missionControlView.animate().alpha(0).setDuration(DURATION_MID).start();
    }

    @Subscribe
    public void on(UnhideEverythingEvent event) {
      controlPanel.animate().alpha(1).setDuration(DURATION_MID).start();
      if (dialogs != null) dialogs.animate().alpha(1).setDuration(DURATION_MID).start();

      // The editor's alpha is restored only when mission control is not VISIBLE, so the editor
      // stays transparent over the list.
      if (missionControlView.getVisibility() != View.VISIBLE) {
        coverPageEditorView.animate().alpha(1).setDuration(DURATION_MID).start();
      }
      missionControlView.animate().alpha(1).setDuration(DURATION_MID).start();
    }

    @Subscribe
    public void on(ShowMainSpinnerEvent event) {
      showSpinner(event.message);
    }

    @Subscribe
    public void on(HideMainSpinnerEvent event) {
      hideSpinner();
    }

    @Subscribe
    public void on(ShowEditorSpinnerEvent event) {
      showEditorSpinner();
    }

    @Subscribe
    public void on(HideEditorSpinnerEvent event) {
      hideEditorSpinner();
    }
  }

  /**
   * With slide, the editor only moves left and stays VISIBLE; otherwise its alpha goes to 0 and it
   * is set GONE after the same duration. Either way the control panel leaves to the left and
   * contentHidden becomes true.
   */
  private void hideContent(boolean slide, int duration) {
    if (slide) {
      slideCoverPageOut(duration);
    } else {
      // A ViewPropertyAnimator starts on its own at the next frame, so no start() call is needed
      // here.
      coverPageEditorView.animate().alpha(0).setDuration(duration);

      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          coverPageEditorView.setVisibility(View.GONE);
        }
      }, duration);
    }
    hideControlPanel(duration, false);

    contentHidden = true;
  }

  private void hideControlPanel(int duration, boolean toRight) {
    // A zero duration means an instant jump: the panel is placed 600 px over with no animation,
    // which the constructor's hideContent(false, 0) relies on.
    if (duration == 0) {
      // Handle instant navigation
      controlPanel.setTranslationX(600);
    } else if (toRight) {
      // Moves the panel right by 1.5 times its own width; this is the direction
      // animateToMissionControl uses when returning to the list.
      controlPanel.animate()
          .translationX(controlPanel.getWidth() * 1.5f)
          .setDuration(duration)
          .start();
    } else {
      // Both calls queue on the panel's single ViewPropertyAnimator, so the leftward move and the
      // fade start together using the duration set last; for 300 that is 300 / 2 = 150 ms. The
      // leftward distance is 1.5 times the editor's width, not the panel's.
      controlPanel.animate().translationX(-coverPageEditorView.getWidth() * 1.5f).setDuration(
          duration);
      controlPanel.animate().alpha(0).setDuration(duration / 2).start();
    }
  }

  /**
   * Restores the editor and the control panel. With slide, the editor is made opaque and moved
   * back to translation 0; without, its translation is reset at once and it fades in. Clearing
   * contentHidden lets showCoverPageSnapshotView run again.
   */
  private void unhideContent(boolean slide, int duration) {
    LOG.debug("unhideContent(" + slide + ", " + duration + ")");

    unhideControlPanel(duration);
    coverPageEditorView.setVisibility(View.VISIBLE);
    if (slide) {
      coverPageEditorView.setAlpha(1);
      coverPageEditorView.animate().translationX(0).setDuration(duration).start();
    } else {
      coverPageEditorView.setTranslationX(0);
      coverPageEditorView.animate().alpha(1).setDuration(duration).start();
    }

    contentHidden = false;
  }

  /**
   * Each call records a "menu" view with the event tracker, then brings the panel back to
   * translation 0 and alpha 1 over the same duration.
   */
  private void unhideControlPanel(int duration) {
    eventTracker.recordView("menu");
    controlPanel.setVisibility(View.VISIBLE);
    controlPanel.animate().translationX(0).setDuration(duration).start();
    controlPanel.animate().alpha(1).setDuration(duration).start();
  }

  /**
   * Returns early while the editor is hidden, and also unless the snapshot view sits at exactly
   * alpha 0, so a view that is already fading or shown is not restarted. setListener(null) clears
   * any listener left on the view's animator from an earlier call.
   */
  private synchronized void showCoverPageSnapshotView(int duration) {
    LOG.debug("showCoverPageSnapshotView(" + duration + ")");
    if (contentHidden) {
      LOG.debug("contentHidden");
      return;
    } else if (mainSnapshotView.getAlpha() != 0) {
      LOG.debug("layoutsPager.getAlpha() != 0");
      return;
    }
    LOG.debug("animating layoutsPager");
    mainSnapshotView.setAlpha(0);
    mainSnapshotView.animate().alpha(1).setListener(null).setDuration(duration).start();
  }

  /**
   * The cover image fades out over 200 ms. It is then set GONE with its alpha put back to 1, so a
   * later VISIBLE shows it opaque, and the options panel slides in.
   */
  private void showCapturePreview() {
    capturePreview.setVisibility(View.VISIBLE);
    coverImage.animate().alpha(0).setDuration(DURATION_QUICK).start();
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        coverImage.setVisibility(View.GONE);
        coverImage.setAlpha(1f);

        animateOptionsPanelIn();
      }
    }, DURATION_QUICK);
  }

  /**
   * The fade target is read before the animator starts, so the panel returns to whatever alpha it
   * had, normally 1 because hideCapturePreview restores it. It also slides in from 20 px to the
   * right.
   */
  private void animateOptionsPanelIn() {
    cameraOptionsPanel.setVisibility(View.VISIBLE);
    ObjectAnimator.ofFloat(cameraOptionsPanel, View.ALPHA, 0, cameraOptionsPanel.getAlpha())
        .setDuration(DURATION_QUICK)
        .start();
    (ObjectAnimator.ofFloat(cameraOptionsPanel, View.TRANSLATION_X, 20, 0))
        .setDuration(DURATION_QUICK)
        .start();
  }

  private void hideCapturePreview() {
    // Acts only when the preview is showing, so a stop event with no preview open changes nothing.
    if (capturePreview.getVisibility() == View.VISIBLE) {
      gridView.animate().alpha(0).setDuration(DURATION_QUICK).start();
      cameraOptionsPanel.toggleOptionsVisible(false);
      cameraOptionsPanel.animate().alpha(0).setDuration(DURATION_QUICK).start();

      // Built now but started 500 ms later by the posted runnable. Its end listener then hides the
      // preview and the options panel and restores the panel's alpha for the next
      // showCapturePreview.
      final ObjectAnimator animator =
          ObjectAnimator.ofFloat(coverImage, View.ALPHA, 0, 1).setDuration(DURATION_QUICK);

      animator.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          capturePreview.setVisibility(View.GONE);
          cameraOptionsPanel.setVisibility(View.GONE);
          cameraOptionsPanel.setAlpha(1);
        }
      });

      // The cover image is made VISIBLE just before its 0-to-1 fade, so the whole hide takes about
      // 500 + 200 = 700 ms.
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          coverImage.setVisibility(View.VISIBLE);
          animator.start();
        }
      }, 500);
    }
  }

  /**
   * Records a "coverPageList" view on each call. The non-animated branch sets the final state
   * directly: the list is opaque and the editor is hidden through hideContent(false, 0).
   */
  private void showMissionControlContent(boolean animate, CoverPage coverPage) {
    eventTracker.recordView("coverPageList");
    if (animate) {
      animateToMissionControl(coverPage);
    } else {
      missionControlView.setVisibility(View.VISIBLE);
      missionControlContent.setVisibility(View.VISIBLE);
      missionControlContent.setAlpha(1);
      hideContent(false, 0);
      signoutButton.setAlpha(1);
      coverPageList.setAlpha(1);
    }
  }

  /**
   * Fades signoutButton to alpha 1 and slides it from 20 px right into place, both over 200 ms;
   * animateToMissionControl sets its alpha to 0 first.
   */
  private void animateButtonsIn() {
    signoutButton.animate().alpha(1).setDuration(DURATION_QUICK).start();
    (ObjectAnimator.ofFloat(signoutButton, View.TRANSLATION_X, 20, 0)).setDuration(DURATION_QUICK).start();
  }

  /**
   * With animate, the list content fades over 300 ms and its container is set GONE at the end,
   * while the editor is restored and faded in. Without animate, the same end state is reached with
   * 1 ms durations.
   */
  private void hideMissionControl(boolean animate) {
    LOG.debug("hideMissionControl(" + animate + ")");

    if (animate) {
      missionControlContent.animate()
          .alpha(0)
          .setDuration(DURATION_MID)
          .withEndAction(new Runnable() {
            @Override
            public void run() {
              missionControlView.setVisibility(View.GONE);
            }
          })
          .start();

      // unhideContent runs before showCoverPageSnapshotView, so contentHidden is already false and
      // the snapshot fade is not skipped.
      unhideContent(false, DURATION_MID);
      coverPageEditorView.setVisibility(View.VISIBLE);
      ObjectAnimator.ofFloat(coverPageEditorView, View.ALPHA, 0, 1)
          .setDuration(DURATION_MID)
          .start();

      showCoverPageSnapshotView(DURATION_MID);
    } else {
      coverPageEditorView.setVisibility(View.VISIBLE);
      missionControlContent.setAlpha(0);
      missionControlView.setVisibility(View.GONE);
      unhideContent(false, 1);
      showCoverPageSnapshotView(1);
    }
  }

  /**
   * Clears the cached large snapshot, then shows the facade and the snapshot opaque, with the
   * tapped thumbnail's drawable at thumbnail size. The zoom in animateToEditor starts from that
   * image.
   */
  private void animateCoverPageSelectionTransition(MainListView.CoverPageSelectedEvent event) {
    SnapshotCache.clearMostRecentLargeSnapshot();

    transitionFacade.setVisibility(View.VISIBLE);
    transitionSnapshot.setVisibility(View.VISIBLE);
    transitionFacade.setAlpha(1);
    transitionSnapshot.setAlpha(1f);
    transitionSnapshot.setImageDrawable(event.view.getDrawable());
    transitionSnapshot.getLayoutParams().width = uiSettingsStore.getThumbnailWidth();
    transitionSnapshot.getLayoutParams().height = uiSettingsStore.getThumbnailHeight();
    animateToEditor();
  }

  /**
   * Zooms the thumbnail copy from its list position up to the editor area, then switches to the
   * editor behind the facade. Touches are blocked for the 300 ms of the zoom.
   */
  private void animateToEditor() {
    debounceTouchEvents(DURATION_MID);

    int snapshotWidth = uiSettingsStore.getThumbnailWidth();
    int snapshotHeight = uiSettingsStore.getThumbnailHeight();
    final int containerWidth = uiSettingsStore.getCoverPageViewWidth();
    final int containerHeight = uiSettingsStore.getCoverPageViewHeight();

    int[] startingPosition = getThumbnailLocation();

    // Example: a 1000×800 container with a 200×160 thumbnail gives scale 5 on both axes, and
    // translations of 500 − 100 = 400 and 400 − 80 = 320.
    float toScaleX = 1f * containerWidth / snapshotWidth;
    float toScaleY = 1f * containerHeight / snapshotHeight;

    // Integer division halves each size before subtracting, so odd sizes round down.
    float toTranslationX = containerWidth / 2 - snapshotWidth / 2;
    float toTranslationY = containerHeight / 2 - snapshotHeight / 2;

    transitionSnapshot.setScaleX(1);
    transitionSnapshot.setScaleY(1);
    transitionSnapshot.setTranslationX(startingPosition[0]);
    transitionSnapshot.setTranslationY(startingPosition[1]);
    // The hardware layer is used only during the animation and is dropped in the end action.
    transitionSnapshot.setLayerType(View.LAYER_TYPE_HARDWARE, null);

    AnimHelper.animatorSet().setDuration(DURATION_MID).setInterpolator(new DecelerateInterpolator()).playTogether(
        AnimHelper.scaleX(transitionSnapshot, toScaleX),
        AnimHelper.scaleY(transitionSnapshot, toScaleY),
        AnimHelper.translationX(transitionSnapshot, toTranslationX),
        AnimHelper.translationY(transitionSnapshot, toTranslationY)).withEndAction(new Runnable() {
      @Override
      public void run() {
        transitionSnapshot.setLayerType(View.LAYER_TYPE_NONE, null);

        // At the end, mission control is hidden at once and the editor is shown. The facade-hiding
        // runnable is then handed to setDoOnLoad; reverseFacadeTransition replaces it if the list
        // is reopened first.
        hideMissionControl(false);
        coverPageEditorView.setDoOnLoad(hideFacade());
      }
    }).start();

    // These run alongside the zoom: the control panel slides back to 0 over 300 ms and the list
    // content fades out in 90 ms.
    controlPanel.animate().translationX(0).setDuration(DURATION_MID).start();
    missionControlContent.animate().alpha(0).setDuration(90).start();
  }

  /**
   * Returns the thumbnail's start translation as {x, y}. x centres it over the cover page width
   * plus the control_panel_width dimension, and y centres it over the cover page height. Example:
   * widths of 1000 and 200 with a 200 px thumbnail give x = 1200 / 2 − 100 = 500. The same point
   * is the zoom start in animateToEditor and the zoom end in reverseFacadeTransition.
   */
  private int[] getThumbnailLocation() {

    int startTranslationX =
        (int) ((uiSettingsStore.getCoverPageViewWidth() + context.getResources().getDimension(
            R.dimen.control_panel_width)) / 2F - uiSettingsStore.getThumbnailWidth() / 2);
    int startTranslationY =
        uiSettingsStore.getCoverPageViewHeight() / 2 - uiSettingsStore.getThumbnailHeight() / 2;
    int[] startingPosition = { startTranslationX, startTranslationY };
    return startingPosition;
  }

  /**
   * Returns a new runnable on each call. It fades the facade out over 200 ms after a 100 ms delay,
   * then sets it GONE and puts its alpha back to 1, so the next transition starts opaque.
   */
  private Runnable hideFacade() {
    return new Runnable() {
      @Override
      public void run() {
        LOG.debug("Hiding facade");
        transitionFacade.animate()
            .alpha(0)
            .setDuration(DURATION_QUICK)
            .setStartDelay(100)
            .setListener(AnimHelper.endListener(new Runnable() {
              @Override public void run() {
                transitionFacade.setVisibility(View.GONE);
                transitionFacade.setAlpha(1);
              }
            }));
      }
    };
  }

  /**
   * Returns from the editor to the list. It blocks touches for 300 ms, makes the list visible but
   * transparent, slides the control panel out to the right, and fades signoutButton in after 350
   * ms.
   */
  private void animateToMissionControl(CoverPage coverPage) {
    debounceTouchEvents(DURATION_MID);

    int startDuration = DURATION_MID;

    signoutButton.setAlpha(0);
    missionControlContent.setAlpha(0);
    missionControlView.setVisibility(View.VISIBLE);
    missionControlContent.setVisibility(View.VISIBLE);

    final int containerWidth = uiSettingsStore.getCoverPageViewWidth();
    final int containerHeight = uiSettingsStore.getCoverPageViewHeight();
    int snapshotWidth = uiSettingsStore.getThumbnailWidth();
    int snapshotHeight = uiSettingsStore.getThumbnailHeight();

    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        animateButtonsIn();
      }
    }, 350);

    hideControlPanel(startDuration, true);

    // Because we can interrupt an animation phase (such as if user goes into CP then goes back to
    // list
    // before animation completes), facade/snapshot may be in fact in a different state than would be
    // expected
    if (transitionFacade.getVisibility() == View.VISIBLE) {
      reverseFacadeTransition();
    } else {
      scaleMainViewDown(coverPage, startDuration, containerWidth, containerHeight, snapshotWidth,
          snapshotHeight);
    }
  }

  /**
   * Caches a bitmap of the editor under the cover page's local id when there is a cover page and
   * the editor has been laid out. It then shrinks the editor to thumbnail scale while shifting it
   * sideways.
   */
  private void scaleMainViewDown(CoverPage coverPage, int startDuration, final int containerWidth,
      final int containerHeight, int snapshotWidth, int snapshotHeight) {
    if (coverPage == null || coverPageEditorView == null || coverPageEditorView.getWidth() <= 0) {
      LOG.debug("Cover page is null, not setting large snapshot");
    } else {
      LOG.debug("Setting large snapshot");
      Bitmap snapshot = SnapshotFactory.getSnapshot(coverPageEditorView, false);

      SnapshotCache.setMostRecentLargeSnapshot(coverPage.getLocalId(), snapshot);
    }

    // Example: a container of 1000, a thumbnail of 200, a margin of 20 and a screen width of 1280
    // give newLeft = 400 + 20 = 420 and desiredLeft = 640 − 100 = 540, so xOffset is 120.
    final float newLeft = (containerWidth - snapshotWidth) / 2 + coverPageMargin;
    final float desiredLeft = (VisualUtils.getScreenWidth(context)) / 2 - snapshotWidth / 2;

    float xOffset = desiredLeft - newLeft;

    // The facade and snapshot left over from a finished forward zoom are hidden, so the shrinking
    // editor itself is what shows.
    transitionFacade.setVisibility(View.GONE);
    transitionSnapshot.setVisibility(View.GONE);

    coverPageEditorView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    // The scale factors are the inverse of those in animateToEditor, e.g. 200 / 1000 = 0.2.
    AnimHelper.animatorSet().playTogether(
        AnimHelper.scaleX(coverPageEditorView, 1f * snapshotWidth / containerWidth),
        AnimHelper.scaleY(coverPageEditorView, 1f * snapshotHeight / containerHeight),
        AnimHelper.translationX(coverPageEditorView, xOffset))
        .setDuration(startDuration).setInterpolator(new DecelerateInterpolator()).withEndAction(
        new Runnable() {
          @Override
          public void run() {
            // After the shrink, the list content fades in over 200 ms. Only then is the editor set
            // GONE and its translation, alpha and scale reset, ready for the next time it is
            // shown.
            coverPageEditorView.setLayerType(View.LAYER_TYPE_NONE, null);
            missionControlView.setVisibility(View.VISIBLE);
            AnimHelper.animatorSet().setDuration(DURATION_QUICK).play(
                AnimHelper.alpha(missionControlContent, 1)).withEndAction(new Runnable() {
              @Override public void run() {
                coverPageEditorView.setVisibility(View.GONE);
                coverPageEditorView.setTranslationX(0);
                coverPageEditorView.setAlpha(1);
                coverPageEditorView.setScaleX(1);
                coverPageEditorView.setScaleY(1);
              }
            }).start();
          }
        }).start();

    contentHidden = true;
  }

  /**
   * Runs when returning to the list while the facade is still visible. The editor's load runnable
   * is replaced with a logging-only one, which keeps the pending hideFacade from running. Both
   * facade and snapshot animations are cancelled before the snapshot zooms back to scale 1 at the
   * thumbnail location.
   */
  private void reverseFacadeTransition() {
    LOG.debug("Reversing facade animation");
    final int duration = DURATION_MID;
    coverPageEditorView.setDoOnLoad(new Runnable() {
      @Override
      public void run() {
        LOG.debug("Canceled hiding facade");
      }
    });
    coverPageEditorView.setVisibility(View.GONE);
    transitionFacade.animate().cancel();
    transitionSnapshot.animate().cancel();

    transitionFacade.setAlpha(1);
    transitionFacade.setVisibility(View.VISIBLE);

    int[] startingPosition = getThumbnailLocation();
    AnimHelper.animatorSet().setDuration(duration).setInterpolator(new DecelerateInterpolator()).playTogether(
        AnimHelper.scaleX(transitionSnapshot, 1), AnimHelper.scaleY(transitionSnapshot, 1),
        AnimHelper.translationX(transitionSnapshot, startingPosition[0]),
        AnimHelper.translationY(transitionSnapshot, startingPosition[1])).withEndAction(
        new Runnable() {
          @Override public void run() {
            missionControlView.setVisibility(View.VISIBLE);
            // Once the list content has faded in, the facade and the control panel are set GONE.
            AnimHelper.animatorSet().setDuration(DURATION_QUICK).play(AnimHelper.alpha(missionControlContent, 1))
                .withEndAction(new Runnable() {
                  @Override public void run() {
                    transitionFacade.setVisibility(View.GONE);
                    controlPanel.setVisibility(View.GONE);
                  }
                }).start();
          }
        }).start();

    contentHidden = true;
  }

  /**
   * Only renderable slices open the frame. The editor and control panel slide out, and the frame
   * fades in from 0 while sliding in from half the editor's width over 200 ms; getFocus is then
   * called on it.
   */
  private void showEditingFrame(Slice slice) {
    if (SliceEditingFrame.isRenderable(slice)) {
      hideContent(true, DURATION_QUICK);

      this.sliceEditingFrame.render(slice);
      this.sliceEditingFrame.setVisibility(View.VISIBLE);

      this.sliceEditingFrame.setAlpha(0);
      this.sliceEditingFrame.animate().alpha(1).setDuration(DURATION_QUICK).start();

      this.sliceEditingFrame.setTranslationX(coverPageEditorView.getWidth() / 2);
      this.sliceEditingFrame.animate().translationX(0).setDuration(DURATION_QUICK).start();
      this.sliceEditingFrame.getFocus();
    } else {
      LOG.debug("cannot render slice, aborting: " + slice);
    }
  }

  /**
   * Only the control panel comes back here; the editor is restored by the unhideContent call that
   * follows in both editing-finished handlers.
   */
  private void hideEditingFrame() {
    unhideControlPanel(DURATION_QUICK);
    sliceEditingFrame.setVisibility(View.GONE);
  }

  /**
   * Unregisters the subscriber so no further events reach this instance, then releases the
   * navigator and drops the reference.
   */
  public void release() {
    bus.unregister(ottoGarage);
    dialogs.release();
    dialogs = null;
  }

  /**
   * Does nothing once dialogs is set. A ViewStub replaces itself when inflated, so after the first
   * inflation the stub id is no longer found and the navigator is taken by its own id instead.
   * Inflation time is logged.
   */
  private void inflateDialogs() {
    if (dialogs == null) {
      if (dialogStub == null) {
        dialogStub = (ViewStub) rootView.findViewById(R.id.dialog_navigator_stub);
      }

      if (dialogStub == null) {
        dialogs = (DialogNavigator) rootView.findViewById(R.id.dialog_navigator);
      } else {
        long now = System.currentTimeMillis();
        dialogs = (DialogNavigator) dialogStub.inflate();
        LOG.debug("inflating dialogs took " + (System.currentTimeMillis() - now) + "ms");
      }
    }
  }

  /**
   * Moves the editor left by 1.15 times its width. The editor stays VISIBLE, and the animation
   * starts at the next frame without a start() call.
   */
  private void slideCoverPageOut(int duration) {
    coverPageEditorView.animate().translationX(-coverPageEditorView.getWidth() * 1.15f).setDuration(
        duration);
  }

  /**
   * If the editor is already away, only the list content fades out; otherwise the editor and the
   * control panel slide out first.
   */
  private void hideMissionControlAndShowDialogs() {
    if (contentHidden) {
      missionControlContent.animate().alpha(0).setDuration(DURATION_MID).start();
    } else {
      hideContent(true, DURATION_MID);
    }
    inflateDialogs();
    showDialogs();
  }

  /**
   * Touches are blocked for 500 ms, and the navigator becomes visible at alpha 0. After 500 − 300
   * = 200 ms it fades in over 300 ms, ending as touches return, and the list content is set GONE
   * with its alpha put back to 1.
   */
  private void showDialogs() {
    debounceTouchEvents(DURATION_SLOW);
    metaStore.setDialogsShowing(true);
    dialogs.setAlpha(0f);
    dialogs.setVisibility(View.VISIBLE);
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        dialogs.animate().alpha(1f).setDuration(DURATION_MID).start();
        missionControlContent.setAlpha(1);
        missionControlContent.setVisibility(View.GONE);
      }
    }, DURATION_SLOW - DURATION_MID);
  }

  /**
   * Cancels any pending hide first. bringToFront places the overlay above its siblings before it
   * fades to 0.8.
   */
  private void showSpinner(String message) {
    handler.removeCallbacks(hideSpinnerRunnable);
    spinnerContainer.setVisibility(View.VISIBLE);
    spinnerContainer.bringToFront();
    spinnerContainer.animate().alpha(SPINNER_ALPHA).setDuration(DURATION_QUICK).start();
    spinnerText.setText(message);
  }

  /**
   * Fades out, then the field runnable sets the overlay GONE after 200 ms, unless showSpinner
   * removes that runnable first.
   */
  private void hideSpinner() {
    spinnerContainer.animate().alpha(0).setDuration(DURATION_QUICK).start();
    handler.postDelayed(hideSpinnerRunnable, DURATION_QUICK);
  }

  /**
   * Fades from 0 to half opacity over 200 ms, starting from 0 on each call.
   */
  private void showEditorSpinner() {
    editorSpinnerContainer.setVisibility(View.VISIBLE);
    editorSpinnerContainer.bringToFront();
    (ObjectAnimator.ofFloat(editorSpinnerContainer, View.ALPHA, 0, .5f)).setDuration(DURATION_QUICK)
        .start();
  }

  /**
   * The container is set GONE 200 ms later, once the fade has finished.
   */
  private void hideEditorSpinner() {
    editorSpinnerContainer.animate().alpha(0).setDuration(DURATION_QUICK).start();
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        editorSpinnerContainer.setVisibility(View.GONE);
      }
    }, DURATION_QUICK);
  }

  /**
   * Posts a disable event now and an enable event after the given duration, both on the same bus.
   */
  private void debounceTouchEvents(int duration) {
    bus.post(new TheMainActivity.ToggleTouchEventsEnabled(false));
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        bus.post(new TheMainActivity.ToggleTouchEventsEnabled(true));
      }
    }, duration);
  }

  /**
   * Carries the cover page being left, which may be null; it decides whether scaleMainViewDown
   * caches a large snapshot.
   */
  public static class ShowMissionControlEvent {
    public final CoverPage coverPage;

    public ShowMissionControlEvent(CoverPage coverPage) {
      this.coverPage = coverPage;
    }
  }

  /**
   * Posted by OttoGarage when the control panel's camera start event arrives.
   */
  public static class CameraStartEvent {
  }

  /**
   * Fades the control panel, navigator and mission control back in; the editor fades in only when
   * mission control is not VISIBLE.
   */
  public static class UnhideEverythingEvent {
  }

  /**
   * Fades the editor, control panel, navigator and mission control to alpha 0 without changing
   * their visibility.
   */
  public static class HideEverythingEvent {
  }

  public static class HideDialogsAndShowMissionControlEvent {
  }

  public static class HideDialogsEvent {
  }

  /**
   * Fades the snapshot view in over 200 ms; the slow variant uses 800 ms.
   */
  public static class ShowSnapshotFastEvent {
  }


  public static class ShowSnapshotSlowEvent {
  }

  /**
   * Hides the capture preview, but only when it is showing.
   */
  public static class CameraStopEvent {
  }

  /**
   * Shows the editor spinner at half opacity.
   */
  public static class ShowEditorSpinnerEvent {
  }

  public static class HideEditorSpinnerEvent {
  }
}
