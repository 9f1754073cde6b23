/*
 * Holds a snapshot bitmap, the file it belongs to, and whether that file already exists on disk.
 */
package com.lorroza.android.coverpages.ui.helpers.snapshotter;

import android.graphics.Bitmap;

import java.io.File;

public class Snapshot {
    public final Bitmap bitmap;
    public final File file;
    public final boolean fileReady;

    public Snapshot(Bitmap bitmap, File file, boolean fileReady) {
        this.bitmap = bitmap;
        this.file = file;
        this.fileReady = fileReady;
    }
}
