package com.lorroza.android.coverpages.ui.helpers.snapshotter;

import com.lorroza.android.commons.thread.ErrorableListener;
import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.db.SnapshotStore;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.util.PrioritySafeTask;

import java.lang.ref.WeakReference;

/**
 * Writes a snapshot bitmap to its file, or does nothing if the snapshot was collected first.
 */
public class SaveSnapshotTask extends PrioritySafeTask<Void> {

    private final static Logger LOG = new Logger(SaveSnapshotTask.class);

    // weak reference so the large bitmap can be collected if memory runs low before the save runs
    private WeakReference<Snapshot> snapshotReference;
    private final SnapshotStore snapshotStore = StoreDepot.get().snapshotStore;

    public SaveSnapshotTask(Snapshot snapshot, int priority, ErrorableListener<Void> listener) {
        super(listener, priority);
        snapshotReference = new WeakReference<>(snapshot);
    }

    @Override
    public Void run() throws Exception {
        Snapshot snapshot = snapshotReference.get();

        // Null means no strong reference remained until this ran; the file stays unwritten, so a
        // later create task scales the raw bitmap again.
        if(snapshot == null) {
            LOG.debug("aborted saving snapshot because we were low on memory");
        } else {
            snapshotStore.saveSnapshot(snapshot.file, snapshot.bitmap);
            LOG.debug("saved snapshot: " + snapshot.file.getName());
        }

        return null;
    }

}
