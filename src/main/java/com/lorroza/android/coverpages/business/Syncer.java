/*
 * Runs the account, purchase and site-sync flows against the remote service, keeping results in
 * the local stores taken from StoreDepot and reporting outcomes as bus events. Signup and login
 * pass the returned profile through pullCoverPagesAfterLogin, which saves the account and token
 * and then waits on a site pull job before emitting the profile. A purchase goes to the billing
 * manager; on success a poll job tracks the pending subscription, and its result either marks the
 * site active and schedules refresh jobs or posts a failure event. The constructor registers the
 * instance on the bus so the subscribed handlers receive password-recovery and finished-domain-job
 * events.
 */
package com.lorroza.android.coverpages.business;

import android.text.TextUtils;

import com.lorroza.android.commons.thread.ErrorableListener;
import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.db.AccountStore;
import com.lorroza.android.coverpages.db.SiteStore;
import com.lorroza.android.coverpages.db.SocialAccountStore;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.db.model.Profile;
import com.lorroza.android.coverpages.db.model.SquarespaceAccount;
import com.lorroza.android.coverpages.db.model.product.Product;
import com.lorroza.android.coverpages.external.CoverPageClient;
import com.lorroza.android.coverpages.external.CrashReportManager;
import com.lorroza.android.coverpages.external.ExternalDepot;
import com.lorroza.android.coverpages.external.job.DeleteSiteJob;
import com.lorroza.android.coverpages.external.job.FetchBillingStuffJob;
import com.lorroza.android.coverpages.external.job.JobScheduler;
import com.lorroza.android.coverpages.external.job.PollPurchaseJob;
import com.lorroza.android.coverpages.external.job.PullCoverPagesJob;
import com.lorroza.android.coverpages.external.model.AddDomainResultCode;
import com.lorroza.android.coverpages.external.model.BillingInfo;
import com.lorroza.android.coverpages.external.model.DomainJobResult;
import com.lorroza.android.coverpages.external.model.PendingSubscriptionRequest;
import com.lorroza.android.coverpages.otto.DomainEvents;
import com.lorroza.android.coverpages.otto.RecoverPasswordEvent;
import com.lorroza.android.coverpages.otto.SyncEvents;
import com.lorroza.android.squarespaceapi.Site;
import com.lorroza.android.squarespaceapi.model.SiteStatus;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.List;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Provides data synchronization with Squarespace.
 */
public class Syncer implements PasswordHelper.PasswordRecoveryListener {
    private static final Logger LOG = new Logger(Syncer.class);
    private final AccountStore accountStore;
    private final SiteStore siteStore;
    private final SocialAccountStore socialAccountStore;
    private final Bus bus;
    private final LoginHelper loginHelper;
    private final PasswordHelper passwordHelper;
    private final CoverPagesEventTracker eventTracker;
    private final CrashReportManager crashReportManager;
    private final CoverPageManager coverPageManager;
    private final JobScheduler jobScheduler;
    private final BillingManager billingManager;
    private final SignerUpper signerUpper;
    private final CoverPageClient coverPageClient;

    /**
     * The stores, managers and scheduler come from the depots rather than from parameters, so
     * those depots must already be set up when this constructor runs.
     */
    Syncer(Bus bus, CoverPageClient coverPageClient, CoverPagesEventTracker eventTracker,
                  CrashReportManager crashReportManager) {
        this.accountStore = StoreDepot.get().accountStore;
        this.siteStore = StoreDepot.get().siteStore;
        this.socialAccountStore = StoreDepot.get().socialAccountStore;
        this.coverPageManager = BusinessDepot.get().coverPageManager;
        this.jobScheduler = ExternalDepot.get().jobScheduler;
        this.billingManager = BusinessDepot.get().billingManager;
        this.bus = bus;
        this.crashReportManager = crashReportManager;
        bus.register(this);
        signerUpper = new SignerUpper(coverPageClient);
        loginHelper = new LoginHelper(coverPageClient);
        passwordHelper = new PasswordHelper(coverPageClient, this);
        this.eventTracker = eventTracker;
        this.coverPageClient = coverPageClient;
    }

    /**
     * Both branches pull sites; the overwrite-local option is added only when isOverwriteLocal is
     * true. The Single comes from the scheduler running the job once.
     */
    public Single refresh(boolean isOverwriteLocal) {
        PullCoverPagesJob job = isOverwriteLocal ? new PullCoverPagesJob.Builder().pullSites().overwriteLocal().build()
                : new PullCoverPagesJob.Builder().pullSites().build();
        return jobScheduler.scheduleOnceAndObserve(job);
    }
    /**
     * The profile is passed through pullCoverPagesAfterLogin, so the returned Single emits it only
     * after the account is stored and the site pull job has finished.
     */
    public Single<Profile> signup(SignupParams signupParams) {
        return signerUpper.signup(signupParams).flatMap(profile -> pullCoverPagesAfterLogin(profile));
    }

