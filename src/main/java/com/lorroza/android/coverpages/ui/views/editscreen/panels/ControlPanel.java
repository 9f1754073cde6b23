/*
 * Drives the edit screen's bottom drawer: a stack of sliding panels plus the buttons that edit,
 * save, share, preview, publish and bill for the current cover page. Most taps pass through a
 * shared 500 ms debounce, then either post a marker event on the bus or switch panels through a
 * push/pop stack whose slide animation blocks further navigation until it ends. Actions that need
 * the page on the server first run a save that shows the main spinner, updates its message at each
 * upload stage and hides it again. Button visibility is recomputed from the current page on page
 * changes, site updates and purchases.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.panels;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorroza.android.commons.internal.NetworkConnector;
import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.business.BillingManager;
import com.lorroza.android.coverpages.business.BusinessDepot;
import com.lorroza.android.coverpages.business.CoverPageManager;
import com.lorroza.android.coverpages.business.CoverPagesEventTracker;
import com.lorroza.android.coverpages.business.CoverPagesEventTracker.Interaction;
import com.lorroza.android.coverpages.business.CurrentCoverPageManager;
import com.lorroza.android.coverpages.business.DomainManager;
import com.lorroza.android.coverpages.db.ProductsStore;
import com.lorroza.android.coverpages.db.SiteStore;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.db.model.Layout;
import com.lorroza.android.coverpages.external.CrashReportManager;
import com.lorroza.android.coverpages.external.ExternalDepot;
import com.lorroza.android.coverpages.external.job.JobScheduler;
import com.lorroza.android.coverpages.external.job.PushCoverPageJob;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.otto.DomainEvents;
import com.lorroza.android.coverpages.otto.HideMainSpinnerEvent;
import com.lorroza.android.coverpages.otto.ShowMainSpinnerEvent;
import com.lorroza.android.coverpages.otto.SyncEvents;
import com.lorroza.android.coverpages.otto.VideoSliceTappedEvent;
import com.lorroza.android.coverpages.ui.activities.TheMainActivity;
import com.lorroza.android.coverpages.ui.components.Alert;
import com.lorroza.android.coverpages.ui.helpers.AttachedSubscriptions;
import com.lorroza.android.coverpages.ui.helpers.Sharer;
import com.lorroza.android.coverpages.ui.uidepot.EditViewOrchestrator;
import com.lorroza.android.coverpages.ui.uidepot.Toaster;
import com.lorroza.android.coverpages.ui.views.editscreen.CapturePreview;
import com.lorroza.android.coverpages.util.AndroidUtils;
import com.lorroza.android.coverpages.util.CoverPageUtils;
import com.lorroza.android.coverpages.util.DomainUtils;
import com.lorroza.android.coverpages.util.ToastUtils;
import com.lorroza.android.squarespaceapi.Site;
import com.lorroza.android.squarespaceapi.SquarespaceAuthException;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.Arrays;
import java.util.List;
import java.util.Stack;

import org.apache.commons.lang.StringUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ControlPanel extends FrameLayout {

  private static final Logger LOG = new Logger(ControlPanel.class);
  /**
   * Milliseconds during which further taps are ignored after one is accepted; used with
   * postDelayed in onButtonClick.
   */
  private static final long DEBOUNCE = 500;

  @InjectView(R.id.panel_camera)
  protected View cameraPanel;
  @InjectView(R.id.panel_gallery)
  protected View galleryPanel;
  @InjectView(R.id.panel_filter)
  protected FilterPanel filterPanel;
  @InjectView(R.id.panel_style)
  protected View stylePanel;
  @InjectView(R.id.panel_overlay)
  protected OverlayControlPanel overlayPanel;
  @InjectView(R.id.button_domain)
  protected View domainButton;
  @InjectView(R.id.panel_edit)
  protected View editPanel;
  @InjectView(R.id.button_style)
  protected View styleButton;
  @InjectView(R.id.button_layout)
  protected View layoutButton;
  @InjectView(R.id.button_overlay)
  protected View overlayButton;
  @InjectView(R.id.button_text)
  protected View textButton;
  @InjectView(R.id.button_buttons)
  protected View buttonsButton;
  @InjectView(R.id.button_image)
  protected View imageButton;
  @InjectView(R.id.button_social)
  protected View socialButton;
  @InjectView(R.id.button_video)
  protected View videoButton;
  @InjectView(R.id.capture_button_container)
  protected View captureButtonContainer;
  @InjectView(R.id.button_save)
  protected View saveButton;
  @InjectView(R.id.button_publish)
  protected View publishButton;
  @InjectView(R.id.button_billing)
  protected View billingButton;
  @InjectView(R.id.edit_list)
  protected ScrollView editList;

  /**
   * Services come from the app-wide depots when the view is built, so those depots must be ready
   * before the layout is inflated.
   */
  private final Bus bus = InternalDepot.get().bus;
  private final Handler handler = new Handler();
  private final CoverPageManager coverPageManager = BusinessDepot.get().coverPageManager;
  private final CurrentCoverPageManager currentCoverPageManager =
      BusinessDepot.get().currentCoverPageManager;
  private final JobScheduler jobScheduler = ExternalDepot.get().jobScheduler;
  private final CoverPagesEventTracker eventTracker = BusinessDepot.get().coverPagesEventTracker;
  private final NetworkConnector networkConnector = InternalDepot.get().networkConnector;
  private final SiteStore siteStore = StoreDepot.get().siteStore;
  private final BillingManager billingManager = BusinessDepot.get().billingManager;
  private final DomainManager domainManager = BusinessDepot.get().domainManager;
  private final CrashReportManager crashReportManager = BusinessDepot.get().crashReportManager;
  private final ProductsStore productsStore = StoreDepot.get().productsStore;

  /**
   * The panel now on screen. It starts as the edit panel and is only changed by navigateForward
   * and navigateBack.
   */
  private View currentPanel;
  /**
   * Panels to return to, most recent on top. Its size equals the number of forward steps not yet
   * undone; empty means the edit panel is showing.
   */
  private Stack<View> navigationStack;
  /**
   * True from the start of a swap until the incoming panel's slide-in ends; navigation calls made
   * during that time are ignored.
   */
  private boolean animating;
  private final Sharer sharer;
  /**
   * Set while a tap is inside the debounce window; cleared by a delayed runnable posted in
   * onButtonClick.
   */
  private boolean debouncing;

  // ------------------------------------------------------------
  // Constructors
  // ------------------------------------------------------------

  public ControlPanel(Context context, AttributeSet attrs) {
    // Inflating with attachToRoot true puts the layout's views under this FrameLayout, and
    // ButterKnife then binds the annotated fields and click handlers from that tree.
    super(context, attrs);

    View view = LayoutInflater.from(context).inflate(R.layout.control_panel, this, true);
    ButterKnife.inject(this, view);
    // Registered at construction, so the @Subscribe methods receive events from then on. Detaching
    // unregisters, and re-attaching registers again.
    bus.register(this);

    // No panel has been entered yet, so the stack is empty and the drawer begins on the edit
    // panel.
    currentPanel = editPanel;
    navigationStack = new Stack<View>();
    sharer = new Sharer(context);

    if (AndroidUtils.shouldHideFadingEdge()) {
      editList.setVerticalFadingEdgeEnabled(false); // disable the fading edge
    }

    // Each cover page emitted by the current-page store observable is passed to updateCoverPage,
    // which re-renders the buttons.
    AttachedSubscriptions.hold(this, bus,
        () -> currentCoverPageManager.getStoreObservable().subscribe(this::updateCoverPage));
  }

  // ------------------------------------------------------------
  // Public events
  // ------------------------------------------------------------

  public static class BillingButtonClickedEvent {
  }

  /**
   * Like the other event classes here, this carries no data; only its type tells subscribers which
   * control was used.
   */
  public static class LayoutsButtonClickedEvent {
  }

  public static class TextButtonClickedEvent {
  }

  public static class ButtonsButtonClickedEvent {
  }

  public static class SocialButtonClickedEvent {
  }

  public static class VideoButtonClickedEvent {
  }

  public static class CaptureButtonPressedEvent {
  }

  public static class PublishButtonClickedEvent {
  }

  public static class CameraStartEvent {
  }

  public static class ShowDomainManagerDialogEvent {
  }

  public static class BeginDomainOnlyCheckoutEvent {
  }

  // ------------------------------------------------------------
  // DRAWER FRONT FACE
  // ------------------------------------------------------------

  final void updateCoverPage(CoverPage newCoverPage) {
    // The emitted page is not used; render reads the current page from the manager again.
    render();
  }

  /**
   * Hides the six editing buttons for unsupported pages. The video button also needs a video
   * layout, so a supported page with a non-video layout shows the editors but not video.
   */
  private void showOrHideEditorButtons() {
    CoverPage coverPage = currentCoverPageManager.getCoverPage();
    // No page loaded yet: leave the current visibility as is.
    if (coverPage == null) {
      return;
    }
    boolean isUnsupported = CoverPageUtils.isUnsupported(coverPage);

    List<View> buttons =
        Arrays.asList(layoutButton, imageButton, overlayButton, textButton, buttonsButton,
            socialButton);

    for (View button : buttons) {
      button.setVisibility(isUnsupported ? GONE : VISIBLE);
    }

    boolean shouldShowVideo = Layout.isVideoLayout(coverPage.getSlide().layout);

    videoButton
        .setVisibility(isUnsupported || !shouldShowVideo ? View.GONE : View.VISIBLE);
  }

  /**
   * Both buttons are hidden first so only one branch can show one. Purchased page: save appears
   * only when there are unsaved edits. Unpurchased page: publish always appears.
   */
  private void showOrHideSaveButton() {
    saveButton.setVisibility(GONE);
    publishButton.setVisibility(GONE);
    CoverPage coverpage = currentCoverPageManager.getCoverPage();
    if (coverpage != null) {
      if (isPurchasedSite(coverpage)) {
        if (currentCoverPageManager.isDirty()) {
          saveButton.setVisibility(VISIBLE);
          // Fades the save button back to full alpha, undoing the alpha of 0 that a successful
          // save sets.
          saveButton.animate().alpha(1f).setDuration(200).start();
        }
      } else {
        publishButton.setVisibility(VISIBLE);
      }
    }
  }

  /**
   * A finished domain job can change whether the page is supported, so the editing buttons are
   * recomputed.
   */
  @Subscribe
  public void on(DomainEvents.DomainJobFinishedEvent event) {
    showOrHideEditorButtons();
  }

  private boolean isPurchasedSite(CoverPage coverPage) {
    return coverPageManager.isPurchased(coverPage);
  }

  /**
   * Both branches end in the same save prompt; on confirm or discard the drawer leaves for the
   * page manager.
   */
  @OnClick(R.id.edit_back)
  public void onEditBackButtonClicked() {
    Runnable runnable = () -> {
      CoverPage coverPage = currentCoverPageManager.getCoverPage();
      boolean isPurchasedSite = isPurchasedSite(coverPage);

      if (isPurchasedSite) {
        handlePurchasedBack();
      } else {
        handleUnpurchasedBack();
      }
    };
    onButtonClick(runnable);
  }

  private void handleUnpurchasedBack() {
    handleBack();
  }

  private void handlePurchasedBack() {
    handleBack();
  }

  private void handleBack() {
    // Passing true means choosing not to save also throws away the unsaved edits before leaving.
    savePrompt(this::goToPageManager, this::showSaveFailedDialog, true);
  }

  /**
   * With no unsaved edits the prompt is skipped and onSave runs at once with the current page.
   * Otherwise the user chooses, and onSave runs after a successful save or a discard.
   */
  private void savePrompt(Action1<CoverPage> onSave,
      Action1<Throwable> onSaveError, boolean shouldReset) {
    if (currentCoverPageManager.isDirty()) {
      showDirtyDialog(onSave, onSaveError, shouldReset);
    } else {
      onSave.call(currentCoverPageManager.getCoverPage());
    }
  }

  /**
   * Save pushes the page and calls endAction only if that succeeds, handing failures to
   * handleError. Don't save resets edits when shouldReset is set, then calls endAction with
   * whatever page the manager then holds.
   */
  private void showDirtyDialog(Action1<CoverPage> endAction, Action1<Throwable> handleError,
      boolean shouldReset) {
    Alert alert = new Alert(getContext());
    alert.title = "Unsaved Changes";
    alert.message = "Would you like to save the changes\nmade to your page?";
    alert.showEditField = false;
    alert.onPositive = () -> pushCoverPageAndWait(endAction, handleError);
    alert.onNegative = () -> {
      if (shouldReset) {
        bus.post(new CurrentCoverPageManager.ResetCoverPageEditsEvent());
      }
      endAction.call(currentCoverPageManager.getCoverPage());
    };
    alert.onDismiss = () -> bus.post(new EditViewOrchestrator.UnhideEverythingEvent());

    // The rest of the edit screen is hidden before the alert appears; onDismiss shows it again.
    bus.post(new EditViewOrchestrator.HideEverythingEvent());
    alert.show();
  }

  /**
   * Retry saves again but routes a second failure to onSaveError, so a failed retry shows a toast
   * rather than reopening this dialog.
   */
  final void showSaveFailedDialog(Throwable throwable) {
    Alert alert = new Alert(getContext());
    alert.title = "Save failed";
    alert.message = "We were unable to save your page. \nWould you like to retry, or discard your changes?";
    alert.positiveText = "RETRY";
    alert.negativeText = "DISCARD";
    alert.showEditField = false;
    alert.onDismiss = () -> bus.post(new EditViewOrchestrator.UnhideEverythingEvent());
    alert.onPositive = () -> pushCoverPageAndWait(coverpage -> {
      ToastUtils.show(getContext(), "Save successful");
    }, this::onSaveError);

    // Discard resets the edits, keeps the spinner up for 500 ms, then leaves for the page manager.
    alert.onNegative = () -> {
      showSpinner();

      bus.post(new CurrentCoverPageManager.ResetCoverPageEditsEvent());
      postDelayed(() -> {
        hideSpinner();
        goToPageManager(null);
      }, 500);
    };

    bus.post(new EditViewOrchestrator.HideEverythingEvent());

    alert.show();
  }

  private void showSpinner(String message) {
    bus.post(new ShowMainSpinnerEvent(message));
  }

  private void showSpinner() {
    bus.post(new ShowMainSpinnerEvent());
  }

  private void hideSpinner() {
    bus.post(new HideMainSpinnerEvent());
  }

  /**
   * The argument is ignored. The page is read before reset so the event still carries it;
   * reversing the two calls would post whatever the manager holds after reset.
   */
  final void goToPageManager(CoverPage coverPage) {
    bus.post(new EditViewOrchestrator.ShowMissionControlEvent(currentCoverPageManager
        .getCoverPage()));
    currentCoverPageManager.reset();
  }

  /**
   * When offline, only a toast appears; no event is posted and no tracking is recorded.
   */
  @OnClick(R.id.button_billing)
  public void onBillingButtonClicked() {
    onButtonClick(() -> {
      if (networkConnector.isNotConnected()) {
        ToastUtils.show(getContext(), getContext().getString(R.string.offline));
      } else {
        eventTracker.recordInteract(Interaction.CLICK, "menu_billingButton");
        bus.post(new BillingButtonClickedEvent());
      }

    });
  }

  @OnClick(R.id.button_layout)
  public void onLayoutsButtonClicked() {
    Runnable runnable = () -> {
      eventTracker.recordInteract(Interaction.CLICK, "menuEdit_layoutButton");
      bus.post(new LayoutsButtonClickedEvent());
      eventTracker.recordView("editLayout");
    };
    onButtonClick(runnable);
  }

  @OnClick(R.id.button_text)
  public void onTextButtonClicked() {
    Runnable runnable = () -> {
      eventTracker.recordInteract(Interaction.CLICK, "menuEdit_overlayButton");

      eventTracker.recordInteract(Interaction.CLICK, "editOverlay");

      // The event is posted 100 ms later, outside the click handler's own run.
      handler.postDelayed(() -> {
        bus.post(new TextButtonClickedEvent());
      }, 100);
    };

    onButtonClick(runnable);
  }

  @OnClick(R.id.button_overlay)
  public void onOverlayButtonClicked() {
    Runnable runnable = () -> {
      eventTracker.recordInteract(Interaction.CLICK, "menuEdit_textButton");

      eventTracker.recordView("editText");

      // Rendering first means the overlay panel already shows the page's current overlay before it
      // slides in 100 ms later.
      overlayPanel.render(currentCoverPageManager.getCoverPage());
      handler.postDelayed(() -> navigateForward(overlayPanel), 100);
    };
    onButtonClick(runnable);
  }

  @OnClick(R.id.button_buttons)
  public void onButtonsButtonClicked() {
    Runnable runnable = () -> {
      eventTracker.recordInteract(Interaction.CLICK, "menuEdit_buttonsButton");

      eventTracker.recordView("editButtons");

      handler.postDelayed(() -> bus.post(new ButtonsButtonClickedEvent()), 100);
    };
    onButtonClick(runnable);
  }

  @OnClick(R.id.button_image)
  public void onImageButtonClicked() {
    Runnable runnable = () -> {
      // The gallery panel is told to prepare before the drawer slides over to it.
      bus.post(new GalleryPanel.ShowGalleryPanelEvent());

      eventTracker.recordInteract(Interaction.CLICK, "menuEdit_imageButton");

      navigateForward(galleryPanel);
      eventTracker.recordView("editImage");
    };
    onButtonClick(runnable);
  }

  // ------------------------------------------------------------
  // DRAWER BACK FACE (current panel)
  // ------------------------------------------------------------

  // -- Camera -------------------------------------------------

  @OnClick(R.id.camera_back)
  public void onCameraBackButtonClicked() {
    // Leaves the camera panel and also tells the orchestrator to stop the camera.
    onButtonClick(() -> stopCapturePreview());
  }

  @OnClick(R.id.overlay_back)
  public void onOverlayBackButtonClicked() {

    onButtonClick(() -> {
      // Overlay edits are committed before the drawer slides back to the previous panel.
      overlayPanel.commitOverlay();
      navigateBack();
    });
  }

  /**
   * Unlike the back button, this bus path does not go through the debounce, so it is never
   * dropped.
   */
  @Subscribe
  public void on(CapturePreview.ExitCapturePreviewEvent event) {
    stopCapturePreview();
  }

  private void stopCapturePreview() {
    navigateBack();
    bus.post(new EditViewOrchestrator.CameraStopEvent());
  }

  @OnClick(R.id.button_social)
  public void onSocialButtonClicked() {
    Runnable runnable = () -> {
      eventTracker.recordInteract(Interaction.CLICK, "menuEdit_socialButton");
      if (networkConnector.isNotConnected()) {
        ToastUtils.show(getContext(), R.string.network_required_to_connect_social);
      } else {
        CoverPage coverPage = currentCoverPageManager.getCoverPage();
        // Social links need the page to exist on the server. A page without a website is saved
        // first, and goToSocial runs only after the save succeeds.
        if (coverPage.hasWebsite()) {
          handler.postDelayed(() -> goToSocial(), 100);
        } else {
          pushCoverPageAndWait(coverPage1 -> goToSocial());
        }
      }
    };

    onButtonClick(runnable);
  }

  private void goToSocial() {
    eventTracker.recordView("editSocial");
    bus.post(new SocialButtonClickedEvent());
  }

  @OnClick(R.id.capture_button_action)
  public void capture() {

    Runnable runnable = () -> {
      // Dims the capture button from full to half alpha over 100 ms and back again, a single 200
      // ms blink.
      ObjectAnimator animator =
          ObjectAnimator.ofFloat(captureButtonContainer, "alpha", 1.0f, 0.5f);
      animator.setDuration(100);
      animator.setRepeatCount(1);
      animator.setRepeatMode(ValueAnimator.REVERSE);
      animator.start();

      bus.post(new CaptureButtonPressedEvent());
    };

    onButtonClick(runnable);
  }

  // -- Gallery ------------------------------------------------

  @OnClick(R.id.gallery_back)
  public void onGalleryBackButtonClicked() {
    onButtonClick(() -> navigateBack());
  }

  /**
   * This event goes through the debounce too, so it is dropped if it comes within 500 ms of an
   * accepted tap.
   */
  @Subscribe
  public void on(GalleryPanel.ExitGalleryPanelEvent event) {
    onButtonClick(() -> navigateBack());
  }

  // -- Filter ------------------------------------------------

  @OnClick(R.id.filter_back)
  public void onFilterBackButtonClicked() {
    onButtonClick(() -> navigateBack());
  }

  @OnClick(R.id.button_style)
  public void onStyleButtonClicked() {
    Runnable runnable = () -> {
      eventTracker.recordInteract(Interaction.CLICK, "menuEdit_styleButton");

      navigateForward(stylePanel);
      eventTracker.recordView("editStyles");
    };
    onButtonClick(runnable);
  }

  // -- Style --------------------------------------------------

  @OnClick(R.id.style_back)
  public void onStyleBackButtonClicked() {
    onButtonClick(() -> navigateBack());
  }

  @OnClick(R.id.button_filter)
  public void onFilterButtonClicked() {
    Runnable runnable = () -> {
      // Records the same interaction and view names as the style button.
      eventTracker.recordInteract(Interaction.CLICK, "menuEdit_styleButton");

      eventTracker.recordView("editStyles");

      // Loads the page's current filter into the panel before it slides in.
      filterPanel.render(currentCoverPageManager.getCoverPage());

      navigateForward(filterPanel);
    };
    onButtonClick(runnable);
  }

  @OnClick(R.id.button_share)
  public void onShareClicked() {
    onButtonClick(() -> {
      if (networkConnector.isNotConnected()) {
        ToastUtils.show(getContext(), R.string.no_network_share);
      } else {
        eventTracker.recordInteract(Interaction.CLICK, "menuEdit_shareButton");

        CoverPage coverPage = currentCoverPageManager.getCoverPage();

        // Without a website there is nothing to share, so the page is saved first. Purchased pages
        // ask before saving, and declining still shares (shouldReset is false). Unpurchased pages
        // with a website are always saved again before sharing.
        if (!coverPage.hasWebsite()) {
          pushCoverPageAndWait(this::share);
        } else if (isPurchasedSite(coverPage)) {
          savePrompt(this::share, this::onSaveError, false);
        } else {
          pushCoverPageAndWait(this::share);
        }
      }
    });
  }

  @OnClick(R.id.button_preview)
  public void onPreviewClicked() {
    onButtonClick(() -> {
      if (networkConnector.isNotConnected()) {
        ToastUtils.show(getContext(), R.string.no_network_preview);
      } else {
        CoverPage coverPage = currentCoverPageManager.getCoverPage();
        if (coverPage != null) {
          eventTracker.recordInteract(Interaction.CLICK, "menuEdit_previewButton");

          boolean hasWebsite = coverPage.hasWebsite();
          // Same order as share, except an unpurchased page with no unsaved edits is previewed at
          // once with no save.
          if (!hasWebsite) {
            pushCoverPageAndWait(this::preview);
          } else if (isPurchasedSite(coverPage)) {
            savePrompt(this::preview, this::onSaveError, false);
          } else if (currentCoverPageManager.isDirty()) {
            pushCoverPageAndWait(this::preview);
          } else {
            preview(coverPage);
          }
        }
      }
    });
  }

  final void preview(CoverPage coverPage) {
    sharer.preview(getContext(), coverPage, getCurrentSite());
  }

  private void pushCoverPageAndWait(Action1<CoverPage> onSuccess) {
    pushCoverPageAndWait(onSuccess, this::onSaveError);
  }

  /**
   * Picks one toast or event for a failed save. A wrapped exception is judged by its cause; e.g. a
   * RuntimeException wrapping an IOException with message "Read timeout" matches the timeout check
   * and shows the timed-out toast.
   */
  final void onSaveError(Throwable throwable) {
    if (throwable == null) {
      bus.post(new Toaster.ToastEvent("There was an error saving your cover page, please try again later"));
    } else {
      Throwable exception = throwable.getCause() == null ? throwable : throwable.getCause();

      // Being offline wins over any exception type, so an auth failure while offline still shows
      // the offline toast.
      if (networkConnector.isNotConnected()) {
        bus.post(new Toaster.ToastEvent(R.string.offline));
      } else if (exception instanceof SquarespaceAuthException) {
        bus.post(new TheMainActivity.AuthExceptionEvent());
      } else if (exception.getMessage() != null && StringUtils.containsIgnoreCase(exception.getMessage(), "timeout")) {
        bus.post(new Toaster.ToastEvent("Connection timed out, please try again later"));
      } else if (exception.getMessage() != null &&
          exception.getMessage().contains("No address associated with hostname")) {
        bus.post(new Toaster.ToastEvent("Connection error, please try again later"));
      } else if (exception.getMessage() != null &&
          exception.getMessage().contains("Image processing job failed")) {
        bus.post(new Toaster.ToastEvent("Image processing failed, please convert your image to a supported format"));
      } else if (exception.getMessage() != null &&
          exception.getMessage().contains("No Such Account")) {
        bus.post(new Toaster.ToastEvent("This site no longer exists, " +
            "please exit the page and refresh data"));
      } else {
        bus.post(new Toaster.ToastEvent("There was an error saving your cover page, please try again later"));
      }
    }
  }

  private void pushCoverPageAndWait(Action1<CoverPage> onSaveCompleted,
      Action1<Throwable> handleError) {
    // The first spinner message depends on whether an image must be uploaded. The watcher below
    // replaces it as each stage of the push starts.
    if (currentCoverPageManager.shouldPushImage(getContext())) {
      showSpinner("Uploading image...");
    } else {
      showSpinner("Saving your Cover page");
    }

    // Results are delivered on the main thread so callbacks can touch views. Because the doOn
    // steps run before the subscriber, the spinner is hidden on success and on error before
    // onSaveCompleted or handleError runs.
    currentCoverPageManager.observableSave(coverPagePushWatcher(), true)
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSuccess(result -> bus.post(new HideMainSpinnerEvent()))
        .doOnError(throwable -> {
          logException(throwable);
          bus.post(new HideMainSpinnerEvent());
        })
        .subscribe(onSaveCompleted, handleError);
  }

  /**
   * Timeouts and host lookup failures are not sent to crash reporting; a throwable with no message
   * always is. Only the throwable's own message is checked, not its cause's.
   */
  private void logException(Throwable throwable) {
    if (throwable.getMessage() == null || !(throwable.getMessage().contains("timeout") ||
        throwable.getMessage().contains("No address associated"))) {
      crashReportManager.logException(throwable);
    }
  }

  /**
   * Each callback reposts the spinner with a new message so the user sees which stage of the push
   * is running.
   */
  private PushCoverPageJob.CoverPagePushWatcher coverPagePushWatcher() {
    return new PushCoverPageJob.CoverPagePushWatcher() {
      @Override
      public void onPushingSite() {
        bus.post(new ShowMainSpinnerEvent("Creating your website..."));
      }

      @Override
      public void onPushingImage() {
        bus.post(new ShowMainSpinnerEvent("Uploading image..."));
      }

      @Override
      public void onPushingSlide() {
        bus.post(new ShowMainSpinnerEvent("Saving Cover Page..."));
      }
    };
  }

  @OnClick(R.id.button_save)
  public void onSaveButtonClicked() {
    onButtonClick(() -> {
      if (networkConnector.isNotConnected()) {
        ToastUtils.show(getContext(), "You must be connected to a network to save your changes");
      } else {
        // Setting alpha to 0 hides the save button at once; the next render fades it back in if
        // the page is dirty again.
        pushCoverPageAndWait(coverPage -> {
          ToastUtils.show(getContext(), "Save successful");
          saveButton.setAlpha(0f);
        });
      }
    });
  }

  @OnClick(R.id.button_publish)
  public void onPublishButtonClicked() {
    onButtonClick(() -> {
      eventTracker.recordInteract(Interaction.CLICK, "menuEdit_nextButton");
      if (networkConnector.isNotConnected()) {
        ToastUtils.show(getContext(), getContext().getString(R.string.offline));
      } else {
        CoverPage coverPage = currentCoverPageManager.getCoverPage();

        if (coverPage != null) {
          // A page already on the server with no unsaved edits skips the save. Otherwise it is
          // saved and publishing continues from the saved page.
          if (coverPage.hasWebsite() && !currentCoverPageManager.isDirty()) {
            getAvailableProductsAndPublish(coverPage);
          } else {
            pushCoverPageAndWait(this::getAvailableProductsAndPublish);
          }
        }
      }
    });
  }

  /**
   * Products already in the store: the publish event is posted at once. Otherwise they are fetched
   * for the current site behind a spinner, and the event is posted only if the fetch succeeds; a
   * failure shows a toast and hides the spinner.
   */
  final void getAvailableProductsAndPublish(CoverPage coverPage) {
    if (productsStore.getProducts() != null) {
      bus.post(new PublishButtonClickedEvent());
    } else {
      Site site = getCurrentSite();
      showSpinner();

      billingManager.refreshProducts(site.identifier)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(products -> {
            hideSpinner();
            bus.post(new PublishButtonClickedEvent());
          }, throwable -> {
            LOG.error("error getting available products", throwable);
            ToastUtils.show(getContext(),
                "Unable to contact Squarespace right now, please try again later");
            hideSpinner();
          });
    }
  }

  @OnClick(R.id.button_domain)
  public void onDomainButtonClicked() {
    onButtonClick(() -> {
      if (networkConnector.isNotConnected()) {
        ToastUtils.show(getContext(), getContext().getString(R.string.offline));
      } else {
        CoverPage coverPage = currentCoverPageManager.getCoverPage();
        if (coverPage != null) {
          boolean hasWebsite = coverPage.hasWebsite();

          if (hasWebsite) {
            goToDomains();
          } else {
            // A spinner is shown here and the save shows another with its own message; both are
            // replaced by single hide events later.
            showSpinner();
            pushCoverPageAndWait((coverPage1) -> goToDomains());
          }
        }
      }
    });
  }

  private void goToDomains() {
    eventTracker.recordInteract(Interaction.CLICK, "menuEdit_domainButton");
    bus.post(new ShowDomainManagerDialogEvent());
  }

  /**
   * Looks up the site by the current page's website id, so it is meant for pages that already have
   * a website.
   */
  private Site getCurrentSite() {
    return
        siteStore.getSiteByWebsiteId(currentCoverPageManager.getCoverPage().getWebsiteId());
  }

  /**
   * The site is looked up when share is called, but the share list opens 100 ms later using that
   * site's primary domain after DomainUtils.fixHost.
   */
  final void share(CoverPage coverPage) {
    Site currentSite =
        siteStore.getSiteByWebsiteId(coverPage.getWebsiteId());
    handler.postDelayed(() -> sharer.showShareList(getContext(), DomainUtils.fixHost(currentSite.primaryDomain)), 100);
  }

  // ------------------------------------------------------------
  // Camera
  // ------------------------------------------------------------

  @OnClick(R.id.camera_button)
  public void onCameraButtonClicked() {
    // The drawer slides to the camera panel first, and the camera start event follows 100 ms
    // later.
    onButtonClick(() -> {
      eventTracker.recordInteract(Interaction.CLICK, "editImage_cameraCell");
      navigateForward(cameraPanel);
      handler.postDelayed(() -> {
        bus.post(new CameraStartEvent());
      }, 100);
    });
  }

  @OnClick(R.id.internal_gallery_button)
  public void onInternalGalleryButtonClicked() {
    onButtonClick(() -> {
      eventTracker.recordInteract(Interaction.CLICK, "editImage_internalGalleryCell");

      bus.post(new TheMainActivity.RequestGalleryImageEvent());
    });
  }

  // ------------------------------------------------------------
  // Video
  // ------------------------------------------------------------

  @Subscribe
  public void on(VideoSliceTappedEvent event) {
    onVideoButtonClicked();
  }

  @OnClick(R.id.button_video)
  public void onVideoButtonClicked() {
    onButtonClick(() -> {
      if (networkConnector.isNotConnected()) {
        ToastUtils.show(getContext(), R.string.no_network_video);
      } else {
        CoverPage coverPage = currentCoverPageManager.getCoverPage();
        boolean hasWebsite = coverPage.hasWebsite();
        // Video needs a website; without one the page is saved first and goToVideo runs only after
        // a successful save.
        if (hasWebsite) {
          handler.postDelayed(() -> goToVideo(), 100);
        } else {
          pushCoverPageAndWait(coverPage1 -> goToVideo());
        }
      }
    });

  }

  private void goToVideo() {
    bus.post(new VideoButtonClickedEvent());
  }

  // ------------------------------------------------------------
  // Panel navigation
  // ------------------------------------------------------------

  private void navigateForward(final View nextPanel) {
    // Moving to the panel already shown, or moving during a swap, does nothing, so a double tap
    // cannot push the same panel twice.
    if (nextPanel != currentPanel && !animating) {
      navigationStack.push(currentPanel);
      swapPanels(currentPanel, nextPanel);
      currentPanel = nextPanel;
    }
  }

  public void navigateBack() {
    // With an empty stack the drawer is already on the edit panel and nothing happens. During a
    // swap the call is ignored, not queued.
    if (navigationStack.size() != 0 && !animating) {
      View nextPanel = navigationStack.pop();
      swapPanels(currentPanel, nextPanel);
      currentPanel = nextPanel;
    }
  }

  /**
   * The outgoing panel waits 150 ms, slides out, is hidden, then the incoming panel slides in.
   * animating is cleared only when the slide-in ends, so the whole sequence blocks navigation.
   */
  private void swapPanels(final View fromPanel, final View toPanel) {
    animating = true;
    Animation fromAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right);
    final Animation toAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_left);

    fromAnim.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        fromPanel.setVisibility(GONE);
        toPanel.startAnimation(toAnim);
        toPanel.setVisibility(VISIBLE);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
    toAnim.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        animating = false;
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
    handler.postDelayed(() -> {
      fromPanel.setVisibility(VISIBLE);
      fromPanel.startAnimation(fromAnim);
    }, 150);
  }

  /**
   * Always returns true, so the back key is always consumed. Only the camera, edit, gallery and
   * filter panels react; on other panels the press does nothing.
   */
  public boolean onBackButtonPressed() {
    if (currentPanel == cameraPanel) {
      onCameraBackButtonClicked();
    } else if (currentPanel == editPanel) {
      onEditBackButtonClicked();
    } else if (currentPanel == galleryPanel) {
      onGalleryBackButtonClicked();
    } else if (currentPanel == filterPanel) {
      onFilterBackButtonClicked();
    }
    return true;
  }

  @Subscribe
  public void onPictureCaptured(CapturePreview.ImageCapturedEvent event) {
    // Only leaves the camera panel when it is showing; a capture event at any other time is
    // ignored.
    if (cameraPanel.getVisibility() == VISIBLE) {
      navigateBack();
    }
  }

  @Subscribe
  public void onSitesUpdated(SiteStore.UpdateSitesViewsEvent event) {
    render();
  }

  /**
   * Nothing changes until a page is loaded. Save is evaluated last so, on a purchased page,
   * billing shows and publish stays hidden; on an unpurchased page publish shows and billing is
   * hidden.
   */
  private void render() {
    CoverPage coverPage = currentCoverPageManager.getCoverPage();
    if (coverPage != null) {
      showOrHideSaveButton();
      showOrHideBillingButton();
      showOrHideEditorButtons();
      showOrHideSaveButton();
    }
  }

  @Subscribe
  public void on(CurrentCoverPageManager.LayoutSwitchedEvent event) {
    // Only the layout decides here; whether the page is unsupported is not checked, unlike in
    // showOrHideEditorButtons.
    boolean shouldShowVid = Layout.isVideoLayout(event.layout);
    videoButton.setVisibility(shouldShowVid ? VISIBLE : GONE);
  }
  // Initialize state of purchase button

  private void showOrHideBillingButton() {
    CoverPage coverPage = currentCoverPageManager.getCoverPage();
    boolean isPurchasedSite = isPurchasedSite(coverPage);
    if (isPurchasedSite) {
      publishButton.setVisibility(GONE);
      billingButton.setVisibility(VISIBLE);
    } else {
      publishButton.setVisibility(VISIBLE);
      billingButton.setVisibility(GONE);
    }
  }

  // ------------------------------------------------------------
  // Util
  // ------------------------------------------------------------

  private void onButtonClick(Runnable clickAction) {
    if (!debouncing) {
      debouncing = true;
      postDelayed(() -> debouncing = false, DEBOUNCE);
      clickAction.run();
    }
  }

  @Subscribe
  public void on(SyncEvents.PurchaseSuccessEvent event) {
    render();
  }
}
