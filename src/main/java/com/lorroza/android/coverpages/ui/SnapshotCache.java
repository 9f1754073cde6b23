/*
 * Remembers the latest large snapshot bitmap for one cover page id, held only by a weak reference
 * so the garbage collector can still reclaim it.
 */
package com.lorroza.android.coverpages.ui;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

public class SnapshotCache {

    private static long coverPageLocalIdForLocalBitmap;
    private static WeakReference<Bitmap> largeBitmap;

    public static void setMostRecentLargeSnapshot(long coverPageLocalId, Bitmap bitmap) {
        coverPageLocalIdForLocalBitmap = coverPageLocalId;
        largeBitmap = new WeakReference<>(bitmap);
    }

    public static Bitmap getMostRecentLargeSnapshot(long coverPageLocalId) {
        // Returns null when the id differs, nothing was stored, or the bitmap has since been
        // collected.
        if (coverPageLocalId != coverPageLocalIdForLocalBitmap || largeBitmap == null) {
            return null;
        }

        return largeBitmap.get();
    }

    public static void clearMostRecentLargeSnapshot() {
        coverPageLocalIdForLocalBitmap = 0;
        largeBitmap = null;
    }

}
