/*
 * Coordinates domain operations for the current cover-page site by calling the remote domain and
 * cover-page clients on the io scheduler, then either writing the results into local stores or
 * posting them as Otto bus events. Each remote call finds the current site in two steps: it reads
 * the current cover page's website id, then looks up the site by that id. It sends that site's
 * identifier along with the stored auth token. Domain search and job start are triggered by bus
 * events, and a started job is polled every second until it ends. Most public methods return
 * Completables or Singles whose remote work runs only once they are subscribed.
 */
package com.lorroza.android.coverpages.business;

import com.lorroza.android.commons.thread.ErrorableListener;
import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.db.AccountStore;
import com.lorroza.android.coverpages.db.DomainContactStore;
import com.lorroza.android.coverpages.db.DomainDiscountStore;
import com.lorroza.android.coverpages.db.DomainOfferingStore;
import com.lorroza.android.coverpages.db.ManagedDomainStore;
import com.lorroza.android.coverpages.db.SiteStore;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.db.storetemplates.SingleItemStoreReader;
import com.lorroza.android.coverpages.db.storetemplates.SingleItemStoreWriter;
import com.lorroza.android.coverpages.external.CoverPageClient;
import com.lorroza.android.coverpages.external.DomainClient;
import com.lorroza.android.coverpages.external.ExternalDepot;
import com.lorroza.android.coverpages.external.job.FetchBillingStuffJob;
import com.lorroza.android.coverpages.external.job.JobScheduler;
import com.lorroza.android.coverpages.external.model.BillingInfo;
import com.lorroza.android.coverpages.external.model.DomainJobResult;
import com.lorroza.android.coverpages.external.model.DomainOffering;
import com.lorroza.android.coverpages.external.model.JobStatus;
import com.lorroza.android.coverpages.external.model.ManagedDomain;
import com.lorroza.android.coverpages.external.model.Subscription;
import com.lorroza.android.coverpages.otto.DomainEvents;
import com.lorroza.android.coverpages.util.DomainUtils;
import com.lorroza.android.coverpages.util.functional.Lists;
import com.lorroza.android.squarespaceapi.Site;
import com.lorroza.android.squarespaceapi.model.PageResponse;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.schedulers.Schedulers;

public class DomainManager {

  /**
   * Milliseconds between job status polls; interval also waits this long before the first poll.
   */
  private static final int JOB_POLLING_INTERVAL = 1000;

  private static final Logger LOG = new Logger(DomainManager.class);

  private final AccountStore accountStore = StoreDepot.get().accountStore;
  private final SiteStore siteStore = StoreDepot.get().siteStore;
  private final CoverPageClient coverPageClient = ExternalDepot.get().coverPageClient;
  private final DomainClient domainClient = ExternalDepot.get().domainClient;
  private final JobScheduler jobScheduler = ExternalDepot.get().jobScheduler;
  private final DomainContactStore domainContactStore = StoreDepot.get().domainContactStore;
  private final DomainOfferingStore domainOfferingsStore = StoreDepot.get().domainOfferingStore;
  private final DomainDiscountStore domainDiscountStore = StoreDepot.get().domainDiscountStore;
  private final ManagedDomainStore managedDomainStore = StoreDepot.get().managedDomainStore;
  private final SingleItemStoreReader<CoverPage> currentCoverPageReader =
      new SingleItemStoreReader<>(StoreDepot.get().currentCoverPageStore);
  private final SingleItemStoreWriter<DomainContact> domainContactWriter;
  private final Bus bus;

  DomainManager(Bus bus) {
    this.bus = bus;
    bus.register(this);
    domainContactWriter = new SingleItemStoreWriter<>(domainContactStore);
  }

  public AccountStore getAccountStore() {
    return accountStore;
  }

  /**
   * Replaces the stored offerings list with the server's list for the current site; a client
   * exception reaches subscribers as onError and leaves the store untouched.
   */
  public Completable updateDomainOfferings() {
    return Completable.fromCallable(() -> {
        List<DomainOffering> domainOfferings =
            domainClient.getDomainOfferings(
                getCurrentSiteIdentifier(),
                getAuthToken()
            );
        domainOfferingsStore.setItem(domainOfferings);
        return null;
      })
      .subscribeOn(Schedulers.io());
  }

  /**
   * Results never return to the poster of the request; they arrive later as a
   * DomainSearchResultsEvent or a DomainSearchFailedEvent.
   */
  @Subscribe
  public void on(DomainEvents.RequestDomainSearchEvent event) {
    DomainSearchRequest request = event.request;
    searchDomains(request.searchTerm, request.pageSize, request.offset);
  }

