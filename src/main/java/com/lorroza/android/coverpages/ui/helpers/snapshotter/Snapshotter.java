/*
 * Draws a view into a transparent bitmap on the calling thread and then queues a serial background
 * task that turns it into a Snapshot for the given id. On success, the listener gets the bitmap
 * right away. If the snapshot's file does not exist yet, a second serial task is queued to write
 * it. Failures of the first task are only logged, so bitmapListener is never called in that case.
 */
package com.lorroza.android.coverpages.ui.helpers.snapshotter;

import android.graphics.Bitmap;
import android.view.View;

import com.lorroza.android.commons.thread.ErrorableListener;
import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.util.AsyncUtils;
import com.lorroza.android.coverpages.util.Callback;
import com.lorroza.android.coverpages.util.ThreadUtils;

public class Snapshotter {

    static final Logger LOG = new Logger(Snapshotter.class);

    public static void saveSnapshot(View view, String id, float scale, int priority, final Callback<Bitmap> bitmapListener) {

        // A null view returns without calling bitmapListener.
        if(view == null) {
            LOG.warn("saveSnapshot called with a null view, aborting");
            return;
        }

        // The view has to be drawn here, before queuing, because the task only receives the
        // finished bitmap.
        Bitmap snapshot = SnapshotFactory.getSnapshot(view, true);

        CreateSnapshotAndPossiblyReturnUriTask createSnapshotAndPossiblyReturnUriTask =
                new CreateSnapshotAndPossiblyReturnUriTask(snapshot, id, scale, priority,
                        wrapCallback(bitmapListener));

        ThreadUtils.executeSerially(createSnapshotAndPossiblyReturnUriTask);
    }

    private static ErrorableListener<Snapshot> wrapCallback(final Callback<Bitmap> bitmapListener) {
        return new ErrorableListener<Snapshot>() {
            @Override
            public void onSuccess(Snapshot snapshot) {
                LOG.debug("got bitmap");
                bitmapListener.run(snapshot.bitmap);

                // fileReady is false only when no file existed for the id, so existing snapshots
                // are not written again.
                if (!snapshot.fileReady) {
                    // The save always uses priority 1, whatever priority the caller gave. Its
                    // result is only logged, and bitmapListener has already run, so the caller
                    // never learns whether the write worked.
                    SaveSnapshotTask task = new SaveSnapshotTask(
                            snapshot,
                            1,
                            AsyncUtils.errorSquelchingListener(result -> {
                                LOG.debug("SaveSnapshotTask done");
                            })
                    );

                    ThreadUtils.executeSerially(task);

                }
            }

            @Override
            public void onError(Exception e) {
                LOG.error("unexpected error", e);
            }
        };
    }
}
