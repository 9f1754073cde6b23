/*
 * Sets the app up once per process: debugging and image libraries first, then the depots, each
 * handed what earlier ones built, then GPU image support, and last the storage cleanup service.
 */
package com.lorroza.android.coverpages;

import android.app.Application;
import android.content.Intent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.lorroza.android.coverpages.business.BusinessDepot;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.external.ExternalDepot;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.services.StorageCleanupService;
import com.lorroza.android.coverpages.util.StethoUtils;
import com.lorroza.android.coverpages.util.imagemagic.gpuimage.GPUImageHelper;
import com.lorroza.android.tracker.TrackerFactory;

/**
 * Creates the app's parts in the order their fields read each other, then starts the snapshot
 * cleanup.
 */
public class CoverPagesApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        StethoUtils.init(this);
        Fresco.initialize(this);

        InternalDepot.get().initialize(this);
        // Needs the bus built by InternalDepot, so InternalDepot must be initialized first.
        StoreDepot.get().initialize(this, InternalDepot.get().bus);
        ExternalDepot.get().initialize(this);
        // Reads ExternalDepot's tracking client and StoreDepot's installation id, so both must
        // already be initialized.
        TrackerFactory.get().initialize(this, ExternalDepot.get().trackingClient,
                StoreDepot.get().metaStore.getInstallationId());
        // Gets the bus, both depots and the tracker, so it has to follow all of them.
        BusinessDepot.get().initialize(this, InternalDepot.get().bus, StoreDepot.get(), ExternalDepot.get(),
                TrackerFactory.get());
        GPUImageHelper.init(this);

        startService(new Intent(this, StorageCleanupService.class));
    }
}
