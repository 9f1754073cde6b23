/*
 * Hosts the edit screen's dialogs in one FrameLayout and moves between them. The constructor
 * inflates the layout, injects the dialog views and registers a private OttoGarage on the shared
 * bus. Events from dialogs and adapters then call navigateForward, which pushes the current dialog
 * on a stack and cross-fades to the next, while the back buttons and back() pop that stack, or
 * post HideDialogsEvent when it is empty. The show methods open a starting dialog without touching
 * the stack, and release detaches from the bus.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.dialogs;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.business.BusinessDepot;
import com.lorroza.android.coverpages.business.CoverPagesEventTracker;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.ui.activities.TheMainActivity;
import com.lorroza.android.coverpages.ui.adapters.SearchDomainListAdapter;
import com.lorroza.android.coverpages.ui.uidepot.EditViewOrchestrator;
import com.lorroza.android.coverpages.util.AndroidUtils;
import com.lorroza.android.coverpages.util.AnimationUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.Arrays;
import java.util.List;
import java.util.Stack;

/**
 * Handles dialog show/hide and transition.
 */
public class DialogNavigator extends FrameLayout {

  private static final Logger LOG = new Logger(DialogNavigator.class);

  private static final int DURATION_QUICK = 200;

  private final Bus bus = InternalDepot.get().bus;
  private final CoverPagesEventTracker eventTracker = BusinessDepot.get().coverPagesEventTracker;

  private OttoGarage ottoGarage;
  private final Handler handler = new Handler();
  /**
   * Fixed list of the eight injected dialogs, used wherever every dialog must be hidden or reset.
   */
  private final List<View> dialogs;
  /**
   * Dialogs to return to, most recent on top; navigateForward pushes, navigateBack pops, and
   * resetDialogs clears it.
   */
  private final Stack<View> navigationStack = new Stack<>();
  /**
   * The dialog currently shown, or null until a show method or navigation sets it; navigateForward
   * pushes this value.
   */
  private View focusedDialog;

  @InjectView(R.id.dialog_publish_intro) protected PublishIntroDialog publishIntroDialog;
  @InjectView(R.id.dialog_billing) protected BillingDialog billingDialog;
  @InjectView(R.id.dialog_domain_search) protected DomainSearchDialog domainSearchDialog;
  @InjectView(R.id.dialog_plan_select) protected PlanSelectDialog planSelectDialog;
  @InjectView(R.id.domain_checkout_dialog) protected CheckoutDialog checkoutDialog;
  @InjectView(R.id.about_dialog) protected AboutDialog aboutDialog;
  @InjectView(R.id.dialog_domain_manager) protected DomainManagerDialog domainManagerDialog;
  @InjectView(R.id.dialog_edit_domain) protected DomainEditorDialog domainEditorDialog;

  public DialogNavigator(Context context) {
    this(context, null);
  }

  public DialogNavigator(Context context, AttributeSet attrs) {
    super(context, attrs);
    // With attachToRoot true, inflate adds the layout's views to this navigator and returns this
    // navigator itself, so content and this are the same view.
    View content = LayoutInflater.from(context).inflate(R.layout.dialog_navigator, this, true);
    ButterKnife.inject(this, content);
    ottoGarage = new OttoGarage();
    bus.register(ottoGarage);
    // Must follow inject: before it every dialog field is null and the list would hold nulls.
    dialogs = Arrays.asList(
        domainSearchDialog,
        publishIntroDialog,
        planSelectDialog,
        checkoutDialog,
        billingDialog,
        aboutDialog,
        domainManagerDialog,
        domainEditorDialog);
    bus.post(new DialogsInflatedEvent());
  }

  @OnClick(R.id.button_about_back)
  public void onAboutBackClicked() {
    bus.post(new EditViewOrchestrator.HideDialogsAndShowMissionControlEvent());
  }

  @OnClick(R.id.button_domain_manager_back)
  public void cancelDomainManager() {
    navigateBack();
    hideKeyboard();
  }

