/*
 * Manages a cover page's social accounts against the remote client and the local
 * SocialAccountStore. pollForService asks the server for the site's accounts once per second until
 * a given OAuth provider shows up, then saves that list locally. disconnectSocialAccount deletes
 * an account remotely and then drops it from the store. Both resolve the site from the cover
 * page's website id and read the auth token from AccountStore when each request runs. A
 * Handler-based listener offers a callback version of the same polling with a retry cap.
 */
package com.lorroza.android.coverpages.business;

import android.os.Handler;

import com.lorroza.android.commons.thread.ErrorableListener;
import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.db.AccountStore;
import com.lorroza.android.coverpages.db.SiteStore;
import com.lorroza.android.coverpages.db.SocialAccountStore;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.db.model.SocialAccount;
import com.lorroza.android.coverpages.external.CoverPageClient;
import com.lorroza.android.coverpages.external.model.OAuthServiceProvider;
import com.lorroza.android.squarespaceapi.Site;
import com.squareup.otto.Bus;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Completable;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * A manager for the social state of the current CoverPage.
 */
public class Socializer {
    static final Logger LOG = new Logger(Socializer.class);
    private static final long POLL_PERIOD = 1000;
    private static final int MAX_POLLS = 5;

    final SocialAccountStore socialAccountStore = StoreDepot.get().socialAccountStore;
    /**
     * new Handler() binds to the Looper of the constructing thread, so the object must be created
     * on a thread that has one.
     */
    final Handler handler = new Handler();

    private final CoverPageClient coverPageClient;
    private final Bus bus;
    private final SiteStore siteStore = StoreDepot.get().siteStore;
    private final AccountStore accountStore = StoreDepot.get().accountStore;

    public Socializer(Bus bus, CoverPageClient coverPageClient) {
        this.bus = bus;
        // Registers itself on the bus as soon as it is constructed.
        this.bus.register(this);
        this.coverPageClient = coverPageClient;
    }

    /**
     * This path has no poll cap, so ticks continue until a matching list arrives or a fetch
     * throws; takeFirst completes the stream after that first match.
     */
    public Observable<List<SocialAccount>> pollForService(CoverPage coverPage, OAuthServiceProvider serviceProvider) {
        // The site is looked up at call time, not on subscription.
        final Site site = siteStore.getSiteByWebsiteId(coverPage.getWebsiteId());
        return Observable.interval(POLL_PERIOD, TimeUnit.MILLISECONDS, Schedulers.io())
                .map(tick -> getSocialAccounts(site))
                .takeFirst(accounts -> checkoutForSocialAccount(accounts, serviceProvider))
                .doOnNext(accounts -> socialAccountStore.update(accounts))
                .subscribeOn(Schedulers.io());
    }

    private List<SocialAccount> getSocialAccounts(final Site site) {
        try {
            return coverPageClient.getSocialAccounts(Arrays.asList(site), getAuthToken());
        } catch (Exception e) {
            // Checked client exceptions are rethrown unchecked so the Observable terminates with
            // an error.
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns true as soon as any account's provider is the same reference as serviceProvider.
     */
    private boolean checkoutForSocialAccount(List<SocialAccount> accounts, OAuthServiceProvider serviceProvider) {
        for (SocialAccount account : accounts) {
            if (account.serviceProvider == serviceProvider) {
                return true;
            }
        }
        return false;
    }

    final void pollForServiceProvider(final Site site, final String authToken,
                                      final OAuthServiceProvider serviceProvider, int callCount) {
    }

    /**
     * Callback version of polling, which matches the provider the same way as
     * checkoutForSocialAccount.
     */
    private ErrorableListener<List<SocialAccount>> singleSocialListener(final Site site,
                                                                        final String authToken,
                                                                        final OAuthServiceProvider serviceProvider,
                                                                        final int pollCount) {
        return new ErrorableListener<List<SocialAccount>>() {

            @Override
            public void onSuccess(List<SocialAccount> response) {
                boolean providerIsAbsent = true;
                for (SocialAccount account : response) {
                    if (account.serviceProvider == serviceProvider) {
                        providerIsAbsent = false;
                    }
                }
                if (providerIsAbsent) {
                    // Retries are posted while pollCount is at most MAX_POLLS, so counting from 1
                    // gives up after the call made at count 6.
                    if (pollCount > MAX_POLLS) {
                        LOG.error("polled too many times for social accounts, something went wrong");
                    } else {
                        LOG.debug("The desired service hasn't been added yet, polling again. Count: " + pollCount);
                        handler.postDelayed(() -> {
                            pollForServiceProvider(site, authToken, serviceProvider, pollCount + 1);
                        }, POLL_PERIOD);
                    }
                } else {
                    // The whole response list is stored, not just the matching account.
                    socialAccountStore.update(response);
                }
            }

            @Override
            public void onError(Exception e) {
                LOG.error("Error refreshing social", e);
            }
        };
    }

    public Completable disconnectSocialAccount(CoverPage coverPage, final String accountId) {
        final Site site = siteStore.getSiteByWebsiteId(coverPage.getWebsiteId());

        // Completable.fromCallable needs a return value, so null signals completion.
        return Completable.fromCallable(() -> {
            coverPageClient.deleteSocialAccount(site.identifier, getAuthToken(), accountId);
            return null;
        }).subscribeOn(Schedulers.io())
                .doOnCompleted(() -> socialAccountStore.removeById(accountId));
    }

    private String getAuthToken() {
        // The token is fetched on each request, so a token refreshed between polls is picked up.
        return accountStore.getAuthToken();
    }
}
