/*
 * Holds one shared set of business-layer managers, built from store, external-client and tracker
 * dependencies and handed out through a lazily created singleton. Callers get the instance with
 * get() and must call initialize() before reading any manager field, since every such field stays
 * null until then. reset() clears current-cover-page and cover-page state without rebuilding the
 * managers.
 */
package com.lorroza.android.coverpages.business;

import android.content.Context;

import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.external.CrashReportManager;
import com.lorroza.android.coverpages.external.ExternalDepot;
import com.lorroza.android.tracker.Tracker;
import com.lorroza.android.tracker.TrackerFactory;
import com.squareup.otto.Bus;

public class BusinessDepot {
    private static BusinessDepot instance;
    private BusinessDepot() { }

    public CoverPageManager coverPageManager;
    public CurrentCoverPageManager currentCoverPageManager;
    public DomainManager domainManager;
    public BillingManager billingManager;

    public CrashReportManager crashReportManager;
    public CoverPagesEventTracker coverPagesEventTracker;
    public Tracker tracker;

    public Syncer syncer;
    public Socializer socializer;
    public VideoManager videoManager;

    /**
     * Synchronized so concurrent first calls create only one instance; it does not run initialize,
     * so fields read before that call are null.
     */
    public synchronized static BusinessDepot get() {
        if (instance == null) {
            instance = new BusinessDepot();
        }
        return instance;
    }

    /**
     * Order matters where one manager is passed to another: tracker is set before
     * coverPagesEventTracker, which together with crashReportManager goes into syncer, and
     * currentCoverPageManager is built before videoManager. Calling this again replaces every
     * manager with a new instance.
     */
    public void initialize(Context context,
                            Bus bus,
                            StoreDepot storeDepot,
                            ExternalDepot externalDepot,
                            TrackerFactory trackerFactory) {
        this.domainManager = new DomainManager(bus);
        this.billingManager = new BillingManager(context);
        this.coverPageManager = new CoverPageManager();
        this.crashReportManager = new CrashReportManager(context, storeDepot.accountStore);
        this.tracker = trackerFactory.getTracker();
        this.coverPagesEventTracker = new CoverPagesEventTracker(context, tracker, storeDepot);
        this.syncer = new Syncer(
                bus,
                externalDepot.coverPageClient,
                coverPagesEventTracker,
                crashReportManager);
        this.socializer = new Socializer(bus, externalDepot.coverPageClient);
        this.currentCoverPageManager = new CurrentCoverPageManager();
        this.videoManager = new VideoManager(bus, currentCoverPageManager);
    }

    /**
     * Calls reset on two manager fields, so it throws NullPointerException if initialize has not
     * run yet.
     */
    public void reset() {
        currentCoverPageManager.reset();
        coverPageManager.reset();
    }

}
