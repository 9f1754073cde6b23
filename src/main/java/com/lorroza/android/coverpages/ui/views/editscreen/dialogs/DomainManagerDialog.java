/*
 * Presents the domains of the current cover page's site as a RelativeLayout and handles the
 * actions on them. setup shows the spinner, refreshes purchased domains, offerings and discount
 * status through DomainManager, then renderDomains reads the locally stored list and creates or
 * updates the adapter. Adapter callbacks drive navigation by posting bus events: editing,
 * searching (only for an ACTIVE site, otherwise a subscribe prompt that leads to checkout) and
 * cancelling, which asks for confirmation, calls DomainManager and renders again. Each alert posts
 * HideEverythingEvent before it shows and UnhideEverythingEvent on dismiss. Auth failures are
 * passed to the main activity as AuthExceptionEvent, and other failures show a toast.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.dialogs;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.business.BillingManager;
import com.lorroza.android.coverpages.business.BusinessDepot;
import com.lorroza.android.coverpages.business.CoverPagesEventTracker;
import com.lorroza.android.coverpages.business.CurrentCoverPageManager;
import com.lorroza.android.coverpages.business.DomainManager;
import com.lorroza.android.coverpages.db.ProductsStore;
import com.lorroza.android.coverpages.db.SiteStore;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.external.model.ManagedDomain;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.otto.HideMainSpinnerEvent;
import com.lorroza.android.coverpages.otto.ShowMainSpinnerEvent;
import com.lorroza.android.coverpages.ui.activities.TheMainActivity;
import com.lorroza.android.coverpages.ui.adapters.ManagedDomainListAdapter;
import com.lorroza.android.coverpages.ui.components.Alert;
import com.lorroza.android.coverpages.ui.helpers.AuthExceptionHelper;
import com.lorroza.android.coverpages.ui.uidepot.EditViewOrchestrator;
import com.lorroza.android.coverpages.ui.views.editscreen.alerts.CancelDomainAlert;
import com.lorroza.android.coverpages.ui.views.editscreen.alerts.CancellationSuccessAlert;
import com.lorroza.android.coverpages.util.DomainUtils;
import com.lorroza.android.coverpages.util.ToastUtils;
import com.lorroza.android.coverpages.util.functional.Lists;
import com.lorroza.android.squarespaceapi.Site;
import com.lorroza.android.squarespaceapi.model.SiteStatus;
import com.squareup.otto.Bus;

import java.util.List;

import rx.Completable;
import rx.android.schedulers.AndroidSchedulers;

public class DomainManagerDialog extends RelativeLayout {

  /**
   * Set by ButterKnife.inject in the constructor, so it is null until then and again after the
   * injector's reset.
   */
  @InjectView(R.id.purchased_domain_list) protected RecyclerView purchasedList;

  /**
   * Created on the first renderDomains call; every later render reuses it through update instead
   * of replacing it.
   */
  private ManagedDomainListAdapter adapter;

  private final static Logger LOG = new Logger(DomainManagerDialog.class);

  /**
   * Each collaborator is taken from a depot once per instance as the fields initialise, which
   * happens before the constructor body, so bus is already set when the constructor registers with
   * it.
   */
  final Bus bus = InternalDepot.get().bus;
  private final SiteStore siteStore = StoreDepot.get().siteStore;
  private final DomainManager domainManager = BusinessDepot.get().domainManager;
  private final BillingManager billingManager = BusinessDepot.get().billingManager;
  private final ProductsStore productsStore = StoreDepot.get().productsStore;
  final CoverPagesEventTracker eventTracker = BusinessDepot.get().coverPagesEventTracker;
  private CurrentCoverPageManager currentCoverPageManager = BusinessDepot.get().currentCoverPageManager;

  public DomainManagerDialog(Context context) {
    // Delegates with null attributes, so the same inflation, injection and list setup run for
    // code-built instances.
    this(context, null);
  }

  public DomainManagerDialog(Context context, AttributeSet attrs) {
    super(context, attrs);

    // Inflating with attachToRoot true must come before ButterKnife.inject, because the injector
    // looks up purchased_domain_list among this view's children and fails if it is not there.
    LayoutInflater.from(context).inflate(R.layout.dialog_domain_manager, this, true);
    ButterKnife.inject(this);
    bus.register(this);

    // A vertical, non-reversed list: the first domain in the adapter appears at the top.
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    purchasedList.setLayoutManager(layoutManager);
  }

  /**
   * Shown when the user searches domains for a site whose status is not ACTIVE; the positive
   * button leads to goToCheckout.
   */
  final void showPurchaseAlert() {
    Alert alert = new Alert(getContext());
    alert.showEditField = false;
    alert.negativeText = "CANCEL";
    alert.positiveText = "SUBSCRIBE";
    alert.showTitle = false;
    alert.message = "Subscribe to a paid plan to purchase custom domains. Get a free domain with an annual plan.";
    bus.post(new EditViewOrchestrator.HideEverythingEvent());
    alert.onDismiss = () -> bus.post(new EditViewOrchestrator.UnhideEverythingEvent());
    alert.onPositive = this::goToCheckout;
    alert.show();
  }

  /**
   * When products are already cached, it switches to checkout at once; otherwise it shows the
   * spinner, refreshes products for the current site, and switches only after the refresh
   * succeeds.
   */
  private void goToCheckout() {
    if (productsStore.getProducts() != null) {
      bus.post(new DialogNavigator.SwitchFromDomainManagerToCheckoutEvent());
    } else {
      bus.post(new ShowMainSpinnerEvent());
      billingManager.refreshProducts(getCurrentSite().identifier)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe((res) -> {
            bus.post(new HideMainSpinnerEvent());
            bus.post(new DialogNavigator.SwitchFromDomainManagerToCheckoutEvent());
          }, (t) -> {
            // An auth error is handed to the main activity; any other error hides the spinner and
            // shows a connection toast, leaving the dialog where it is.
            if (AuthExceptionHelper.isAuthException(t)) {
              bus.post(new TheMainActivity.AuthExceptionEvent());
            } else {
              bus.post(new HideMainSpinnerEvent());
              ToastUtils.show(getContext(), R.string.error_connect);
            }
          });
    }
  }

  /**
   * Shows the spinner, then loads purchased domains, offerings and discount status together.
   * Nothing is shown or loaded when there is no current site.
   */
  public void setup() {
    // With no current site, none of the three loads run and no spinner appears.
    Site site = getCurrentSite();
    if (site != null) {
      bus.post(new ShowMainSpinnerEvent());
      // merge completes only after all three complete and fails on the first error. doOnTerminate
      // comes before observeOn, so the spinner is hidden on whichever thread terminates.
      Completable.merge(
          domainManager.getPurchasedDomains(),
          domainManager.updateDomainOfferings(),
          domainManager.updateDomainDiscountStatus())
          .doOnTerminate(() -> bus.post(new HideMainSpinnerEvent()))
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(this::renderDomains, (err) -> {
            LOG.error("Error updating domains", err);
            if (AuthExceptionHelper.isAuthException(err)) {
              bus.post(new TheMainActivity.AuthExceptionEvent());
            } else {
              // A non-auth failure also closes the dialogs, so the user is not left with a list
              // that was never loaded.
              ToastUtils.show(getContext(), getContext().getString(R.string.error_domain_connect));
              bus.post(new EditViewOrchestrator.HideDialogsEvent());
            }
          });
    }
  }

  /**
   * The list comes from local storage rather than from the network results, so it reflects
   * whatever the preceding DomainManager calls stored.
   */
  private void renderDomains() {
    List<ManagedDomain> managedDomains = getManagedDomains();
    if (adapter == null) {
      adapter = new ManagedDomainListAdapter(getContext(), managedDomains, listCallbacks());
      purchasedList.setAdapter(adapter);
    } else {
      adapter.update(managedDomains);
    }
  }

  private List<ManagedDomain> getManagedDomains() {
    return domainManager.fetchDomainsFromLocal();
  }

  /**
   * A fresh callbacks object is built on each call, but only the one passed when the adapter is
   * first created is used.
   */
  private ManagedDomainListAdapter.DomainListCallbacks listCallbacks() {
    return new ManagedDomainListAdapter.DomainListCallbacks() {

      @Override public void editSquarespaceDomain() {
        eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK, "domain_edit");
        bus.post(new DialogNavigator.SwitchFromDomainManagerToEditDomainEvent());
      }

      @Override public void cancelDomain(ManagedDomain domain) {
        CancelDomainAlert alert = new CancelDomainAlert(getContext());
        alert.onDismiss = () -> bus.post(new EditViewOrchestrator.UnhideEverythingEvent());
        bus.post(new EditViewOrchestrator.HideEverythingEvent());
        alert.onPositive = () -> cancelDomainSubscription(domain);
        alert.show();
      }

      @Override public void searchDomains() {
        // ACTIVE opens domain search; any other status shows the subscribe prompt instead.
        if (getCurrentSite().siteStatus == SiteStatus.ACTIVE) {
          bus.post(new DialogNavigator.SwitchFromDomainManagerToDomainSearchEvent());
        } else {
          showPurchaseAlert();
        }
      }
    };
  }

  final void cancelDomainSubscription(ManagedDomain domain) {
    bus.post(new ShowMainSpinnerEvent("Canceling domain..."));
    eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK, "domain_subscriptionCancel");
    // Here doOnTerminate follows observeOn, so the spinner is hidden on the main thread, before
    // the success alert or the error toast appears.
    domainManager.cancelDomain(domain)
        .observeOn(AndroidSchedulers.mainThread())
        .doOnTerminate(() -> bus.post(new HideMainSpinnerEvent()))
        .subscribe(() -> {
          showCancellationSuccessAlert();
          // Re-reads the local list after the cancellation so the adapter shows what cancelDomain
          // left in storage.
          renderDomains();
        }, err -> {
          if (AuthExceptionHelper.isAuthException(err)) {
            bus.post(new TheMainActivity.AuthExceptionEvent());
          } else {
            // Only non-auth errors are logged here, whereas setup logs every error before deciding
            // how to handle it.
            LOG.error("Error canceling domain", err);
            ToastUtils.show(getContext(), getContext().getString(R.string.error_domain_cancel));
          }
        });
  }

  private void showCancellationSuccessAlert() {
    String message = getContext().getString(R.string.domain_cancellation_successful);
    CancellationSuccessAlert alert = new CancellationSuccessAlert(getContext(), message);
    alert.onDismiss = () -> bus.post(new EditViewOrchestrator.UnhideEverythingEvent());
    bus.post(new EditViewOrchestrator.HideEverythingEvent());
    alert.show();
  }

  /**
   * Returns null when there is no cover page or it has no website; otherwise it returns whatever
   * the site store holds for that website id.
   */
  final Site getCurrentSite() {
    CoverPage coverPage = currentCoverPageManager.getCoverPage();
    return coverPage != null && coverPage.hasWebsite() ? siteStore.getSiteByWebsiteId(coverPage.getWebsiteId()) : null;
  }

  /**
   * Renames matching domains for a new site identifier in the displayed list only; the names go on
   * the results of domain.copy(), and the stored list is left untouched.
   */
  public void updatePurchasedDomainsView(String newIdentifier) {
    List<ManagedDomain> managedDomains = getManagedDomains();
    List<ManagedDomain> newDomains = Lists.map(managedDomains, domain -> {
      if (DomainUtils.isSquarespaceDomain(domain.name)) {
        // For example, identifier "mysite" gives "mysite.lorroza.com". Non-Squarespace domains
        // pass through unchanged.
        String newName = newIdentifier + ".lorroza.com";
        ManagedDomain newDomain = domain.copy();
        newDomain.name = newName;
        return newDomain;
      }
      return domain;
    });

    // Needs an adapter that renderDomains has already created.
    adapter.update(newDomains);
  }

}
