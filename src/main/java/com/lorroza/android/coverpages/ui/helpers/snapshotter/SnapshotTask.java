/*
 * Bundles everything one snapshot request needs: the cover page, its id, target height, layout,
 * scale and priority. It also carries separate callbacks for slide metadata, the bitmap, the
 * resulting Uri and errors. All fields are final except startTime.
 */
package com.lorroza.android.coverpages.ui.helpers.snapshotter;

import android.graphics.Bitmap;
import android.net.Uri;

import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.db.model.Layout;
import com.lorroza.android.coverpages.ui.webview.SlideMetadata;
import com.lorroza.android.coverpages.util.Callback;

public class SnapshotTask {
    public final CoverPage coverPage;
    public final String snapshotId;
    public final int targetHeight;
    public final float scaleFactor;
    public final Layout layout;
    public final Callback<SlideMetadata> slideMetadataListener;
    public final Callback<Bitmap> bitmapListener;
    public final Callback<Throwable> errorListener;
    public final Callback<Uri> uriListener;
    public final int priority;

    /**
     * Not set by the constructor, so it stays 0 until the code running the task assigns it.
     */
    public long startTime;

    /**
     * Parameter order differs from field order. targetHeight and priority are both int, so
     * swapping them still compiles, which makes the order worth checking.
     */
    public SnapshotTask(
            String snapshotId,
            CoverPage coverPage,
            int targetHeight,
            Layout layout,
            float scaleFactor,
            int priority,
            Callback<SlideMetadata> slideMetadataListener,
            Callback<Bitmap> bitmapListener,
            Callback<Uri> uriListener,
            Callback<Throwable> errorListener
    ) {
        this.snapshotId = snapshotId;
        this.layout = layout;
        this.targetHeight = targetHeight;
        this.scaleFactor = scaleFactor;
        this.slideMetadataListener = slideMetadataListener;
        this.bitmapListener = bitmapListener;
        this.errorListener = errorListener;
        this.uriListener = uriListener;
        this.coverPage = coverPage;
        this.priority = priority;
    }
}
