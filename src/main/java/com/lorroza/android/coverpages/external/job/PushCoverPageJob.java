/*
 * Pushes one local cover page to the server, first creating a site when the page has no website or
 * its site is not in the local site store. `run()` pulls dependencies from the depots and makes
 * sure the site exists. It stamps the site's website id onto the slide and the slide id onto each
 * slice, and derives a new site title from the page's most prominent text slice. It then hands the
 * page to the cover page pusher and merges the result into the current cover page. `updateViews`
 * chooses between `save` and `saveQuietly` for every local write. Only the page and `updateViews`
 * survive `toJson`, so a restored job has no watcher.
 */
package com.lorroza.android.coverpages.external.job;

import android.content.Context;
import android.text.TextUtils;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.business.BusinessDepot;
import com.lorroza.android.coverpages.business.CoverPageManager;
import com.lorroza.android.coverpages.business.CoverPagePusher;
import com.lorroza.android.coverpages.business.CurrentCoverPageManager;
import com.lorroza.android.coverpages.business.json.CoverPageJsonJuggler;
import com.lorroza.android.coverpages.db.AccountStore;
import com.lorroza.android.coverpages.db.SiteStore;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.db.model.Layout;
import com.lorroza.android.coverpages.db.model.Profile;
import com.lorroza.android.coverpages.db.model.slice.LogoSliceContent;
import com.lorroza.android.coverpages.db.model.slice.Slice;
import com.lorroza.android.coverpages.db.model.slice.SliceType;
import com.lorroza.android.coverpages.db.model.slice.TextSliceContent;
import com.lorroza.android.coverpages.external.CoverPageClient;
import com.lorroza.android.coverpages.external.ExternalDepot;
import com.lorroza.android.coverpages.ui.helpers.TextSliceHelper;
import com.lorroza.android.coverpages.util.CoverPageUtils;
import com.lorroza.android.coverpages.util.JsonUtils;
import com.lorroza.android.coverpages.util.functional.Lists;
import com.lorroza.android.squarespaceapi.Site;
import com.lorroza.android.squarespaceapi.SquarespaceAuthException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushCoverPageJob extends Job<CoverPage> {

    private final Logger LOG = new Logger(PushCoverPageJob.class);
    /**
     * Reassigned in `run()` to the result of `createSiteIfNecessary`, which for a new site is the
     * server's page merged with this one; `getId` and `toJson` read the current value.
     */
    private CoverPage coverPageToPush;
    private CoverPagePusher coverPagePusher;
    /**
     * May be null, as `fromJson` always passes null; it is checked before `onPushingSite` and
     * handed on to the pusher unchanged.
     */
    private final CoverPagePushWatcher watcher;
    private final boolean updateViews;

    /**
     * Set by `init()` when `run()` starts.
     */
    private CoverPageClient coverPageClient;
    private CoverPageManager coverPageManager;
    private CurrentCoverPageManager currentCoverPageManager;
    private SiteStore siteStore;
    private AccountStore accountStore;

    public PushCoverPageJob(CoverPage coverPageToPush, CoverPagePushWatcher watcher, boolean updateViews) {
        this.coverPageToPush = coverPageToPush;
        this.watcher = watcher;
        this.updateViews = updateViews;
    }

    private void init() {
        coverPageClient = ExternalDepot.get().coverPageClient;
        coverPageManager = BusinessDepot.get().coverPageManager;
        currentCoverPageManager = BusinessDepot.get().currentCoverPageManager;
        siteStore = StoreDepot.get().siteStore;
        accountStore = StoreDepot.get().accountStore;
        coverPagePusher = ExternalDepot.get().coverPagePusher;
    }

    @Override
    CoverPage run() throws Throwable {
        init();
        // Order matters: the site must exist and be stored before the lookup below can find it.
        // `cleanIds` and `updateSiteTitle` both need that site, and the push uses the retitled
        // site.
        coverPageToPush = createSiteIfNecessary();
        Site site = siteStore.getSiteByWebsiteId(coverPageToPush.getWebsiteId());
        cleanIds(site, coverPageToPush);
        site = updateSiteTitle(site, coverPageToPush);
        CoverPage pushedCoverPage = pushCoverPage(site, coverPageToPush);
        updateLocalStores(coverPageToPush, pushedCoverPage, site);
        return pushedCoverPage;
    }

    /**
     * Overwrites the page's ids from the site and slide, so a page merged from a newly created
     * site carries consistent ids throughout.
     */
    private void cleanIds(Site site, CoverPage coverPageToPush) {
        coverPageToPush.getSlide().websiteId = site.websiteId;
        for (Slice slice : coverPageToPush.getSlices()) {
            slice.slideId = coverPageToPush.getSlide().id;
        }
    }

    /**
     * Only a HEADING or LOGO slice can supply a title; a null or empty text keeps the original
     * site. A retitled site is a new `Site` copying id, identifier, domain, type, status and
     * creation date. For example, a HEADING with "Bakery" yields a copy titled "Bakery", while a
     * HEADING with "" returns `site` itself.
     */
    private Site updateSiteTitle(Site site, CoverPage coverPageToPush) {
        SliceType sliceType = TextSliceHelper.getMostProminentTextSlice(coverPageToPush.getSlide().layout);
        Slice slice = Lists.find(coverPageToPush.getSlices(), thisSlice -> thisSlice.sliceType == sliceType);

        String newTitle = null;

        if (slice != null && slice.sliceType == SliceType.HEADING) {
            newTitle = ((TextSliceContent)slice.sliceContent).text;
        } else if (slice != null && slice.sliceType == SliceType.LOGO) {
            newTitle = ((LogoSliceContent)slice.sliceContent).text;
        }

        if (!TextUtils.isEmpty(newTitle)) {
            Site newSite = new Site(site.websiteId, site.identifier, newTitle, site.primaryDomain, site.siteType);
            newSite.setSiteStatus(site.siteStatus);
            newSite.setCreatedOn(site.createdOn);
            return newSite;
        } else {
            return site;
        }
    }

    /**
     * The watcher hears `onPushingSite` before the network call. The site is created with the
     * Cover layout identifier, stored, and the server's page for it is then merged with the local
     * one.
     */
    private CoverPage createSiteIfNecessary() throws JSONException, SquarespaceAuthException {
        if (!coverPageToPush.hasWebsite() || siteStore.getSiteByWebsiteId(coverPageToPush.getWebsiteId()) == null) {
            LOG.debug("creating new site to create cover page " + coverPageToPush.getLocalId());

            if (watcher != null) {
                watcher.onPushingSite();
            }

            Profile profile = coverPageClient.authenticatedSiteCreate(accountStore.getAuthToken(), Layout.Cover.identifier);
            if (updateViews) {
                siteStore.save(profile.site); // this will signal that a new site has been created
            } else {
                siteStore.saveQuietly(profile.site);
            }
            // The token is read again from the account store rather than reusing the value passed
            // to the create call.
            return syncCoverPageIDs(coverPageToPush, profile.site, accountStore.getAuthToken());
        } else {
            LOG.debug("updating existing cover page " + coverPageToPush.getId());
            return coverPageToPush;
        }
    }

    private CoverPage syncCoverPageIDs(CoverPage coverPage, Site site, String authToken) throws SquarespaceAuthException {
        CoverPage pulledCoverPage = pullCoverPageForSite(site, authToken);
        // The server copy is passed first and the local copy second, the same order
        // `updateLocalStores` uses with the pushed result.
        return CoverPageUtils.mergeCoverPage(pulledCoverPage, coverPage, false);
    }

    /**
     * Every returned page is scanned; the last one whose website id matches wins, and null is
     * returned when none match.
     */
    private CoverPage pullCoverPageForSite(Site site, String authToken) throws SquarespaceAuthException {
        List<CoverPage> coverPages = coverPageClient.getCoverPages(site, authToken);
        CoverPage returnedCoverPage = null;
        for (CoverPage coverPage : coverPages) {
            // determine the coverPage which was just created
            if (coverPage.getWebsiteId().equals(site.websiteId)) {
                returnedCoverPage = coverPage;
            }
        }
        return returnedCoverPage;
    }

    /**
     * `onPushingSlide` and `onPushingImage` are never called in this class, so those callbacks can
     * only come from the pusher receiving the watcher here.
     */
    private CoverPage pushCoverPage(Site site, CoverPage coverPage) throws Throwable {
        return coverPagePusher.pushCoverPage(
                site.identifier,
                accountStore.getAuthToken(),
                coverPage,
                site,
                watcher
        );
    }

    /**
     * The pushed result is merged only into a current page with the same local id. The save then
     * writes whatever page is current, which may not be the pushed one. With no current page,
     * neither the page nor the site, including any new title, is saved locally.
     */
    private void updateLocalStores(CoverPage originalCoverPage, CoverPage finalCoverPage, Site site) {
        //update clients only if the coverpage being pushed is the current coverpage
        CoverPage currentCoverPage = currentCoverPageManager.getCoverPage();
        if (currentCoverPage != null && currentCoverPage.getLocalId() == originalCoverPage.getLocalId()) {
            CoverPage updated = CoverPageUtils.mergeCoverPage(finalCoverPage, currentCoverPage, false);
            currentCoverPageManager.updateCoverPageAfterSave(updated);
        }
        if (currentCoverPageManager.getCoverPage() != null) {
            if (updateViews) {
                coverPageManager.save(currentCoverPageManager.getCoverPage());
                siteStore.save(site);
            } else {
                coverPageManager.saveQuietly(currentCoverPageManager.getCoverPage());
                siteStore.saveQuietly(site);
            }
        }
    }

    /**
     * Derived from the page's local id; for example, local id 7 gives "PushCoverPageJob_7".
     * Together with `replaceExisting()` returning true, a later push of the same page carries the
     * same id.
     */
    @Override
    public String getId() {
        return PushCoverPageJob.class.getSimpleName() + "_" + coverPageToPush.getLocalId();
    }

    @Override
    public boolean replaceExisting() {
        return true;
    }

    @Override
    public String toString() {
        return getId();
    }

    /**
     * Shared by all push jobs, unlike `getId`, which is per page.
     */
    @Override
    String getGroupId() {
        return PushCoverPageJob.class.getSimpleName();
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return JsonUtils.extend(super.toJson(), "coverPage", CoverPageJsonJuggler.toJson(coverPageToPush), "updateViews", updateViews);
    }

    /**
     * `updateViews` is read with `optBoolean`, so a missing key means false, while a missing
     * "coverPage" key throws. The watcher is always null here.
     */
    public static PushCoverPageJob fromJson(JSONObject json, Context context) throws JSONException {
        return new PushCoverPageJob(CoverPageJsonJuggler.fromJson(json.getJSONObject("coverPage")), null, json.optBoolean("updateViews"));
    }

    /**
     * `run()` itself calls only `onPushingSite`, and only when a new site is created.
     */
    public interface CoverPagePushWatcher {
        void onPushingSite();
        void onPushingSlide();
        void onPushingImage();
    }

}