  /**
   * pageSize and offset are passed through unchanged for paging, and the search term is echoed in
   * the result event so listeners can tell which query the results belong to.
   */
  private void searchDomains(final String searchTerm, final int pageSize, final int offset) {
    Single
      .fromCallable(() ->
          domainClient.searchDomains(
              getCurrentSiteIdentifier(),
              getAuthToken(),
              searchTerm,
              pageSize,
              offset
          )
      )
      .subscribeOn(Schedulers.io())
      .subscribe(
          response -> bus.post(new DomainEvents.DomainSearchResultsEvent(searchTerm, response)),
          throwable -> {
            LOG.error("Error searching domains", throwable);
            bus.post(new DomainEvents.DomainSearchFailedEvent(throwable));
          }
      );
  }

  /**
   * The server answers the rename with a new auth token, which the Single emits. The token and
   * local site are updated in doOnSuccess, so if the remote call throws, both stay as they were.
   */
  public Single<String> updateSiteIdentifier(String newIdentifier) {
    return Single
      .fromCallable(() ->
          coverPageClient.updateSiteIdentifier(
              getCurrentSiteIdentifier(),
              accountStore.getAuthToken(),
              newIdentifier
          )
      )
      .subscribeOn(Schedulers.io())
      .doOnSuccess(newAuthToken -> {
        accountStore.storeAuthToken(newAuthToken);
        Site site = getCurrentSite();
        final Site newSite;
        // A Squarespace-hosted primary domain follows the identifier, so "mysite" becomes
        // "mysite.lorroza.com"; a custom domain is kept as it is.
        if (DomainUtils.isSquarespaceDomain(site.primaryDomain)) {
          String primaryDomain = newIdentifier + ".lorroza.com";
          newSite = new Site(
              site.websiteId,
              newIdentifier,
              site.title,
              primaryDomain,
              Site.SiteType.COVER_PAGE
          );
        } else {
          newSite = new Site(
              site.websiteId,
              newIdentifier,
              site.title,
              site.primaryDomain,
              Site.SiteType.COVER_PAGE
          );
        }
        // siteStatus is not a constructor argument, so it must be copied explicitly or the saved
        // site would lose it.
        newSite.siteStatus = site.siteStatus;
        LOG.debug("Replacing with new identifier: " + newSite.toString());
        // The rebuilt site keeps the original websiteId, which is the key getCurrentSite looks
        // sites up by, so later calls send the new identifier.
        siteStore.save(newSite);
      });
  }

  /**
   * Forwards fetched billing info to the bus as a BillingUpdatedEvent; errors are only logged and
   * produce no event.
   */
  private ErrorableListener<BillingInfo> billingListener() {
    return new ErrorableListener<BillingInfo>() {

      @Override
      public void onSuccess(BillingInfo billingInfo) {
        bus.post(new DomainEvents.BillingUpdatedEvent(billingInfo));
      }

      @Override
      public void onError(Exception exception) {
        LOG.error("error updating billing info", exception);
      }
    };
  }

  /**
   * The first three steps run immediately at call time, not on subscribe. They stamp the contact
   * with the current website id, mark it defaultedData and store it locally, before the remote
   * save is attempted or known to succeed. The Single emits whatever the client returns.
   */
  public Single<DomainContact> setDomainContact(final DomainContact domainContact) {
    domainContact.websiteId = getCurrentSite().websiteId;
    domainContact.defaultedData = true;
    domainContactWriter.setItem(domainContact);
    return
      Single
        .fromCallable(() ->
            domainClient.setDomainContact(
                getCurrentSiteIdentifier(),
                getAuthToken(),
                domainContact
            )
        )
        .subscribeOn(Schedulers.io());
  }

  /**
   * On success the returned job id is handed to pollDomainJob. If the start call fails, a
   * DomainJobFinishedEvent with a null result is posted, the same event the polling error path
   * uses, so listeners must read null as failure.
   */
  @Subscribe
  public void on(DomainEvents.RequestStartDomainJobEvent event) {
    Single
      .fromCallable(() ->
          domainClient.startDomainJob(
              getCurrentSiteIdentifier(),
              getAuthToken(),
              event.domainContactId,
              event.domain
          )
      )
      .subscribeOn(Schedulers.io())
      .subscribe(
          jobId -> pollDomainJob(jobId),
          throwable -> bus.post(new DomainEvents.DomainJobFinishedEvent(null))
      );
  }

  /**
   * takeUntil passes the terminal result downstream and then completes, which stops the interval.
   * For example, statuses PENDING, PENDING, SUCCESS mean three polls about one second apart and
   * three handleJobResult calls, and only the third posts. Any exception thrown by poll ends
   * polling and posts a null result.
   */
  private void pollDomainJob(String jobId) {
    Observable
      .interval(JOB_POLLING_INTERVAL, TimeUnit.MILLISECONDS, Schedulers.io())
      .map(tick -> poll(jobId))
      // stop polling once the job has finished either way
      .takeUntil(result ->
          result.jobStatus == JobStatus.SUCCESS || result.jobStatus == JobStatus.FAILURE)
      .subscribeOn(Schedulers.io())
      .subscribe(
          result -> handleJobResult(result),
          throwable -> {
            LOG.error("Error checking job result", throwable);
            bus.post(new DomainEvents.DomainJobFinishedEvent(null));
          }
      );
  }

