/*
 * Keeps one working copy of a cover page in a single-item store writer and applies edits that
 * arrive as Otto bus events. Each edit copies the current item, changes the copy and writes it
 * back through writeCoverPage, so observers see a new item instead of an instance being changed in
 * place. Callers get copies from getCoverPage, or observe the store on the Android main thread.
 * Dirty checks and resets compare the working copy with the stored page that has the same local
 * id. New pages are either only saved locally or also pushed through a scheduled PushCoverPageJob.
 */
package com.lorroza.android.coverpages.business;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.Constants;
import com.lorroza.android.coverpages.business.coverpagehelpers.CoverPageAlchemist;
import com.lorroza.android.coverpages.business.coverpagehelpers.CoverPageEditor;
import com.lorroza.android.coverpages.db.CoverPageStore;
import com.lorroza.android.coverpages.db.MetaStore;
import com.lorroza.android.coverpages.db.SocialAccountStore;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.db.model.Layout;
import com.lorroza.android.coverpages.db.model.slice.Slice;
import com.lorroza.android.coverpages.db.model.tweaks.Tweaks;
import com.lorroza.android.coverpages.db.storetemplates.SingleItemStoreWriter;
import com.lorroza.android.coverpages.external.ExternalDepot;
import com.lorroza.android.coverpages.external.job.JobScheduler;
import com.lorroza.android.coverpages.external.job.PushCoverPageJob;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.otto.EditingFinishedEvent;
import com.lorroza.android.coverpages.ui.adapters.FilterThemeListAdapter;
import com.lorroza.android.coverpages.ui.views.editscreen.ButtonsSliceEditor;
import com.lorroza.android.coverpages.ui.views.editscreen.CapturePreview;
import com.lorroza.android.coverpages.ui.views.editscreen.SocialSliceEditor;
import com.lorroza.android.coverpages.util.imagemagic.gpuimage.FilterSetting;
import com.lorroza.android.coverpages.util.imagemagic.gpuimage.FilterTheme;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.List;

import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Holds the cover page currently being edited in the current cover page store
 * and applies edits from bus events to it. Only a single instance of the
 * cover page is held at a time.
 */
public class CurrentCoverPageManager {

    private static final Logger LOG = new Logger(CurrentCoverPageManager.class);

    private final Bus bus;
    private final CoverPageManager coverPageManager;
    private final JobScheduler jobScheduler;
    /**
     * Holds the single current page. Every edit path replaces its item through writeCoverPage
     * rather than changing the held instance.
     */
    private final SingleItemStoreWriter<CoverPage> currentCoverPageWriter;
    private final CoverPageStore coverPageStore;
    private final MetaStore metaStore;
    private final CoverPageEditor editor;

    public CurrentCoverPageManager() {
        bus = InternalDepot.get().bus;
        coverPageManager = BusinessDepot.get().coverPageManager;
        jobScheduler = ExternalDepot.get().jobScheduler;
        currentCoverPageWriter = new SingleItemStoreWriter<>(StoreDepot.get().currentCoverPageStore);
        coverPageStore = StoreDepot.get().coverPageStore;
        metaStore = StoreDepot.get().metaStore;
        editor = new CoverPageEditor();
        bus.register(this);
    }

    public Single<CoverPage> createLocalPage() {
        return createPage(false);
    }

    public Single<CoverPage> createSiteAndPage() {
        return createPage(true);
    }

    /**
     * When sites are hidden and a stored page exists, this returns the first stored page and
     * leaves the current page unchanged. Otherwise it builds a page from the default layout and
     * makes it current.
     */
    private Single<CoverPage> createPage(boolean pushToServer) {
        // If sites are hidden, return the first existing page instead of creating one
        if (metaStore.shouldHideSites()) {
            if (!coverPageStore.getAll().isEmpty()) {
                return Single.just(coverPageStore.getAll().get(0));
            } else {
                // No pages left, so stop hiding sites
                metaStore.setShouldHideSites(false);
            }
        }

        // Make the new page the current one
        CoverPage coverPage = CoverPageAlchemist.createNewCoverPage(Constants.DEFAULT_LAYOUT);
        // This write must come before observableSave, because observableSave reads the page to
        // push from the writer.
        writeCoverPage(coverPage);

        // Save locally as well
        coverPageManager.saveQuietly(coverPage.copy());

        // Optionally push to the server; on failure the local page is removed again
        if (pushToServer) {
           // The push uses no watcher and no view update. If it fails, the locally saved page is
           // deleted and the current page is cleared, so no half-created page stays behind.
           return observableSave(null, false)
                .doOnError(throwable -> {
                    coverPageManager.deleteQuietly(coverPage);
                    reset();
                });
        } else {
            return Single.just(coverPage);
        }

    }

