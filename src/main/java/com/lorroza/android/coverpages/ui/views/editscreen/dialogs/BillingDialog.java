/*
 * Shows billing details for the current cover page's site. setup fetches every subscription, and
 * render picks out the website subscription and the domain subscriptions to fill the text views.
 * Cancelling the website subscription goes through a confirmation alert: non-monthly plans first
 * fetch a refund preview, and the cancel call is followed by a success alert. Spinner, hiding
 * other UI, auth failures and closing the dialog are all requested by posting events on the shared
 * bus. websiteSubscription is assigned only in render, so the cancel handlers depend on a
 * successful setup having run first.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.dialogs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.business.BillingManager;
import com.lorroza.android.coverpages.business.BusinessDepot;
import com.lorroza.android.coverpages.business.CoverPagesEventTracker;
import com.lorroza.android.coverpages.business.CurrentCoverPageManager;
import com.lorroza.android.coverpages.db.SiteStore;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.external.model.ProductType;
import com.lorroza.android.coverpages.external.model.Subscription;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.otto.HideMainSpinnerEvent;
import com.lorroza.android.coverpages.otto.ShowMainSpinnerEvent;
import com.lorroza.android.coverpages.ui.activities.TheMainActivity;
import com.lorroza.android.coverpages.ui.components.Alert;
import com.lorroza.android.coverpages.ui.helpers.AuthExceptionHelper;
import com.lorroza.android.coverpages.ui.uidepot.EditViewOrchestrator;
import com.lorroza.android.coverpages.ui.uidepot.Toaster;
import com.lorroza.android.coverpages.ui.views.editscreen.alerts.CancellationSuccessAlert;
import com.lorroza.android.coverpages.util.AndroidUtils;
import com.lorroza.android.coverpages.util.MoneyUtils;
import com.lorroza.android.coverpages.util.ToastUtils;
import com.lorroza.android.coverpages.util.functional.Lists;
import com.lorroza.android.squarespaceapi.Site;
import com.squareup.otto.Bus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class BillingDialog extends FrameLayout {

  /**
   * Full month name, day without zero padding, then four-digit year.
   */
  private static final String DATE_FORMAT = "MMMM d, yyyy";
  private static final Logger LOG = new Logger(BillingDialog.class);

  private final Bus bus;
  private final CurrentCoverPageManager currentCoverPageManager;
  private final BillingManager billingManager;
  private final SiteStore siteStore;
  private final CoverPagesEventTracker eventTracker;

  /**
   * SimpleDateFormat is not thread-safe; every use here is reached from callbacks observed on the
   * main thread.
   */
  private final SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT);

  @InjectView(R.id.website_subscription_info)
  protected TextView websiteSubscriptionInfo;
  @InjectView(R.id.domain_section)
  protected View domainsSection;
  @InjectView(R.id.domains_count)
  protected TextView domainCount;
  @InjectView(R.id.next_payment_title)
  protected TextView nextPayment;
  @InjectView(R.id.cycle_info)
  protected TextView billingCycle;
  @InjectView(R.id.online_since)
  protected TextView onlineSince;

  /**
   * Stays null until render runs with a cover page present; onCancelButtonClicked and
   * cancelSubscription dereference it without a check.
   */
  private Subscription websiteSubscription;
  private List<Subscription> subscriptions;

  public BillingDialog(Context context) {
    this(context, null);
  }

  public BillingDialog(Context context, AttributeSet attrs) {
    super(context, attrs);

    InternalDepot internalDepot = InternalDepot.get();
    bus = internalDepot.bus;
    currentCoverPageManager = BusinessDepot.get().currentCoverPageManager;
    billingManager = BusinessDepot.get().billingManager;
    siteStore = StoreDepot.get().siteStore;
    eventTracker = BusinessDepot.get().coverPagesEventTracker;

    // The layout must be inflated into this view before ButterKnife.inject, because inject looks
    // the ids up among these children.
    LayoutInflater.from(context).inflate(R.layout.dialog_billing, this, true);
    ButterKnife.inject(this);
    bus.register(this);
  }

  /**
   * The view is made fully transparent and stays hidden behind the spinner until render fades it
   * back in.
   */
  public void setup() {
    AndroidUtils.hideKeyboard(getContext(), this);

    // getSite dereferences the current cover page, so setup requires one to be set.
    String identifier = getSite().identifier;

    setAlpha(0);
    showSpinner();
    billingManager.getAllSubscriptions(identifier)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(subscriptions -> {
        hideSpinner();
        render(subscriptions);
      }, throwable -> {
        LOG.error("Error refreshing billing", throwable);

        // An auth failure only posts AuthExceptionEvent; only other failures hide the spinner,
        // show a toast and close the dialogs.
        if (AuthExceptionHelper.isAuthException(throwable)) {
          bus.post(new TheMainActivity.AuthExceptionEvent());
        } else {
          hideSpinner();
          ToastUtils.show(getContext(), getContext().getString(R.string.error_billing_connect));
          bus.post(new EditViewOrchestrator.HideDialogsEvent());
        }
      });
  }

  @OnClick(R.id.button_cancel_subscription)
  public void onCancelButtonClicked() {
    eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK, "billing_websiteSubscriptionCancel");

    // "P1M" is the ISO-8601 one-month period; such plans skip the remote preview, and a refund of
    // 0 leaves the refund sentence out of the alert.
    if (websiteSubscription.plan.billingPeriod.equals("P1M")) {
      // No refund for monthly subscription
      showCancellationAlert(0f);
    } else {
      // Remote call to calculate proper refund
      showSpinner();
      // The spinner is hidden on either outcome before observeOn, so those posts run on the thread
      // that emits, not necessarily the main thread.
      billingManager.previewCancellation(websiteSubscription)
        .doOnError(throwable -> hideSpinner())
        .doOnSuccess(ignored -> hideSpinner())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::showCancellationAlert, throwable -> {
          if (AuthExceptionHelper.isAuthException(throwable)) {
            bus.post(new TheMainActivity.AuthExceptionEvent());
          } else {
            ToastUtils.show(getContext(), R.string.error_billing_connect);
          }
        });
    }
  }

  /**
   * Example: with refund 12.5 the message is "You will be refunded " plus the formatted amount,
   * ".\n", then the accessibility sentence; with 0 or less, only the accessibility sentence.
   * Confirming runs cancelSubscription, keeping posts UnhideEverythingEvent, and the alert cannot
   * be dismissed otherwise.
   */
  final void showCancellationAlert(Float refund) {
    Alert alert = new Alert(getContext());
    alert.title = "Are you sure you want to cancel?";
    String refundString = "You will be refunded " + MoneyUtils.formatMoney(refund) + ".\n";
    String message = "Your cover page will no longer be publicly accessible.";
    if (refund > 0f) {
      message = refundString + message;
    }
    alert.message = message;
    alert.negativeText = "KEEP SUBSCRIPTION";
    alert.positiveText = "CANCEL SUBSCRIPTION";
    alert.onPositive = this::cancelSubscription;
    alert.onNegative = () -> bus.post(new EditViewOrchestrator.UnhideEverythingEvent());
    alert.showEditField = false;
    alert.cancelable = false;
    alert.show();
    bus.post(new EditViewOrchestrator.HideEverythingEvent());
  }

  /**
   * The main spinner carries a text label here. On success the success alert is shown before the
   * spinner is hidden. On a non-auth failure the hidden UI is restored so the user is back at the
   * billing screen.
   */
  private void cancelSubscription() {
    eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK, "billing_websiteSubscriptionCancelConfirm");
    bus.post(new EditViewOrchestrator.HideEverythingEvent());
    bus.post(new ShowMainSpinnerEvent("Canceling subscription..."));
    billingManager.cancelSubscription(websiteSubscription)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(() -> {
        showCancellationSuccessAlert(true);
        hideSpinner();
      }, throwable -> {
        if (AuthExceptionHelper.isAuthException(throwable)) {
          bus.post(new TheMainActivity.AuthExceptionEvent());
        } else {
          hideSpinner();
          ToastUtils.show(getContext(), getContext().getString(R.string.cancellation_failed));
          bus.post(new EditViewOrchestrator.UnhideEverythingEvent());
        }
      });
  }

  /**
   * forWebsite true picks the website message and also closes the dialogs on dismiss; false picks
   * the domain message and only restores hidden UI. The only caller here passes true.
   */
  private void showCancellationSuccessAlert(boolean forWebsite) {
    int stringRes = forWebsite ? R.string.website_cancellation_successful : R.string.domain_cancellation_successful;
    String message = getContext().getString(stringRes);
    CancellationSuccessAlert alert = new CancellationSuccessAlert(getContext(), message);
    alert.onDismiss = () -> {
      bus.post(new EditViewOrchestrator.UnhideEverythingEvent());
      if (forWebsite) {
        bus.post(new EditViewOrchestrator.HideDialogsEvent());
      }
    };
    bus.post(new EditViewOrchestrator.HideEverythingEvent());
    alert.show();
  }

  @OnClick(R.id.button_billing_back)
  public void onBackClicked() {
    bus.post(new EditViewOrchestrator.HideDialogsEvent());
  }

  /**
   * Without a current cover page, the view still fades in, but no field is filled and
   * websiteSubscription stays null.
   */
  private void render(final List<Subscription> subscriptions) {
    animate().alpha(1).setDuration(200).start();

    CoverPage coverPage = currentCoverPageManager.getCoverPage();
    if (coverPage != null) {
      this.subscriptions = subscriptions;
      this.websiteSubscription = Lists.find(subscriptions, input -> input.productType == ProductType.WEBSITE);
      renderWebsiteSubscription(websiteSubscription);
      renderDomains(Lists.filter(subscriptions, input -> input.productType == ProductType.DOMAIN));
    }
  }

  private void showEditCardScreen() {
    bus.post(new EditCreditCardButtonClickedEvent());
  }

  private void onSubscriptionUpdatedError(Throwable e) {
    LOG.debug("couldn't update subscription", e);
    bus.post(new Toaster.ToastEvent(getContext().getString(R.string.could_not_update_subscription)));
  }

  private void renderWebsiteSubscription(Subscription websiteSubscription) {
    // The label follows autorenew: a renewing plan shows its next charge, a non-renewing one its
    // end date.
    String s = websiteSubscription.autorenewEnabled ? "Next payment " : "Expires on ";
    nextPayment.setText(s);

    this.websiteSubscriptionInfo.setText(formatDateAndCharge(websiteSubscription));
    billingCycle.setText(websiteSubscription.plan.periodDisplayName);
    // "Online since" shows the site's creation date, not a subscription date.
    onlineSince.setText(formatter.format(getSite().createdOn));
  }

  /**
   * The dates are passed to new Date, so they are read as epoch milliseconds. With autorenew the
   * result is the renewal date, " - ", and the formatted charge. Otherwise billingCycleEndDate is
   * used when positive, and a value of 0 falls back to renewalDate.
   */
  private String formatDateAndCharge(Subscription sub) {
    if (sub.autorenewEnabled) {
      return formatter.format(new Date(sub.renewalDate)) + " - "
        + MoneyUtils.formatMoney(sub.nextChargeAmount.decimalValue);
    } else {
      return formatter.format(new Date(
        sub.billingCycleEndDate > 0 ? sub.billingCycleEndDate : sub.renewalDate));
    }
  }

  /**
   * Null or empty hides the whole section. Otherwise the label reads "1 Domain" for a count of 1
   * and, for example, "3 Domains" for 3. Tapping the section asks the navigator to switch to the
   * domain manager.
   */
  private void renderDomains(List<Subscription> domainSubscriptions) {
    if (domainSubscriptions == null || domainSubscriptions.isEmpty()) {
      domainsSection.setVisibility(GONE);
    } else {
      domainsSection.setVisibility(VISIBLE);
      int count = domainSubscriptions.size();
      String domainCountLabel = "";
      if (count == 1) {
        domainCountLabel = "1 Domain";
      } else {
        domainCountLabel = count + " Domains";
      }

      domainCount.setText(domainCountLabel);
      domainsSection.setOnClickListener(v ->
        bus.post(new DialogNavigator.SwitchFromBillingToDomainManagerEvent()));
    }
  }

  /**
   * Looks the site up by the cover page's website id; it throws if no cover page is current.
   */
  private Site getSite() {
    return siteStore.getSiteByWebsiteId(currentCoverPageManager.getCoverPage().getWebsiteId());
  }

  /**
   * The spinner is owned elsewhere; this view only requests it through the bus.
   */
  private void showSpinner() {
    bus.post(new ShowMainSpinnerEvent());
  }

  private void hideSpinner() {
    bus.post(new HideMainSpinnerEvent());
  }

  /**
   * Posted by showEditCardScreen; it carries no data, so subscribers react to its type alone.
   */
  public static class EditCreditCardButtonClickedEvent {
  }

}