  public List<ManagedDomain> fetchDomainsFromLocal() {
    return managedDomainStore.getAll();
  }

  /**
   * Checked exceptions are wrapped so the call can run inside map; the RuntimeException travels to
   * the stream's error handler.
   */
  private DomainJobResult poll(String jobId) {
    try {
      return domainClient.checkJobStatus(getCurrentSiteIdentifier(), getAuthToken(), jobId);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Runs on every poll result; non-terminal statuses are only logged. Both SUCCESS and FAILURE
   * post the result and schedule a FetchBillingStuffJob.
   */
  final void handleJobResult(DomainJobResult result) {
    JobStatus jobStatus = result.jobStatus;
    LOG.debug("Polled domain job, status: " + jobStatus.name());
    if (jobStatus == JobStatus.SUCCESS || jobStatus == JobStatus.FAILURE) {
      bus.post(new DomainEvents.DomainJobFinishedEvent(result));
      jobScheduler.schedule(new FetchBillingStuffJob());
    }
  }

  /**
   * Mirrors the server's purchased-domain list into the local store. The store is cleared only
   * after the fetch returns, so a failed fetch keeps the old list. A failure while saving,
   * however, leaves the store partly filled.
   */
  public Completable getPurchasedDomains() {
    return Completable
        .fromCallable(() -> {
          List<ManagedDomain> purchasedDomains =
              domainClient.getPurchasedDomains(
                  getCurrentSiteIdentifier(),
                  getAuthToken()
              );
          managedDomainStore.clear();
          for (ManagedDomain managedDomain : purchasedDomains) {
            managedDomainStore.save(managedDomain);
          }
          return null;
        })
        .subscribeOn(Schedulers.io());
  }

  /**
   * The local delete happens in doOnCompleted, so it runs only if the remote cancel returned
   * without throwing.
   */
  public Completable cancelDomain(ManagedDomain domain) {
    return Completable
        .fromAction(() -> cancelDomain(domain.id))
        .doOnCompleted(() -> managedDomainStore.delete(domain))
        .subscribeOn(Schedulers.io());
  }

  /**
   * Fetches the current purchased domains and picks the one whose name exactly equals the
   * subscription's domain name, with case-sensitive matching. It then cancels that domain remotely
   * and removes it locally, in that order.
   */
  public Completable cancelDomainSubscription(Subscription subscription) {
    return Completable
        .fromAction(() -> {
          try {
            List<ManagedDomain> purchasedDomains =
                domainClient.getPurchasedDomains(
                    getCurrentSiteIdentifier(),
                    getAuthToken()
                );
            ManagedDomain domain = Lists.find(purchasedDomains,
                purchasedDomain -> purchasedDomain.name.equals(subscription.domainName));

            cancelDomain(domain.id);
            managedDomainStore.delete(domain);
          } catch (Exception e) {
            throw new RuntimeException(e);
          }
        })
        .subscribeOn(Schedulers.io());
  }

  /**
   * Makes a blocking remote call on the caller's thread; checked failures are rethrown as
   * RuntimeException.
   */
  public void cancelDomain(String domainId) {
    try {
      domainClient.cancelDomain(
          getCurrentSiteIdentifier(),
          getAuthToken(),
          domainId
      );
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
  /**
   * The lookup runs again on every request, so a change to the current cover page applies to the
   * next remote call.
   */
  private Site getCurrentSite() {
    return siteStore.getSiteByWebsiteId(
        currentCoverPageReader.getItem().getWebsiteId()
    );
  }

  /**
   * Stores the server's boolean discount flag for the current site, replacing any earlier value.
   */
  public Completable updateDomainDiscountStatus() {
    return Completable
        .fromCallable(() -> {
          boolean discount = domainClient.getDomainDiscountStatus(getCurrentSiteIdentifier(), getAuthToken());
          domainDiscountStore.setItem(discount);
          return null;
        })
        .subscribeOn(Schedulers.io());
  }

  private String getCurrentSiteIdentifier() {
    return getCurrentSite().identifier;
  }

  private String getAuthToken() {
    return accountStore.getAuthToken();
  }

  /**
   * Returns the locally stored contact, which setDomainContact writes before its remote call, so
   * it may hold a contact the server never accepted.
   */
  public DomainContact getDomainContact() {
    return domainContactWriter.getItem();
  }
}