    public void release() {
        currentCoverPageWriter.unsubscribeAll();
    }

    /**
     * Copies the current item and schedules a single push job for it, returning the scheduler's
     * Single. A current page must be set first, because copy() is called on it without a null
     * check.
     */
    public Single<CoverPage> observableSave(PushCoverPageJob.CoverPagePushWatcher watcher, boolean updateViews) {
        LOG.debug("save and observe");
        CoverPage currentCoverPage = currentCoverPageWriter.getItem();
        return jobScheduler.scheduleOnceAndObserve(new PushCoverPageJob(currentCoverPage.copy(), watcher, updateViews));
    }


    /**
     * Returns a copy, so changes a caller makes reach the store only when written back. Returns
     * null when no page is current.
     */
    public CoverPage getCoverPage() {
        CoverPage item = currentCoverPageWriter.getItem();
        if (item != null) {
            item = item.copy();
        }
        return item;
    }

    /**
     * Makes a copy of the saved page the current one, for example so it carries any data the save
     * returned.
     */
    public void updateCoverPageAfterSave(CoverPage coverPage) {
        writeCoverPage(coverPage.copy());
    }

    /**
     * Reloads by local id so that stored edits are picked up. If the page was deleted, the current
     * page stays as it was.
     */
    public void setCoverPage(CoverPage coverPage) {
        // Make sure to get the one in the db store in case there have been edits
        CoverPage selected = coverPageStore.getByLocalId(coverPage.getLocalId());
        if (selected == null) {
            LOG.debug("user selected a deleted cover page; ignoring");
        } else {
            writeCoverPage(selected.copy());
        }
    }

    /**
     * Applies the slices in list order to one copy and writes once, so observers get a single
     * update. A null slice list is ignored.
     */
    @Subscribe
    public void on(EditingFinishedEvent event) {
        List<Slice> slices = event.slices;
        if (slices != null) {
            CoverPage coverPage = currentCoverPageWriter.getItem().copy();
            for (Slice slice : slices) {
                editor.updateSlice(coverPage, slice);
            }
            writeCoverPage(coverPage);
        }
    }

    /**
     * The nav button theme is set on a copied Tweaks, and then the event's slice is applied. Both
     * land in the same write.
     */
    @Subscribe
    public void on(ButtonsSliceEditor.ButtonEditingFinishedEvent event) {
        CoverPage coverPage = currentCoverPageWriter.getItem().copy();
        Tweaks newTweaks = coverPage.getTweaks().copy();
        TweaksHelper.setNavButtonTheme(event.navButtonTheme, newTweaks);
        coverPage.setTweaks(newTweaks);

        editor.updateSlice(coverPage, event.slice);
        writeCoverPage(coverPage);
    }

    /**
     * Writes only when the layout differs by reference. Switching to the layout already in use, or
     * having no current page, causes no store update.
     */
    @Subscribe
    public void on(LayoutSwitchedEvent event) {
        CoverPage coverPage = currentCoverPageWriter.getItem();
        if (coverPage != null) {
            Layout currentLayout = coverPage.getSlide().layout;
            if (currentLayout != event.layout) {
                coverPage = coverPage.copy();
                editor.updateLayout(coverPage, event.layout);
                writeCoverPage(coverPage);
            }
        }
    }

    @Subscribe
    public void on(RequestCoverPageRenderEvent event) {
        updateViews();
    }

    @Subscribe
    public void on(CapturePreview.ImageCapturedEvent event) {
        updateImageUri(event.url);
    }

    @Subscribe
    public void on(GalleryUriSelectedEvent event) {
        updateImageUri(event.uri);
    }

    /**
     * Camera captures and gallery picks both come through here. A null or empty url is logged and
     * skipped; otherwise it is parsed into a Uri and set on a copy of the page.
     */
    private void updateImageUri(String url) {
        if (TextUtils.isEmpty(url)) {
            LOG.warn("ImageCapturedEvent had a null image url, not setting image");
        } else {
            CoverPage coverPage = currentCoverPageWriter.getItem().copy();
            editor.setImageUri(coverPage, Uri.parse(url));
            writeCoverPage(coverPage);
        }
    }

