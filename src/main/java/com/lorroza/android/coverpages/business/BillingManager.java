/*
 * Connects the app's billing screens to the remote billing and domain clients and to the local
 * stores that cache sites, products and billing summaries. Most remote calls work out the current
 * site's identifier from the current cover page, take the auth token from the account store, and
 * return a lazy RxJava Completable or Single that runs on the io scheduler only when subscribed.
 * Calls that change a subscription, domain or billing info schedule a FetchBillingStuffJob
 * afterwards. Card purchases take two steps: a Stripe token is created from the card fields, and
 * the purchase then runs in a background task that reports to an ErrorableListener.
 */
package com.lorroza.android.coverpages.business;

import android.content.Context;

import com.lorroza.android.commons.thread.ErrorableListener;
import com.lorroza.android.commons.thread.SafeTask;
import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.Constants;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.db.AccountStore;
import com.lorroza.android.coverpages.db.BillingSummaryStore;
import com.lorroza.android.coverpages.db.CurrentCoverPageStore;
import com.lorroza.android.coverpages.db.ProductsStore;
import com.lorroza.android.coverpages.db.SiteStore;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.db.model.BillingSummary;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.db.model.product.Product;
import com.lorroza.android.coverpages.db.storetemplates.SingleItemStoreReader;
import com.lorroza.android.coverpages.external.BillingClient;
import com.lorroza.android.coverpages.external.DomainClient;
import com.lorroza.android.coverpages.external.ExternalDepot;
import com.lorroza.android.coverpages.external.job.FetchBillingStuffJob;
import com.lorroza.android.coverpages.external.job.JobScheduler;
import com.lorroza.android.coverpages.external.model.BillingInfo;
import com.lorroza.android.coverpages.external.model.ManagedDomain;
import com.lorroza.android.coverpages.external.model.PendingSubscriptionRequest;
import com.lorroza.android.coverpages.external.model.Subscription;
import com.lorroza.android.coverpages.external.model.VATStatus;
import com.lorroza.android.coverpages.util.ThreadUtils;
import com.lorroza.android.squarespaceapi.Site;
import com.lorroza.android.squarespaceapi.SquarespaceAuthException;
import com.lorroza.android.squarespaceapi.model.SiteStatus;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.stripe.exception.AuthenticationException;

import java.util.List;

import org.json.JSONException;

import rx.Completable;
import rx.Single;
import rx.schedulers.Schedulers;

public class BillingManager {

    /**
     * The stores and clients come from the depot singletons when an instance is built, so the
     * depots must be set up before any BillingManager is constructed.
     */
    private static final Logger LOG = new Logger(BillingManager.class);
    private final JobScheduler jobScheduler = ExternalDepot.get().jobScheduler;
    private final CurrentCoverPageStore currentCoverPageStore = StoreDepot.get().currentCoverPageStore;
    private final BillingClient billingClient = ExternalDepot.get().billingClient;
    private final DomainClient domainClient = ExternalDepot.get().domainClient;
    private final SiteStore siteStore = StoreDepot.get().siteStore;
    private final AccountStore accountStore = StoreDepot.get().accountStore;
    private final ProductsStore productsStore = StoreDepot.get().productsStore;
    private final BillingSummaryStore billingSummaryStore = StoreDepot.get().billingSummaryStore;
    /**
     * Gives the cover page that getIdentifier and getWebsiteId use to find the site for every call
     * that takes no identifier argument.
     */
    private SingleItemStoreReader<CoverPage> currentCoverPageReader = new SingleItemStoreReader<>(currentCoverPageStore);

    private final String stripeKey;

    /**
     * Package-private, so instances are made inside this package; the key is read once here and
     * reused for every token request.
     */
    BillingManager(Context context) {
        stripeKey = getStripeKey(context);
    }

    /**
     * Under Robolectric a fixed placeholder key is used and no resource is read; otherwise the
     * flag is always true, so the live key resource is chosen and the staging one is never
     * reached.
     */
    private static String getStripeKey(Context context) {
        boolean useLiveStripeKey = Constants.IS_ROBOLECTRIC ? false : true;
        return Constants.IS_ROBOLECTRIC ?
                "fake_stripe_key" :
                context.getString(useLiveStripeKey ? R.string.stripe_key_live : R.string.stripe_key_staging);
    }

