/*
 * Keeps rendered snapshot images as PNG files in a "snapshots" folder under the app's private
 * files directory, one file per snapshot id plus a default render file. saveSnapshot writes to a
 * ".tmp" sibling and renames it into place only when no IOException was thrown, so a failed write
 * never lands under the snapshot's name. clear removes every entry except the default render,
 * which clearDefaultRender handles separately. readSnapshot decodes with optional downsampling and
 * returns null when decoding fails or runs out of memory.
 */
package com.lorroza.android.coverpages.db;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.lorroza.android.commons.util.IoUtils;
import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.util.ImageUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

public class SnapshotStore {

    public static final String DEFAULT_RENDER = "defaultRender";
    private static final Logger LOG = new Logger(SnapshotStore.class);
    private static final String DIR_NAME = "snapshots";
    private final File filesDir;

    public SnapshotStore(Context context) {
        this.filesDir = new File(context.getFilesDir(), DIR_NAME);
        // mkdir creates only this last folder and simply returns false when it already exists.
        this.filesDir.mkdir();
    }

    public void saveSnapshot(File file, Bitmap bitmap) {
        LOG.debug("Storing snapshot in " + file.getAbsolutePath());

        File tempFile = new File(file.getAbsolutePath() + ".tmp");
        long startTime = System.currentTimeMillis();

        OutputStream stream = null;
        boolean written = false;
        try {
            stream = new BufferedOutputStream(new FileOutputStream(tempFile));
            // PNG is lossless, so compress ignores the quality argument of 0.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
            stream.flush();
            written = true;
        } catch (IOException e) {
            LOG.error("error saving snapshot", e);
        } finally {
            IoUtils.close(stream);
            // The rename happens only when the write completed, and only after the stream is closed.
            if (written) {
                // The temp file is renamed only after IoUtils.close has run, so the bytes are
                // fully written before the file takes the snapshot's name.
                tempFile.renameTo(file);
            }
            LOG.debug("Stored snapshot in " + (System.currentTimeMillis() - startTime) + " ms");
        }
    }

    public List<File> getAll() {
        // Every entry in the folder is listed, including the default render and any leftover
        // ".tmp" files.
        return Arrays.asList(filesDir.listFiles());
    }

    public File getSnapshotFile(String snapshotId) {
        // The snapshot id is used directly as the file name, so it must be a single valid path
        // segment.
        return new File(filesDir, snapshotId);

    }

    public Uri getSnapshotUri(String snapshotId) {
        File snapshotFile = getSnapshotFile(snapshotId);
        // Returns null rather than a Uri that points at a missing file.
        return snapshotFile.exists() ? Uri.fromFile(snapshotFile) : null;
    }

    public void clear() {
        String[] list = filesDir.list();
        for (String item : list) {
            // The default render survives a clear and is removed only through clearDefaultRender.
            if (!DEFAULT_RENDER.equals(item)) {
                LOG.debug("clearing snapshot for " + item);
                new File(filesDir, item).delete();
            }
        }
    }

    public void clearDefaultRender() {
        new File(filesDir, DEFAULT_RENDER).delete();
    }


    public Bitmap readSnapshot(File file, float scaleFactor) {
        Bitmap bitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        LOG.debug("reading in cached bitmap with scaleFactor of " + scaleFactor);
        // Downsampling applies only when shrinking, so a factor of 1 or more decodes at full size.
        if (scaleFactor < 1f) {
            options.inSampleSize = ImageUtils.calculateInSampleSize(scaleFactor);
        }
        try {
            // decodeFile returns null for a missing or undecodable file, and an OutOfMemoryError
            // also leaves bitmap null, so callers must check for null.
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        } catch (OutOfMemoryError e) {
            // Ignore an out of memory error here.
        }
        return bitmap;
    }
}
