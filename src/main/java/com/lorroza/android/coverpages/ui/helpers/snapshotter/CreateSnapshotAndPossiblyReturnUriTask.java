/*
 * Runs as a prioritized task that gives the listener from the constructor a Snapshot for one id.
 * run() decides between two paths by checking whether the store already has a file for that id.
 * The fileReady flag on the result tells the caller whether that file still has to be written. The
 * raw bitmap is only used when no file exists.
 */
package com.lorroza.android.coverpages.ui.helpers.snapshotter;

import android.graphics.Bitmap;

import com.lorroza.android.commons.thread.ErrorableListener;
import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.db.SnapshotStore;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.util.PrioritySafeTask;

import java.io.File;

/**
 * Reads an already saved snapshot for the given id, or scales the raw bitmap into a
 * snapshot whose file still has to be saved.
 */
public class CreateSnapshotAndPossiblyReturnUriTask extends PrioritySafeTask<Snapshot> {

    private final static Logger LOG = new Logger(CreateSnapshotAndPossiblyReturnUriTask.class);

    private Bitmap rawBitmap;
    /**
     * The store is looked up once, when the task is created, not when it runs.
     */
    private final SnapshotStore snapshotStore = StoreDepot.get().snapshotStore;
    private float scale;
    private String id;

    public CreateSnapshotAndPossiblyReturnUriTask(Bitmap rawBitmap, String id, float scale, int priority, ErrorableListener<Snapshot> listener) {
        super(listener, priority);
        this.rawBitmap = rawBitmap;
        this.id = id;
        this.scale = scale;
    }

    @Override
    public Snapshot run() throws Exception {
        File snapshotFile = snapshotStore.getSnapshotFile(id);
        Snapshot snapshot;
        // An existing file wins: the bitmap is read back from disk with the scale applied, and the
        // raw bitmap passed in is ignored.
        if (snapshotFile.exists()) {
            LOG.debug("Snapshot PNG with this ID already exists: " + snapshotFile.getAbsolutePath());
            Bitmap bitmap = snapshotStore.readSnapshot(snapshotFile, scale);
            snapshot = new Snapshot(bitmap, snapshotFile, true);
        } else {
            LOG.debug("Snapshot PNG does not exist, so need to save it");
            // The file path is still returned even though nothing is written here, so a later save
            // knows where to put it.
            Bitmap bitmap = SnapshotScaler.scaleBitmap(rawBitmap, scale);
            snapshot = new Snapshot(bitmap, snapshotFile, false);
        }

        return snapshot;

    }
}
