/*
 * Refreshes the local copy of the account's cover-page data from the server. `run()` first pulls
 * its dependencies from the depots and, if asked, checks the stored auth token. It then either
 * fetches the account's sites (keeping only cover-page sites) or reuses the stored ones. Next it
 * fetches each site's cover pages and downloads their remote gallery images to local files. It
 * hands the pages to the cover page manager and finally stores the sites' social accounts. Login
 * state is checked after each site's fetch and again after the loop, so a logout during fetching
 * returns before any store is written. The four flags are fixed at construction, round-trip
 * through `toJson`/`fromJson`, and together form the job id.
 */
package com.lorroza.android.coverpages.external.job;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.business.BusinessDepot;
import com.lorroza.android.coverpages.business.CoverPageManager;
import com.lorroza.android.coverpages.business.ImageDownloader;
import com.lorroza.android.coverpages.db.AccountStore;
import com.lorroza.android.coverpages.db.SiteStore;
import com.lorroza.android.coverpages.db.SocialAccountStore;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.db.SyncStateStore;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.db.model.SocialAccount;
import com.lorroza.android.coverpages.db.model.SquarespaceAccount;
import com.lorroza.android.coverpages.db.model.slice.GallerySliceContent;
import com.lorroza.android.coverpages.db.model.slice.Slice;
import com.lorroza.android.coverpages.db.model.slice.SliceType;
import com.lorroza.android.coverpages.external.CoverPageClient;
import com.lorroza.android.coverpages.external.ExternalDepot;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.ui.activities.TheMainActivity;
import com.lorroza.android.coverpages.util.CoverPageUtils;
import com.lorroza.android.coverpages.util.JsonUtils;
import com.lorroza.android.coverpages.util.functional.Lists;
import com.lorroza.android.squarespaceapi.AuthenticationClient;
import com.lorroza.android.squarespaceapi.Site;
import com.lorroza.android.squarespaceapi.SquarespaceAuthException;
import com.squareup.otto.Bus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PullCoverPagesJob extends Job<Void> {

    public static final String PULL_JOB_GROUP_ID = "pull";

    private static final Logger LOG = new Logger(PullCoverPagesJob.class);
    /**
     * Bound to the main looper so the auth-failure event is posted to the bus from the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final boolean refreshAuth;
    private final boolean pullSites;
    private final boolean pullSitesOnly;
    /**
     * Passed unchanged to `updatePublishedCoverPages`; what it overwrites is decided there.
     */
    private final boolean overwriteLocal;

    /**
     * These are set by `init()` when `run()` starts, not by the constructor, so a job rebuilt by
     * `fromJson` touches no depot until it executes.
     */
    private AuthenticationClient authClient;
    private CoverPageClient coverPageClient;
    private AccountStore accountStore;
    private SiteStore siteStore;
    private CoverPageManager coverPageManager;
    private SocialAccountStore socialAccountStore;
    private ImageDownloader imageDownloader;
    private SyncStateStore syncStateStore;
    private Bus bus;

    /**
     * Instances come only from `Builder` or `fromJson`. `pullSitesOnly` has effect only together
     * with `pullSites`; if `fromJson` restores it without `pullSites`, the else branch in `run()`
     * ignores it.
     */
    private PullCoverPagesJob(boolean refreshAuth, boolean pullSites, boolean pullSitesOnly, boolean overwriteLocal) {
        super();
        this.refreshAuth = refreshAuth;
        this.pullSites = pullSites;
        this.pullSitesOnly = pullSitesOnly;
        this.overwriteLocal = overwriteLocal;
    }

    private void init() {
        authClient = ExternalDepot.get().authClient;
        coverPageClient = ExternalDepot.get().coverPageClient;
        accountStore = StoreDepot.get().accountStore;
        siteStore = StoreDepot.get().siteStore;
        coverPageManager = BusinessDepot.get().coverPageManager;
        socialAccountStore = StoreDepot.get().socialAccountStore;
        imageDownloader = ExternalDepot.get().imageDownloader;
        syncStateStore = StoreDepot.get().syncStateStore;
        bus = InternalDepot.get().bus;
    }

    /**
     * Always returns null; every result of the job is written to stores, and failures surface as
     * thrown exceptions.
     */
    @Override
    Void run() throws Throwable {
        init();
        String authToken = accountStore.getAuthToken();

        if (refreshAuth) {
            LOG.debug("refreshing auth");
            // With `refreshAuth` and no account the job ends before any network call; without
            // `refreshAuth` the same case falls to the account null check below, which also skips
            // all work.
            if (accountStore.getAccount() == null) {
                LOG.debug("no account! bailing out entirely");
                return null;
            }
            String id = accountStore.getAccount().id;
            try {
                authClient.checkAuthentication(authToken);
            } catch (SquarespaceAuthException e) {
                // On an auth failure the UI is notified through the bus and the exception is
                // rethrown, so the job fails with nothing fetched or stored.
                handler.post(() -> {
                    bus.post(new TheMainActivity.AuthExceptionEvent());
                });
                LOG.debug("error refreshing auth", e);
                throw e;
            }
            LOG.debug("re-setting auth token");
            // Re-read after the check so later calls use the token the store holds now, not the
            // value read before the check.
            authToken = accountStore.getAuthToken();
        }

        SquarespaceAccount account = accountStore.getAccount();
        if (account != null) {
            List<Site> sites;
            if (pullSites) {
                LOG.debug("pulling sites");
                sites = coverPageClient.getSites(authToken, account.id);
                // Only COVER_PAGE sites are kept; this filtered list is what gets stored and used
                // for cover pages and social accounts.
                sites = Lists.filter(sites, site -> site.siteType == Site.SiteType.COVER_PAGE);
                // When logged out this does not return; it falls through to the page fetch, whose
                // login checks then abort before anything is stored.
                if (pullSitesOnly && accountStore.isLoggedIn()) {
                    siteStore.setSites(sites);
                    LOG.debug("pulling sites only, we're done");
                    return null;
                }
            } else {
                // Without `pullSites` the stored site list is reused and later written back as it
                // was.
                sites = siteStore.getAll();
            }
            LOG.debug("fetching cover pages");
            List<CoverPage> coverPages = new ArrayList<>();
            for (Site site : sites) {
                // A failure for one site is logged and skipped, so other sites still contribute
                // pages; that site's pages are simply missing from what is passed on.
                try {
                    List<CoverPage> newCoverpages = coverPageClient.getCoverPages(site, authToken);
                    if (!accountStore.isLoggedIn()) {
                        LOG.debug("Logged out during refresh, aborting");
                        return null;
                    }
                    coverPages.addAll(newCoverpages);
                } catch (Exception e) {
                    LOG.error("Error getting cover pages for site: " + site.identifier, e);
                }
            }
            // Repeated after the loop to catch a logout after the last fetch, and the
            // empty-site-list case, where the in-loop check never runs.
            if (!accountStore.isLoggedIn()) {
                LOG.debug("Logged out during refresh, aborting");
                return null;
            }
            siteStore.setSites(sites);

            LOG.debug("downloadCoverPageImages()");
            // Runs before `updatePublishedCoverPages` so the pages handed over already point at
            // local files, or have a null image URI when a download returned nothing.
            downloadCoverPageImages(coverPages);

            LOG.debug("updatePublishedCoverPages()");
            coverPageManager.updatePublishedCoverPages(coverPages, overwriteLocal);

            LOG.debug("getSocialAccounts()");
            // An exception here leaves `run()` after the pages have already been updated, so
            // social accounts stay as they were.
            List<SocialAccount> socialAccounts = coverPageClient.getSocialAccounts(sites, authToken);

            LOG.debug("setSocialAccounts()");
            socialAccountStore.setSocialAccounts(socialAccounts);
        }

        return null;
    }

    /**
     * Only pages with a GALLERY slice are touched, using the first such slice. An IOException from
     * the downloader propagates and aborts the rest of `run()`.
     */
    private void downloadCoverPageImages(List<CoverPage> coverPages) throws IOException {
        for (CoverPage coverPage : coverPages) {
            Slice gallerySlice = Lists.find(coverPage.getSlices(), slice -> slice.sliceType == SliceType.GALLERY);
            if (gallerySlice != null) {
                // Relies on a GALLERY slice always carrying `GallerySliceContent`; any other
                // content type throws ClassCastException.
                String collectionId = ((GallerySliceContent) gallerySlice.sliceContent).contentCollectionId;
                Uri uri = CoverPageUtils.getImageOrDemoUri(coverPage);
                // only remote images are downloaded; local ones are left untouched
                if (!uri.getScheme().equals("http") && !uri.getScheme().equals("https")) {
                    continue;
                }
                File localFile = imageDownloader.downloadImageAndGetFile(uri);
                if (localFile != null) {
                    Uri localUri = Uri.fromFile(localFile);
                    String path = localFile.getAbsolutePath();
                    coverPage.setImageUri(localUri);
                    // Recorded under the gallery's collection id, together with the local path and
                    // the page's filter setting.
                    syncStateStore.setDidPushImage(collectionId, path, coverPage.getFilterSetting());
                    continue;
                }
                // A null file from the downloader clears the image URI, so the page no longer
                // points at the remote URL.
                coverPage.setImageUri(null);
            }
        }
    }

    /**
     * The id is the `toString` text, so pull jobs with identical flags share one id. For example,
     * a job built with only `refreshAuth()` gets "PullCoverPagesJob{refreshAuth=true,
     * pullSites=false, pullSitesOnly=false, overwriteLocal=false}"; editing `toString` changes
     * ids.
     */
    @Override
    public String getId() {
        return toString();
    }

    @Override
    public String getGroupId() {
        return PULL_JOB_GROUP_ID;
    }

    @Override
    public String toString() {
        return "PullCoverPagesJob{" +
                "refreshAuth=" + refreshAuth +
                ", pullSites=" + pullSites +
                ", pullSitesOnly=" + pullSitesOnly +
                ", overwriteLocal=" + overwriteLocal +
                '}';
    }

    /**
     * The four keys written here must match those `fromJson` reads.
     */
    @Override
    public JSONObject toJson() throws JSONException {
        return JsonUtils.extend(
                super.toJson(),
                "refreshAuth", refreshAuth,
                "pullSites", pullSites,
                "pullSitesOnly", pullSitesOnly,
                "overwriteLocal", overwriteLocal
        );
    }

    /**
     * Uses `getBoolean`, so a JSON object missing any of the four keys throws JSONException.
     */
    public static PullCoverPagesJob fromJson(JSONObject json, Context context) throws JSONException {
        return new PullCoverPagesJob(
                json.getBoolean("refreshAuth"),
                json.getBoolean("pullSites"),
                json.getBoolean("pullSitesOnly"),
                json.getBoolean("overwriteLocal")
        );
    }

    /**
     * All flags start false. `pullSitesOnly()` also sets `pullSites`, and no method clears a flag,
     * so call order does not matter. For example, `new Builder().pullSitesOnly().build()` fetches
     * and stores sites, then returns before fetching cover pages.
     */
    public static class Builder {

        private boolean refreshAuth;
        private boolean pullSites;
        private boolean pullSitesOnly;
        private boolean overwriteLocal;

        public Builder refreshAuth() {
            refreshAuth = true;
            return this;
        }

        public Builder pullSitesOnly() {
            pullSites = true;
            pullSitesOnly = true;
            return this;
        }

        public Builder pullSites() {
            pullSites = true;
            return this;
        }

        public Builder overwriteLocal() {
            overwriteLocal = true;
            return this;
        }

        public PullCoverPagesJob build() {
            return new PullCoverPagesJob(
                    refreshAuth,
                    pullSites,
                    pullSitesOnly,
                    overwriteLocal
            );
        }

    }
}