  @OnClick(R.id.button_domain_search_back)
  public void cancelDomainSearch() {
    domainSearchDialog.setFocused(false);
    navigateBack();
    hideKeyboard();
  }

  @OnClick(R.id.button_domain_change_back)
  public void cancelEditDomain() {
    navigateBack();
    hideKeyboard();
  }

  @OnClick(R.id.button_domain_confirm_back)
  public void cancelPublish() {
    navigateBack();
  }

  /**
   * From the about dialog, back returns to mission control, matching its back button; from any
   * other dialog it pops one level or closes the dialogs.
   */
  public void back() {
    if (focusedDialog == aboutDialog) {
      onAboutBackClicked();
    } else {
      navigateBack();
    }
  }

  /**
   * Shared by both purchase-cancel events: the checkout form is cleared before the navigator
   * returns to the dialog that opened it.
   */
  private void purchaseCanceled() {
    checkoutDialog.reset();
    hideKeyboard();
    navigateBack();
  }

  private void hideKeyboard() {
    AndroidUtils.hideKeyboard(getContext(), this);
  }

  /**
   * Once the stack is cleared, the next navigateBack posts HideDialogsEvent rather than returning
   * to a dialog from before the reset.
   */
  private void resetDialogs() {
    domainSearchDialog.resetSearch();
    checkoutDialog.reset();
    planSelectDialog.reset();
    navigationStack.clear();
    for (View dialog : dialogs) {
      dialog.setTranslationX(0);
    }
  }

  // Hide all dialogs except for the given one
  private void setDialogVisible(View activeDialog) {
    focusedDialog = activeDialog;
    for (View dialog : dialogs) {
      if (dialog.equals(activeDialog)) {
        // Alpha is forced to 1 because swapDialogs leaves an incoming dialog at 0 until its
        // delayed fade runs.
        dialog.setVisibility(VISIBLE);
        dialog.setAlpha(1.0f);
      } else {
        dialog.setVisibility(GONE);
      }
    }
  }

  private void navigateForward(View destination) {
    // Example: with the domain manager shown and an empty stack, opening the editor pushes the
    // manager; the editor's back button pops it, and a second back finds the stack empty and
    // closes the dialogs.
    navigationStack.push(focusedDialog);
    swapDialogs(focusedDialog, destination, true);
  }

  private void navigateBack() {
    if (navigationStack.isEmpty()) {
      bus.post(new EditViewOrchestrator.HideDialogsEvent());
    } else {
      View destination = navigationStack.pop();
      swapDialogs(focusedDialog, destination, false);
    }
  }

  private void swapDialogs(View currentDialog, final View nextDialog, boolean forward) {
    // focusedDialog changes at once, before any animation ends, so a back press mid-transition
    // works from the incoming dialog.
    focusedDialog = nextDialog;
    nextDialog.setTranslationX(0);
    nextDialog.setVisibility(VISIBLE);
    nextDialog.setAlpha(0f);
    // The incoming dialog starts transparent, waits 100 ms, then fades in over 200 ms, reaching
    // full opacity about 300 ms after the swap, while the outgoing dialog is handed to animateAway
    // with the same direction flag.
    handler.postDelayed(() -> {
      nextDialog.animate().alpha(1.0f).setDuration(DURATION_QUICK).start();
    }, 100);
    AnimationUtils.animateAway(currentDialog, forward, DURATION_QUICK);
  }

  /**
   * Until this runs, the bus keeps the OttoGarage registered and goes on delivering events to this
   * navigator.
   */
  public void release() {
    bus.unregister(ottoGarage);
  }

  public void showAboutDialog() {
    eventTracker.recordView("ABOUT");
    setDialogVisible(aboutDialog);
  }

  public void showBillingDialog() {
    eventTracker.recordView("billing");
    setDialogVisible(billingDialog);
    billingDialog.setup();
  }

  public void showPlanSelectDialog() {
    eventTracker.recordView("planSelect");
    setDialogVisible(planSelectDialog);
    planSelectDialog.setupForSite();
  }

