/*
 * Records analytics events for the app. Each public record method builds a map of event parameters
 * and merges in default identity data read from the account, meta, site and current-cover-page
 * stores. It then hands the map to track, which builds an Event on an io thread, records it with
 * the Tracker, and forwards it as a Bundle to Firebase Analytics and the Facebook app-events
 * logger. The advertising id and limit-ad-tracking flag are fetched once on a computation thread
 * in the constructor and kept in shared fields that later tracks read. When AndroidUtils reports a
 * unit-test run, none of these sends happen.
 */
package com.lorroza.android.coverpages.business;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.db.AccountStore;
import com.lorroza.android.coverpages.db.CurrentCoverPageStore;
import com.lorroza.android.coverpages.db.MetaStore;
import com.lorroza.android.coverpages.db.SiteStore;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.db.model.SquarespaceAccount;
import com.lorroza.android.coverpages.db.model.product.Product;
import com.lorroza.android.coverpages.external.model.BillingPeriod;
import com.lorroza.android.coverpages.external.model.Domain;
import com.lorroza.android.coverpages.util.AndroidUtils;
import com.lorroza.android.squarespaceapi.Site;
import com.lorroza.android.tracker.Tracker;
import com.lorroza.android.tracker.model.Event;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import rx.Completable;
import rx.schedulers.Schedulers;

public class CoverPagesEventTracker {

    private static final Logger LOG = new Logger(CoverPagesEventTracker.class);

    /**
     * VIEW serves both as the event name for screen views and as the parameter key holding the
     * view name.
     */
    private static final String REFERRER_TOKEN = "referrer_token";
    private static final String INSTALL = "install";
    private static final String LOGOUT = "logout";
    private static final String VIEW = "view";
    private static final String INTERACTION = "interaction";
    private static final String INTERACT = "interact";

    /**
     * Keys under which addDefaultData stores identity values; a key is left out entirely, not set
     * blank, when its value is null or empty.
     */
    private static final String MEMBER_ACCOUNT_EMAIL = "memberAccountEmail";
    private static final String MEMBER_ACCOUNT_ID = "memberAccountId";
    private static final String WEBSITE_IDENTIFIER = "websiteIdentifier";
    private static final String WEBSITE_ID = "websiteId";
    private static final String INSTALLATION_ID = "installationId";
    private static final String MARKETING_ID = "marketingId";

    private static final String TRIAL_START = "trial_start";

    private final Tracker tracker;
    private final AccountStore accountStore;
    private final MetaStore metaStore;
    private final SiteStore siteStore;
    private final CurrentCoverPageStore currentCoverPageStore;
    private final FirebaseAnalytics firebaseAnalytics;
    private final AppEventsLogger facebookLogger;
    /**
     * Set once in the constructor; when true the Firebase and Facebook clients stay null, and
     * every path that uses them checks this flag first.
     */
    private final boolean testing;

    /**
     * Written by the background fetch started in the constructor and read by track; until that
     * fetch finishes, or if it fails, they keep their defaults of null and false.
     */
    private String advertisingId;
    private boolean isLimitAdTrackingEnabled;

    public CoverPagesEventTracker(final Context context, final Tracker tracker, StoreDepot storeDepot) {
        this.tracker = tracker;
        accountStore = storeDepot.accountStore;
        siteStore = storeDepot.siteStore;
        currentCoverPageStore = storeDepot.currentCoverPageStore;
        metaStore = storeDepot.metaStore;
        testing = AndroidUtils.isRoboUnitTest();
        if (testing) {
            firebaseAnalytics = null;
            facebookLogger = null;
        } else {
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            facebookLogger = AppEventsLogger.newLogger(context);
        }

        // Fetch advertising info in the background
        Completable.fromAction(() -> {
            // Any exception from the advertising client is logged and swallowed, so construction
            // does not fail because of it.
            try {
                AdvertisingIdClient.Info advertisingInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                advertisingId = advertisingInfo.getId();
                isLimitAdTrackingEnabled = advertisingInfo.isLimitAdTrackingEnabled();
            } catch (Exception e) {
                LOG.error("Error getting advertising info", e);
            }
        }).subscribeOn(Schedulers.computation()).subscribe();
    }