    public Single<Profile> login(LoginParams loginParams) {
        return loginHelper.login(loginParams.email, loginParams.password)
                .flatMap(profile -> pullCoverPagesAfterLogin(profile));
    }

    public Single<Integer> requestTwoFactorAuth(TwoFactorRequestParams twoFactorRequestParams) {
        return loginHelper.onTwoFactorRequest(twoFactorRequestParams.email, twoFactorRequestParams.authCode);
    }

    /**
     * storeProfile runs when the upstream Single emits, so the account and token are saved before
     * the pull job is scheduled. The map discards the job's result and re-emits the profile.
     */
    private Single<Profile> pullCoverPagesAfterLogin(Profile profile) {
        storeProfile(profile);
        PullCoverPagesJob pullJob = new PullCoverPagesJob.Builder().pullSites().build();
        return jobScheduler.scheduleOnceAndObserve(pullJob).map(job -> profile);
    }

    /**
     * Sends the referrer at most once per stored value: it is cleared only after
     * recordInstallReferrer returns, so if recording throws, the value stays and a later call
     * tries again. Exceptions are logged to the crash manager and never propagate.
     */
    public void tryToSendInstallReferrer() {

        try {
            String installReferrer = accountStore.getInstallReferrer();
            if (!TextUtils.isEmpty(installReferrer)) {
                eventTracker.recordInstallReferrer(installReferrer);
                accountStore.setInstallReferrer(null);
            }
        } catch (Exception e) {
            crashReportManager.logException(e);
        }
    }

    /**
     * The recovery outcome comes back through onPasswordRecoverSuccess or onPasswordRecoverError,
     * because this instance is the listener given to PasswordHelper.
     */
    @Subscribe
    public void on(RecoverPasswordEvent event) {
        passwordHelper.onRecoverPasswordRequest(event.email);
    }

    @Override
    public void onPasswordRecoverSuccess() {
        bus.post(new SyncEvents.RecoverPasswordSuccessEvent());
    }

    /**
     * The throwable is not passed on; subscribers receive only a failure event.
     */
    @Override
    public void onPasswordRecoverError(Throwable throwable) {
        bus.post(new SyncEvents.RecoverPasswordFailedEvent());
    }

    @Subscribe
    public void on(SyncEvents.PurchaseRequestEvent event) {
        Site site = event.site;
        Product product = event.product;
        BillingInfo billingInfo = event.billingInfo;
        String fullVat = event.vatId;
        String businessName = event.vatBusinessName;
        doPurchase(site, product, billingInfo, fullVat, businessName);
    }

    /**
     * The auth token is read from the account store twice: once for the purchase call and once to
     * be captured by the listener for later polling.
     */
    private void doPurchase(Site site, Product product, BillingInfo billingInfo,
            String fullVat, String businessName) {
        String siteId = site.identifier;
        billingManager.getTokenAndPurchaseSite(siteId, getAuthToken(), product, billingInfo,
                fullVat, businessName, purchaseListener(siteId, getAuthToken()));
    }

    /**
     * Success starts polling with the pending request. Any error goes to onPollingFailed, the same
     * path as polling errors, which posts an UNKNOWN failure.
     */
    private ErrorableListener<PendingSubscriptionRequest> purchaseListener(final String siteId,
            final String authToken) {
        return new ErrorableListener<PendingSubscriptionRequest>() {
            @Override
            public void onSuccess(PendingSubscriptionRequest pendingSubscriptionRequest) {
                Syncer.this.startPollingSubscription(pendingSubscriptionRequest, siteId, authToken);
            }

            @Override
            public void onError(Exception e) {
                Syncer.this.onPollingFailed(e);
            }
        };
    }

    /**
     * The poll job is built from the pending request's id. Its result goes to checkPurchaseResult
     * and its errors go to onPollingFailed.
     */
    private void startPollingSubscription(final PendingSubscriptionRequest pendingSubscriptionRequest,
            final String siteId, final String authToken) {
        PollPurchaseJob job = new PollPurchaseJob(siteId, authToken, pendingSubscriptionRequest.id);
        jobScheduler.scheduleAndObserve(job)
                .subscribe((result) -> checkPurchaseResult(result, siteId), this::onPollingFailed);
    }

