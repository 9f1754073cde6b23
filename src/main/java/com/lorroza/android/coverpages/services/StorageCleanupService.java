/*
 * Deletes old snapshot files and their slide metadata in the background as an IntentService.
 */
package com.lorroza.android.coverpages.services;

import android.app.IntentService;
import android.content.Intent;

import com.lorroza.android.coverpages.db.SlideMetadataStore;
import com.lorroza.android.coverpages.db.SnapshotStore;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.ui.helpers.SnapshotStoreIdGenerator;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class StorageCleanupService extends IntentService {

  /**
   * Seven days is 604,800,000 ms, and files last modified before now minus this are removed.
   */
  private static final long MAX_AGE = TimeUnit.DAYS.toMillis(7);

  private final SnapshotStore snapshotStore;
  private final SlideMetadataStore slideMetadataStore;

  public StorageCleanupService() {
    super(StorageCleanupService.class.getSimpleName());
    // The stores are read from StoreDepot at construction, so StoreDepot must be set up before the
    // service is created.
    this.snapshotStore = StoreDepot.get().snapshotStore;
    this.slideMetadataStore = StoreDepot.get().slideMetadataStore;
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    long latestMillisToKeep = System.currentTimeMillis() - MAX_AGE;
    List<File> files = snapshotStore.getAll();
    for (File file : files) {
      // Default ids are kept whatever their age, and for any other file the file name serves as
      // the snapshot id for the metadata delete.
      if (!SnapshotStoreIdGenerator.isDefaultID(file.getName()) && file.lastModified() < latestMillisToKeep) {
        file.delete();
        slideMetadataStore.deleteBySnapshotId(file.getName());
      }
    }
  }
}
