package com.lorroza.android.coverpages.db.model;

import com.lorroza.android.coverpages.ui.webview.SlideMetadata;

/**
 * This is a model class to wrap a {@link SlideMetadata} for us with storable data (e.g. a snapshotID).
 *
 */
public class StorableSlideMetadata {
    public final String snapshotId;
    public final SlideMetadata slideMetadata;

    /**
     * Both references are stored as given. Neither is copied or checked for null.
     */
    public StorableSlideMetadata(final String snapshotId, final SlideMetadata slideMetadata) {
        this.snapshotId = snapshotId;
        this.slideMetadata = slideMetadata;
    }
}