    /**
     * call the server to get latest billing summary
     */
    public Completable refreshBilling(final String siteIdentifier) {
        // The action's checked exceptions are wrapped in RuntimeException so the lambda compiles
        // and the subscriber receives them through onError; the summary is saved only if the fetch
        // succeeds.
        return Completable.<Void>fromAction(() -> {
            try {
                BillingSummary billingSummary =
                        billingClient.getBillingSummary(siteIdentifier, getAuthToken());
                billingSummaryStore.save(billingSummary);
            } catch (Exception exception) {
                throw new RuntimeException(exception);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Blocks on the calling thread and returns null as Void, so it can serve directly as a
     * Callable body; the refresh job is scheduled only if the update call does not throw.
     */
    public Void updateSubscription(final Subscription newSubscription) throws JSONException, SquarespaceAuthException {
        billingClient.updateCustomerSubscription(getIdentifier(), getAuthToken(), newSubscription);
        jobScheduler.schedule(new FetchBillingStuffJob());
        return null;
    }

    /**
     * Same pattern as updateSubscription; toggleAutoRenewForDomain relies on the Void return to
     * wrap it in Completable.fromCallable.
     */
    public Void updateDomain(final ManagedDomain newDomain) throws JSONException, SquarespaceAuthException {
        domainClient.updateDomain(getIdentifier(), getAuthToken(), newDomain);
        jobScheduler.schedule(new FetchBillingStuffJob());
        return null;
    }

    public Completable updateBillingInfo(final BillingInfo newBillingInfo) {
        // The refresh job is scheduled in doOnCompleted, so a failed update leaves no job behind.
        return Completable.fromCallable(() -> {
            billingClient.updateCustomerBillingInfo(getIdentifier(), getAuthToken(), newBillingInfo);
            return null;
        }).doOnCompleted(() -> {
            jobScheduler.schedule(new FetchBillingStuffJob());
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Reads only local storage; the summary returned is whatever refreshBilling last saved for the
     * site with this website id.
     */
    public BillingSummary fetchBillingFromLocal(final String websiteId) {
        Site site = siteStore.getSiteByWebsiteId(websiteId);
        return billingSummaryStore.getForWebsite(site);
    }

    public Completable toggleAutoRenewForSubcription(final Subscription subscription) {
        // The flag is flipped on the object that copy() returns, not on the argument, and the copy
        // is built when this method is called rather than at subscription. Unlike
        // updateSubscription, no refresh job is scheduled here.
        Subscription newSubscription = subscription.copy();
        newSubscription.autorenewEnabled = !subscription.autorenewEnabled;
        return Completable.fromCallable(() -> {
            billingClient.updateCustomerSubscription(getIdentifier(), getAuthToken(), newSubscription);
            return null;
        })
                .subscribeOn(Schedulers.io());
    }

    public Completable toggleAutoRenewForDomain(final ManagedDomain domain) {
        ManagedDomain newDomain = domain.copy();
        newDomain.autoRenew =  !domain.autoRenew;
        // Goes through updateDomain, so unlike the subscription toggle this also schedules a
        // FetchBillingStuffJob after success.
        return Completable.fromCallable(() -> (updateDomain(newDomain)))
                .subscribeOn(Schedulers.io());
    }

    public void getTokenAndPurchaseSite(final String identifier, final String authToken, final Product product, final BillingInfo billingInfo,
                                        final String vatId, final String vatBusinessName, final ErrorableListener<PendingSubscriptionRequest> listener) {

        // Integer.valueOf throws NumberFormatException on the caller's thread if the expiry fields
        // are not numeric, before any token request is made.
        final Card card = new Card(billingInfo.cardNumber, Integer.valueOf(billingInfo.expirationMonth),
                Integer.valueOf(billingInfo.expirationYear), billingInfo.cvv);

        final TokenCallback tokenCallback = new TokenCallback() {
            @Override
            public void onSuccess(Token token) {
                LOG.debug("Stripe token success");
                // Purchase starts only after a token exists; the token goes with the caller's
                // identifier and auth token rather than those of the current cover page.
                purchaseSite(token, identifier, authToken, billingInfo, product, vatId, vatBusinessName, listener);
            }

            @Override
            public void onError(Exception error) {
                LOG.error("Stripe token error", error);
                listener.onError(error);
            }
        };
        try {
            Stripe stripe = new Stripe(stripeKey);
            stripe.createToken(card, tokenCallback);
        } catch (AuthenticationException e) {
            // A key rejected by the Stripe constructor escapes as an unchecked exception here,
            // whereas getStripeToken reports the same case through the callback.
            throw new RuntimeException(e);
        }
    }

    public void purchaseSite(final Token token, final String identifier, final String authToken,
                             final BillingInfo billingInfo, final Product product, final String vatId,
                             final String vatBusinessName, ErrorableListener<PendingSubscriptionRequest> listener) {
        // The blocking purchase call sits in the task's run(), with the listener handed to
        // SafeTask, and ThreadUtils.execute starts it instead of calling run() inline.
        SafeTask<PendingSubscriptionRequest> task = new SafeTask<PendingSubscriptionRequest>(listener) {
            @Override
            protected PendingSubscriptionRequest run() throws Exception {
                return
                        billingClient.purchaseSite(identifier, authToken, billingInfo, product,
                                vatId, vatBusinessName, token);
            }
        };
        ThreadUtils.execute(task);
    }

    public Single<Float> previewCancellation(final Subscription subscription) {
        // Emits the value the billing client returns for cancelling this subscription, as a Float;
        // nothing is stored locally.
        return Single.fromCallable(() -> (billingClient.previewCancellation(getIdentifier(), getAuthToken(), subscription))
        )
                .subscribeOn(Schedulers.io());
    }

    public Completable cancelSubscription(final Subscription subscription) {
        // The site is looked up now, on the calling thread, so the site that is marked EXPIRED is
        // the one current when this method was called, even if the cover page changes before
        // completion.
        final Site site = siteStore.getSiteByWebsiteId(getWebsiteId());
        return Completable.fromCallable(() -> {
            billingClient.cancelSubscription(getIdentifier(), getAuthToken(), subscription);
            return null;
        }).doOnCompleted(() -> {
            setSiteStatus(site, SiteStatus.EXPIRED);
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Mutates the given Site and saves it; the caller's instance and the store both reflect the
     * new status.
     */
    public void setSiteStatus(Site site, SiteStatus status) {
        site.setSiteStatus(status);
        siteStore.save(site);
    }

    public Single<List<Product>> refreshProducts(final String identifier) {
        // The store is replaced only after a successful fetch, so getProducts keeps returning the
        // old list if the request fails.
        return Single.fromCallable(() -> (billingClient.getCoverPageProducts(identifier, getAuthToken())))
                .doOnSuccess(products -> productsStore.set(products))
                .subscribeOn(Schedulers.io());

    }

    public List<Product> getProducts() {
        return productsStore.getProducts();
    }

    public Single<BillingInfo> getCustomerBilling() {
        return Single.fromCallable(() -> (billingClient.getCustomerBilling(getIdentifier(), getAuthToken())))
                .subscribeOn(Schedulers.io());
    }

    /**
     * block for VAT status check
     */
    public Single<VATStatus> checkVatStatus(final BillingInfo billingInfo,
                                            final Token token,
                                            final String businessName,
                                            final String vatId) {
        return Single.fromCallable(() -> {
            // With no token, an empty string is sent as the card country, so the check can run
            // before a card has been tokenised.
            final String countryCode = (token == null) ? "" : token.getCard().getCountry();
            return (billingClient.checkVatStatus(getIdentifier(),
                    getAuthToken(),
                    billingInfo.country,
                    countryCode,
                    businessName,
                    vatId));
        })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Card parsing mirrors getTokenAndPurchaseSite, but here both success and key errors go to the
     * caller's callback and nothing is purchased.
     */
    public void getStripeToken(final BillingInfo billingInfo, final TokenCallback tokenCallback) {
        final Card card = new Card(billingInfo.cardNumber, Integer.valueOf(billingInfo.expirationMonth),
                Integer.valueOf(billingInfo.expirationYear), billingInfo.cvv);
        try {
            Stripe stripe = new Stripe(stripeKey);
            stripe.createToken(card, tokenCallback);
        } catch (AuthenticationException e) {
            LOG.error("Error getting stripe token", e);
            tokenCallback.onError(e);
        }
    }

    /**
     * pull all subscriptions
     */
    public Single<List<Subscription>> getAllSubscriptions(final String identifier) {
        return Single.fromCallable(() -> (billingClient.getAllSubscriptions(identifier, getAuthToken())))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Requires a current cover page with a matching stored site; the cover page and site are
     * dereferenced without null checks.
     */
    private String getIdentifier() {
        CoverPage coverPage = currentCoverPageReader.getItem();
        Site site = siteStore.getSiteByWebsiteId(coverPage.getWebsiteId());
        return site.identifier;
    }

    /**
     * Unlike getIdentifier this tolerates a missing cover page, a cover page without a website, or
     * an unknown site, and returns null in each case.
     */
    private String getWebsiteId() {
        CoverPage coverPage = currentCoverPageReader.getItem();
        String websiteId = null;
        if (coverPage != null && coverPage.hasWebsite()) {
            Site site = siteStore.getSiteByWebsiteId(coverPage.getWebsiteId());
            if (site != null) {
                websiteId = site.websiteId;
            }
        }
        return websiteId;
    }

    /**
     * Read each time a request is built, so a token saved after this manager was created is still
     * used.
     */
    private String getAuthToken() {
        return accountStore.getAuthToken();
    }
}