    /**
     * The result is cast to PendingSubscriptionRequest. Only the SUCCESSFUL state marks the site
     * purchased. Any other state maps its errorCode through fromCode, so an unmatched code becomes
     * UNKNOWN.
     */
    private void checkPurchaseResult(Object result, String siteId) {
        PendingSubscriptionRequest purchaseResult = (PendingSubscriptionRequest)result;
        if (purchaseResult.state == PendingSubscriptionRequest.SubscriptionRequestState.SUCCESSFUL) {
            setSitePurchased(siteId);
            onPurchaseSuccess();
        } else {
            WebsiteSubscriptionError error = WebsiteSubscriptionError.fromCode(purchaseResult.errorCode);
            bus.post(new SyncEvents.PurchaseFailedEvent(error));
        }
    }

    /**
     * Scans every stored site. Each one whose identifier equals siteId is set ACTIVE and saved on
     * its own; when nothing matches, nothing changes.
     */
    private void setSitePurchased(String siteId) {
        List<Site> sites = siteStore.getAll();
        for (Site site : sites) {
            if (site.identifier.equals(siteId)) {
                site.setSiteStatus(SiteStatus.ACTIVE);
                siteStore.save(site);
            }
        }
    }

    /**
     * Subscribers are told of success and asked to update site views before the follow-up billing
     * and site pull jobs are scheduled. These jobs are not observed.
     */
    private void onPurchaseSuccess() {
        bus.post(new SyncEvents.PurchaseSuccessEvent());
        bus.post(new SiteStore.UpdateSitesViewsEvent());
        jobScheduler.schedule(new FetchBillingStuffJob());
        jobScheduler.schedule(new PullCoverPagesJob.Builder().pullSites().build());
    }

    /**
     * The parameter is typed Object so the method reference fits the Rx error callback; it is cast
     * to Throwable for logging. Subscribers always receive WebsiteSubscriptionError.UNKNOWN from
     * this path.
     */
    private void onPollingFailed(Object error) {
        LOG.error("Error during subscription", (Throwable) error);
        bus.post(new SyncEvents.PurchaseFailedEvent(WebsiteSubscriptionError.UNKNOWN));
    }

    private void storeProfile(Profile profile) {
        SquarespaceAccount squarespaceAccount = profile.squarespaceAccount;
        String displayName = squarespaceAccount.displayName;
        LOG.debug("Signup and subscription successful: " + displayName);
        accountStore.setAccount(squarespaceAccount);
        accountStore.storeAuthToken(Profile.authToken);
    }

    private void pullOnlySites() {
        PullCoverPagesJob job = new PullCoverPagesJob.Builder().pullSitesOnly().build();
        jobScheduler.schedule(job);
    }

    /**
     * Sites are re-pulled only when the result is present and its code is SUCCESS; other codes and
     * a null result are ignored.
     */
    @Subscribe
    public void on(DomainEvents.DomainJobFinishedEvent domainJobFinishedEvent) {
        DomainJobResult result = domainJobFinishedEvent.result;
        if (result != null && result.resultCode == AddDomainResultCode.SUCCESS) {
            pullOnlySites();
        }
    }

    private String getAuthToken() {
        return accountStore.getAuthToken();
    }

    /**
     * With a matching site, the site is removed locally, then the cover page, and a DeleteSiteJob
     * for the site's identifier is scheduled. Without one, only the cover page is deleted locally
     * and no remote job is scheduled.
     */
    public void deleteCoverPage(CoverPage coverPage) {
        Site site = siteStore.getSiteByWebsiteId(coverPage.getWebsiteId());
        if (site != null) {
            siteStore.delete(site);
            coverPageManager.deleteQuietly(coverPage);
            jobScheduler.schedule(new DeleteSiteJob(site.identifier));
        } else {
            coverPageManager.deleteQuietly(coverPage);
        }
    }

    /**
     * The site lookup runs on the caller's thread when this is called. The client call is deferred
     * until subscription, runs on the io scheduler, and its URL is delivered on the main thread.
     */
    public Single<String> getTemporaryUrl(CoverPage coverPage) {
        final Site site = siteStore.getSiteByWebsiteId(coverPage.getWebsiteId());
        return Single.fromCallable(() ->
                coverPageClient.createTemporaryContentItemUrl(
                        site.identifier, getAuthToken(), coverPage.getId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Holds the email and auth code that requestTwoFactorAuth passes to the login helper.
     */
    public static class TwoFactorRequestParams {
        public TwoFactorRequestParams(String email, String authCode) {
            this.email = email;
            this.authCode = authCode;
        }

        public final String email;
        public final String authCode;
    }
}