    /**
     * Writes the current page's tweaks unchanged, together with the selected theme's filter
     * setting.
     */
    @Subscribe
    public void on(FilterThemeListAdapter.ThemeSelectedEvent event) {
        FilterTheme filterTheme = event.filterTheme;

        CoverPage coverPage = currentCoverPageWriter.getItem();
        Tweaks tweaks = coverPage.getTweaks();

        // Apply the theme's filter setting.
        updateTweaksAndFilterSettings(tweaks, filterTheme.filterSetting);
    }

    /**
     * The current tweaks are copied before the social button theme is set on them.
     */
    @Subscribe
    public void on(SocialSliceEditor.SocialButtonStyleChangedEvent event) {
        Tweaks tweaks = currentCoverPageWriter.getItem().getTweaks().copy();
        TweaksHelper.setSocialButtonTheme(event.socialButtonTheme, tweaks);
        updateTweaks(tweaks);
    }

    private void updateTweaks(Tweaks tweaks) {
        CoverPage coverPage = currentCoverPageWriter.getItem().copy();
        coverPage.setTweaks(tweaks);
        writeCoverPage(coverPage);
    }

    private void updateTweaksAndFilterSettings(Tweaks tweaks, FilterSetting filterSetting) {
        CoverPage coverPage = currentCoverPageWriter.getItem().copy();
        coverPage.setTweaks(tweaks);
        coverPage.setFilterSetting(filterSetting);
        writeCoverPage(coverPage);
    }

    @Subscribe
    public void on(ResetCoverPageEditsEvent event) {
        resetChanges();
    }

    /**
     * Discards unsaved edits by replacing the current page with a copy of the stored page. Does
     * nothing when no page is current.
     */
    public void resetChanges() {
        CoverPage coverPage = currentCoverPageWriter.getItem();
        if (coverPage != null) {
            CoverPage original = coverPageStore.getByLocalId(coverPage.getLocalId());
            CoverPage copy = original.copy();
            writeCoverPage(copy);
        }
    }

    @Subscribe
    public void on(SocialAccountStore.SocialAccountsUpdatedEvent event) {
        updateViews();
    }

    /**
     * Compares the working copy with the stored page through CoverPage.equals. Returns false when
     * no page is current.
     */
    public boolean isDirty() {
        boolean dirty = false;
        CoverPage coverPage = currentCoverPageWriter.getItem();
        if (coverPage != null) {
            CoverPage original = coverPageStore.getByLocalId(coverPage.getLocalId());
            dirty = !coverPage.equals(original);
            LOG.debug("cover page dirty? " + dirty);
        }
        return dirty;
    }

    private void writeCoverPage(CoverPage coverPage) {
        LOG.debug("writeCoverPage");
        currentCoverPageWriter.setItem(coverPage);
    }

    /**
     * Re-emits the current item to store observers, then asks the cover page manager to refresh
     * its views.
     */
    private void updateViews() {
        currentCoverPageWriter.poll();
        coverPageManager.updateViews();
    }

    public Observable<CoverPage> getStoreObservable() {
        return currentCoverPageWriter.observeStore().observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Clears the current page, so getCoverPage returns null afterwards.
     */
    public void reset() {
        currentCoverPageWriter.clear();
    }

    public boolean shouldPushImage(Context context) {
        ImagePusher pusher = new ImagePusher();
        return pusher.shouldPushImage(getCoverPage(), context);
    }

    public static class RequestCoverPageRenderEvent {
    }

    public static class LayoutSwitchedEvent {
        public final Layout layout;
        public LayoutSwitchedEvent(Layout layout) {
            this.layout = layout;
        }
    }

    public static class ResetCoverPageEditsEvent {}

    public static class GalleryUriSelectedEvent {
        public final String uri;

        public GalleryUriSelectedEvent(String uri) {
            this.uri = uri;
        }
    }

    /**
     * getCoverPage already returns a copy, so the page is edited directly here. Only the tweaks
     * are copied before the scrim colour is set.
     */
    public void setOverlayColor(int color) {
        CoverPage coverPage = getCoverPage();
        Tweaks tweaks = coverPage.getTweaks();
        Tweaks tweaksCopy = tweaks.copy();
        TweaksHelper.setScrim(tweaksCopy, color);
        coverPage.setTweaks(tweaksCopy);
        writeCoverPage(coverPage);
    }
}
