/*
 * A lazily created singleton that owns one instance of each store, built all at once by initialize
 * from a shared Context and Otto bus. Every store field stays null until initialize runs, so
 * initialize must be called before any store is used. Once the stores are built, it checks the
 * database version and, when that is out of date, wipes the snapshots and the initial-render flag.
 * clearAll empties most stores, but leaves the version, cover page, UI settings, domain offering
 * and products stores as they are.
 */
package com.lorroza.android.coverpages.db;

import android.content.Context;

import com.squareup.otto.Bus;

/**
 * Container for all the Store objects
 */
public class StoreDepot {

    /**
     * The single instance, created on the first call to get.
     */
    private static StoreDepot instance;

    public DatabaseVersionStore databaseVersionStore;
    public SnapshotStore snapshotStore;
    public CoverPageStore coverPageStore;
    public CurrentCoverPageStore currentCoverPageStore;
    public SiteStore siteStore;
    public SocialAccountStore socialAccountStore;
    public SlideMetadataStore slideMetadataStore;
    public SiteBillingStuffStore siteBillingStuffStore;
    public DomainContactStore domainContactStore;
    public SyncStateStore syncStateStore;
    public AccountStore accountStore;
    public UISettingsStore uiSettingsStore;
    public GalleryImageStore galleryImageStore;
    public MetaStore metaStore;
    public DomainOfferingStore domainOfferingStore;
    public JobStore jobStore;
    public DomainDiscountStore domainDiscountStore;
    public ProductsStore productsStore;
    public ManagedDomainStore managedDomainStore;
    public BillingSummaryStore billingSummaryStore;

    private StoreDepot() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; initialize itself has
     * no such guard.
     */
    synchronized public static StoreDepot get() {
        if (instance == null) {
            instance = new StoreDepot();
        }
        return instance;
    }

    public void initialize(Context context, Bus bus) {

        databaseVersionStore = new DatabaseVersionStore(context);
        snapshotStore = new SnapshotStore(context);
        coverPageStore = new CoverPageStore(context);
        currentCoverPageStore = new CurrentCoverPageStore(context);
        // SiteStore and SocialAccountStore register themselves on the bus in their constructors,
        // so they start receiving events as soon as they are built here.
        siteStore = new SiteStore(context, bus);
        socialAccountStore = new SocialAccountStore(context, bus);
        slideMetadataStore = new SlideMetadataStore(context);
        siteBillingStuffStore = new SiteBillingStuffStore(context);
        domainContactStore = new DomainContactStore(context);
        syncStateStore = new SyncStateStore(context);
        accountStore = new AccountStore(context, bus);
        uiSettingsStore = new UISettingsStore(context, bus);
        galleryImageStore = new GalleryImageStore(context);
        metaStore = new MetaStore(context);
        domainOfferingStore = new DomainOfferingStore();
        jobStore = new JobStore(context);
        domainDiscountStore = new DomainDiscountStore();
        productsStore = new ProductsStore();
        managedDomainStore = new ManagedDomainStore(context);
        billingSummaryStore = new BillingSummaryStore(context);

        // This check must come after metaStore is built, because resetSnapshotStore writes to it.
        if (databaseVersionStore.isOutOfDate()) {
            resetSnapshotStore();
        }
    }

    private void resetSnapshotStore() {
        snapshotStore.clear();
        // snapshotStore.clear keeps the default render, so it is deleted separately here.
        snapshotStore.clearDefaultRender();
        metaStore.setDidInitialRender(false);
    }

    public void clearAll() {
        accountStore.clear();
        siteStore.clear();
        // Unlike resetSnapshotStore, this keeps the default render and leaves metaStore's
        // initial-render flag untouched.
        snapshotStore.clear();
        galleryImageStore.clear();
        socialAccountStore.clear();
        siteBillingStuffStore.clear();
        syncStateStore.clear();
        domainContactStore.clear();
        jobStore.clear();
        slideMetadataStore.clear();
        domainDiscountStore.clear();
        managedDomainStore.clear();
        billingSummaryStore.clear();

        // Only these two meta flags are reset; everything else in metaStore is kept.
        metaStore.setShouldHideSites(false);
        metaStore.setShouldShowLoginMessage(false);
    }
}
