/*
 * Keeps the local cover-page store in step with the server list and wraps the store writers for
 * saving, deleting and observing pages. updatePublishedCoverPages merges server pages into copies
 * of the stored ones and drops local pages that have a website but that the server no longer
 * lists. It adds server pages that are absent locally unless the store records them as deleted,
 * then replaces the store contents and repoints the current-cover-page store at the matching new
 * object. Save methods hand the store a copy and return it.
 */
package com.lorroza.android.coverpages.business;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.db.CoverPageStore;
import com.lorroza.android.coverpages.db.SiteStore;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.db.storetemplates.MultiStoreWriter;
import com.lorroza.android.coverpages.db.storetemplates.SingleItemStoreWriter;
import com.lorroza.android.coverpages.util.CoverPageUtils;
import com.lorroza.android.coverpages.util.functional.Lists;
import com.lorroza.android.squarespaceapi.Site;
import com.lorroza.android.squarespaceapi.model.SiteStatus;

import java.util.Collection;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class CoverPageManager {

    private static final Logger LOG = new Logger(CoverPageManager.class);

    private final MultiStoreWriter<CoverPage> storeWriter;
    private final SingleItemStoreWriter<CoverPage> currentCoverPageStoreWriter;
    private final SiteStore siteStore;
    private final CoverPageStore coverPageStore;

    /**
     * Reads every store from StoreDepot.get() at construction, so StoreDepot must be set up before
     * this manager is built; storeWriter and coverPageStore wrap the same store.
     */
    public CoverPageManager() {
        this.storeWriter = new MultiStoreWriter<>(StoreDepot.get().coverPageStore);
        this.currentCoverPageStoreWriter = new SingleItemStoreWriter<>(StoreDepot.get().currentCoverPageStore);
        this.siteStore = StoreDepot.get().siteStore;
        this.coverPageStore = StoreDepot.get().coverPageStore;
    }

    public void updatePublishedCoverPages(List<CoverPage> serverCoverPages,
                                          boolean overwriteLocal) {
        // Works on copies, so the merge does not touch objects held by the store until replace
        // runs.
        List<CoverPage> mergedCoverPages = Lists.map(storeWriter.getAll(), coverPage -> coverPage.copy());

        // Iterates backwards so remove(i) does not shift indices still to be visited. For example,
        // with [A,B,C] and B removed at i=1, the loop moves to i=0 and A is still at index 0.
        for (int i = mergedCoverPages.size() - 1; i >= 0; i--) {
            CoverPage localCoverPage = mergedCoverPages.get(i);
            CoverPage serverCoverPage =
                    Lists.find(serverCoverPages,
                            page -> page.getId().equals(localCoverPage.getId()));

            if (serverCoverPage == null) {
                if (localCoverPage.hasWebsite()) {
                    // if the server doesn't know about this coverPage yet, remove it
                    // don't remove things that are supposed to be on the device, though
                    mergedCoverPages.remove(i);
                }
            } else {
                // The merged result takes the local page's slot, so list order is kept;
                // overwriteLocal is passed through to decide the merge.
                mergedCoverPages.set(i, CoverPageUtils.mergeCoverPage(serverCoverPage, localCoverPage, overwriteLocal));
            }
        }

        // Adds server pages not already present by id. Pages the store records as deleted are
        // skipped, so the next sync does not bring back a local deletion.
        for (CoverPage serverCoverPage : serverCoverPages) {
            if (coverPageStore.wasDeleted(serverCoverPage)) {
                continue;
            }

            boolean existsLocally = Lists.contains(
                    mergedCoverPages,
                    page -> page.getId().equals(serverCoverPage.getId()));

            if (!existsLocally) {
                mergedCoverPages.add(serverCoverPage);
            }
        }

        writeCoverPagesToLocal(mergedCoverPages);
    }

    private void writeCoverPagesToLocal(List<CoverPage> mergedCoverPages) {
        storeWriter.replace(mergedCoverPages);

        // When the DB store is reset, the CurrentCoverPage may no longer refer to
        // the same CoverPage instance in the new store, so update it.
        CoverPage currentCoverPage = currentCoverPageStoreWriter.getItem();
        if (currentCoverPage != null) {
            // Try to find the equivalent CoverPage in the new store by local id
            CoverPage newCurrentCoverPage = Lists.find(mergedCoverPages,
                    page -> page.getLocalId() == currentCoverPage.getLocalId());

            // If no page with that local id survived the merge, the current item is left pointing
            // at the old object.
            if (newCurrentCoverPage != null) {
                // Update the reference.
                currentCoverPageStoreWriter.setItem(newCurrentCoverPage);
            }
        }
    }

    /**
     * Store changes are delivered on the Android main thread.
     */
    public Observable<Collection<CoverPage>> getStoreObservable() {
        return storeWriter.observeStore().observeOn(AndroidSchedulers.mainThread());
    }

    public CoverPage getByLocalId(long localId) {
        return coverPageStore.getByLocalId(localId);
    }

    /**
     * The caller's object is not what gets stored; the returned copy is the one passed to the
     * store, so later edits to the argument need another save.
     */
    public CoverPage save(CoverPage coverPage) {
        CoverPage copied = coverPage.copy();
        storeWriter.save(copied);
        return copied;
    }

    public CoverPage saveQuietly(CoverPage coverPage) {
        CoverPage copied = coverPage.copy();
        storeWriter.saveQuietly(copied);
        return copied;
    }

    /**
     * Returns true only for a page with a website and a website id whose site in siteStore has
     * ACTIVE status. A null page, no website, no matching site or any other status all give false.
     */
    public boolean isPurchased(CoverPage coverPage) {
        if (coverPage != null && coverPage.hasWebsite() && coverPage.getWebsiteId() != null) {
            Site site = siteStore.getSiteByWebsiteId(coverPage.getWebsiteId());
            if (site != null && site.siteStatus == SiteStatus.ACTIVE) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public void deleteQuietly(CoverPage coverPage) {
        storeWriter.deleteQuietly(coverPage);
    }

    public boolean isEmpty() {
        return storeWriter.getAll().isEmpty();
    }

    /**
     * Clears only the cover-page store; the current-cover-page store is not touched here.
     */
    public void reset() {
        storeWriter.clear();
    }

    public List<CoverPage> getCoverPages() {
        return storeWriter.getAll();
    }

    public void release() {
        storeWriter.unsubscribeAll();
    }

    public void updateViews() {
        storeWriter.poll();
    }

}