  public void showDomainManager() {
    eventTracker.recordView("domainManager");
    LOG.debug("Show domain manager");
    domainManagerDialog.setup();
    setDialogVisible(domainManagerDialog);
  }

  /**
   * Runs resetDialogs after delay milliseconds on the thread whose looper the handler was created
   * with.
   */
  public void reset(int delay) {
    handler.postDelayed(() -> resetDialogs(), delay);
  }

  //
  // Otto Block
  //

  private class OttoGarage {

    /**
     * Subscribers live in this inner class so that only it is registered on the bus; each handler
     * works on the navigator's dialogs directly. A domain picked in search opens plan select for
     * that domain.
     */
    @Subscribe
    public void on(SearchDomainListAdapter.DomainSelectedEvent event) {
      eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK, "domainSearch_searchResultCell");
      eventTracker.recordView("domainSummary");
      hideKeyboard();
      planSelectDialog.setupForDomain(event.domain);
      navigateForward(planSelectDialog);
    }

    @Subscribe
    public void on(CheckoutDialog.DomainPurchaseCanceledEvent event) {
      purchaseCanceled();
    }

    @Subscribe
    public void on(CheckoutDialog.SitePurchaseCanceledEvent event) {
      purchaseCanceled();
    }

    @Subscribe
    public void on(SwitchFromDomainManagerToDomainSearchEvent event) {
      eventTracker.recordView("domainSearch");
      domainSearchDialog.setFocused(true);
      domainSearchDialog.setup();
      navigateForward(domainSearchDialog);
      // Focus is requested after navigateForward has made the search dialog visible.
      domainSearchDialog.getFocus();
    }

    @Subscribe
    public void on(TheMainActivity.LogoutEvent event) {
      Log.d("LOGOUT", "logout dialogs");
      resetDialogs();
    }

    @Subscribe
    public void on(PlanSelectDialog.CheckoutClickedEvent event) {
      eventTracker.recordView("paymentForm");
      checkoutDialog.setupForSite(event.product);
      navigateForward(checkoutDialog);
    }

    @Subscribe
    public void on(PlanSelectDialog.DomainCheckoutClickedEvent event) {
      eventTracker.recordView("domainPaymentForm");
      checkoutDialog.setupForDomain(event.domain);
      navigateForward(checkoutDialog);
    }

    @Subscribe
    public void on(SwitchFromDomainManagerToCheckoutEvent event) {
      planSelectDialog.setupForSite();
      navigateForward(planSelectDialog);
    }

    @Subscribe
    public void on(SwitchFromBillingToDomainManagerEvent event) {
      domainManagerDialog.setup();
      navigateForward(domainManagerDialog);
    }

    @Subscribe
    public void on(SwitchFromDomainManagerToEditDomainEvent event) {
      domainEditorDialog.setup();
      navigateForward(domainEditorDialog);
      domainEditorDialog.getFocus();
    }

    @Subscribe
    public void on(SwitchFromEditDomainToDomainManagerEvent event) {
      // The manager's list is updated with the edited identifier before popping the stack reveals
      // the manager again.
      domainManagerDialog.updatePurchasedDomainsView(event.identifier);
      navigateBack();
      hideKeyboard();
    }
  }

  //
  // Events
  //

  public static class SwitchFromEditDomainToDomainManagerEvent {

    public final String identifier;

    public SwitchFromEditDomainToDomainManagerEvent(String identifier) {
      this.identifier = identifier;
    }
  }

  /**
   * Marker events with no fields: the type alone selects its OttoGarage handler.
   */
  public static class SwitchFromDomainManagerToEditDomainEvent {

  }

  public static class SwitchFromBillingToDomainManagerEvent {

  }

  public static class SwitchFromDomainManagerToCheckoutEvent {

  }

  public static class SwitchFromDomainManagerToDomainSearchEvent {

  }

  public static class DialogsInflatedEvent {

  }
}