    /**
     * Takes a raw Map so recordPurchase can pass Float values alongside strings. The map is copied
     * into a JSONObject only when the io action runs, so callers must not change it after calling.
     */
    private void track(final String action, final Map data) {
        if (!testing) {
            Completable.fromAction(() -> {
                Event event = new Event.Builder()
                        .timestamp(new Date())
                        .data(new JSONObject(data))
                        .name(action)
                        .build();
                // Recorded before the try block, so a failure while converting the event or
                // logging to the third-party clients does not stop the Tracker record.
                tracker.record(event);

                // Send to Firebase and Facebook
                try {
                    // The advertising fields are added only to this Bundle for Firebase and
                    // Facebook, not to the Event recorded above.
                    Bundle eventBundle = EventBundler.toBundle(event);
                    eventBundle.putString("aaid", advertisingId);
                    eventBundle.putBoolean("aaid_lat", isLimitAdTrackingEnabled);
                    eventBundle.putString("idfa", "");
                    eventBundle.putBoolean("idfa_lat", isLimitAdTrackingEnabled);
                    firebaseAnalytics.logEvent(event.getName(), eventBundle);
                    facebookLogger.logEvent(event.getName(), eventBundle);
                } catch (Exception e) {
                    LOG.error("Error sending event to Firebase or Facebook", e);
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        }
    }

    public void recordView(String view) {
        track(VIEW, params(new Pair<>(VIEW, view)));
    }

    /**
     * The view parts are joined with underscores: CLICK with parts ("coverPageList",
     * "aboutButton") sends interaction "click" and view "coverPageList_aboutButton".
     */
    public void recordInteract(Interaction interaction, String... view) {
        String viewName = TextUtils.join("_", view);
        track(INTERACT, params(new Pair<>(INTERACTION, interaction.getName()), new Pair<>(VIEW, viewName)));
    }

    public void recordCoverPagePurchase(Product product) {
        // A null level means no domainPlanLevel key is added for cover page purchases.
        recordPurchase(product.price.decimalValue, "coverPage", product.period.label, null);
    }

    public void recordDomainPurchase(Domain domain) {
        // A domain flagged purchasingFree is recorded at price 0, which recordPurchase reports as
        // DOMAIN_ATTACH; domains are always recorded with the annual billing period.
        recordPurchase(domain.purchasingFree ? 0f : (float) domain.price, "domain", BillingPeriod.ANNUAL.label, domain.domainPlanLevel.value);
    }

    /**
     * Sends ecommerce_purchase, then a Facebook purchase, then one semantic event, all sharing one
     * params map and so one random transaction_id. Example: a coverPage at 12.0 with the annual
     * label sends ecommerce_purchase, then cover_page_annual_purchase, both with price and value
     * 12.0. Any product other than "coverPage" takes the domain branch.
     */
    private void recordPurchase(float price, String product, String billingPeriod, String level) {
        Map params = new HashMap<>();
        params.put("price", price);
        params.put("value", price);
        params.put("currency", "usd");
        params.put("transaction_id", UUID.randomUUID().toString());
        params.put("product", product);
        params.put("billingPeriod", billingPeriod);
        if (level != null) {
            params.put("domainPlanLevel", level);
        }
        addDefaultData(params);
        track("ecommerce_purchase", params);

        // Send this to Facebook also, except while testing, when there is no Facebook client
        if (!testing) {
            facebookLogger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance("USD"));
        }

        // Track some semantic events
        if (product.equals("coverPage")) {
            if (billingPeriod.equals(BillingPeriod.ANNUAL.label)) {
                track(CoverPagesEvents.ANNUAL_PURCHASE, params);
            } else {
                track(CoverPagesEvents.MONTHLY_PURCHASE, params);
            }
        } else {
            // Exact comparison with 0 matches the 0f set for free domains; any other price, paid
            // or not, reports DOMAIN_PURCHASE.
            if (price == 0) {
                track(CoverPagesEvents.DOMAIN_ATTACH, params);
            } else {
                track(CoverPagesEvents.DOMAIN_PURCHASE, params);
            }
        }
    }

    public void recordSignup() {
        Map<String, String> params = new HashMap<>();
        addDefaultData(params);
        track("sign_up", params);
    }

    public void recordLogin() {
        Map<String, String> params = new HashMap<>();
        addDefaultData(params);
        track("login", params);
    }

    public void recordTrialStart() {
        Map<String, String> params = new HashMap<>();
        addDefaultData(params);
        track(TRIAL_START, params);
    }

    /**
     * Unlike the other record methods, logout sends no default identity data.
     */
    public void recordLogout() {
        track(LOGOUT, new HashMap<>());
    }

    public void recordInstallReferrer(String referrer) {
        track(INSTALL, params(new Pair<>(REFERRER_TOKEN, referrer)));
    }

    private String accountId() {
        return accountStore.getAccount() != null ? accountStore.getAccount().id : null;
    }

    private String email() {
        return accountStore.getAccount() != null ? accountStore.getAccount().email : null;
    }

    /**
     * identifier and websiteId walk the same chain: current cover page, then its website's Site
     * from siteStore. Each returns null if any link is missing.
     */
    private String identifier() {
        CoverPage coverPage = currentCoverPageStore.getItem();
        if (coverPage != null && coverPage.hasWebsite()) {
            Site site = siteStore.getSiteByWebsiteId(coverPage.getWebsiteId());
            if (site != null) {
                return site.identifier;
            }
        }
        return null;
    }

    private String installationId() {
        return metaStore.getInstallationId();
    }

    private String marketingId() {
        SquarespaceAccount account = accountStore.getAccount();
        return account == null ? null : account.marketingId;
    }

    private String websiteId() {
        CoverPage coverPage = currentCoverPageStore.getItem();
        if (coverPage != null && coverPage.hasWebsite()) {
            Site site = siteStore.getSiteByWebsiteId(coverPage.getWebsiteId());
            if (site != null) {
                return site.websiteId;
            }
        }
        return null;
    }

    /**
     * Defaults go in first, so an entry whose key matches a default key replaces the default
     * value.
     */
    @SafeVarargs
    private final Map<String, String> params(Pair<String, String>... entry) {
        Map<String, String> map = new HashMap<>();
        addDefaultData(map);
        for (Pair<String, String> e : entry) {
            map.put(e.first, e.second);
        }
        return map;
    }

    /**
     * Reads all six values fresh on the caller's thread each time it runs. Events therefore carry
     * the account and cover page current when the record method was called, not when track's
     * background action later runs.
     */
    private Map<String, String> addDefaultData(Map<String, String> map) {
        String websiteId = websiteId();
        String marketingId = marketingId();
        String accountId = accountId();
        String email = email();
        String identifier = identifier();
        String installationId = installationId();

        if (!TextUtils.isEmpty(websiteId)) {
            map.put(WEBSITE_ID, websiteId);
        }

        if (!TextUtils.isEmpty(accountId)) {
            map.put(MEMBER_ACCOUNT_ID, accountId);
        }

        if (!TextUtils.isEmpty(email)) {
            map.put(MEMBER_ACCOUNT_EMAIL, email);
        }

        if (!TextUtils.isEmpty(identifier)) {
            map.put(WEBSITE_IDENTIFIER, identifier);
        }

        if (!TextUtils.isEmpty(installationId)) {
            map.put(INSTALLATION_ID, installationId);
        }

        if (!TextUtils.isEmpty(marketingId)) {
            map.put(MARKETING_ID, marketingId);
        }

        return map;
    }

    /**
     * getName supplies the lowercase value that recordInteract sends as the interaction parameter.
     */
    public enum Interaction {
        CLICK("click"), SWIPE("swipe"), ORIENT("orient");

        private final String name;

        Interaction(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

}
