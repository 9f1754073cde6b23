/*
 * Saves image streams as .jpg files in a gallery directory under the app's files directory.
 * saveImageAndReturnFile copies the input to a temporary file and renames it to a name derived
 * from the image URI, so the same URI always maps to the same file name. getAll lists the
 * directory, and clear deletes each file in it.
 */
package com.lorroza.android.coverpages.db;

import android.content.Context;
import android.net.Uri;

import com.lorroza.android.commons.util.IoUtils;
import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.util.BinaryUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Stores images in a "gallery" directory inside the app's files directory, named with a .jpg extension.
 */
public class GalleryImageStore {
    private static final Logger LOG = new Logger(GalleryImageStore.class);
    private static final String DIR_NAME = "gallery";

    private final File filesDir;

    public GalleryImageStore(Context context) {
        filesDir = new File(context.getFilesDir(), DIR_NAME);
        // mkdir returns false when the directory already exists, and that result is ignored.
        filesDir.mkdir();
    }


    public File saveImageAndReturnFile(InputStream inputStream, Uri url) {
        File outputFile = getFileForUri(url);
        // The name is the directory path plus .tmp, so the temporary file sits beside the gallery
        // directory rather than inside it, where getAll and clear do not see it.
        File tmpFile = new File(filesDir.getAbsolutePath() + ".tmp");
        LOG.debug("Storing image " + url + " in " + outputFile.getAbsolutePath());

        long time = System.currentTimeMillis();
        OutputStream outputStream = null;
        boolean saved = false;
        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(tmpFile));
            IoUtils.copy(inputStream, outputStream);
            outputStream.flush();
            // Set only after the copy and the flush both succeed; the finally block uses it to
            // choose between renaming and deleting.
            saved = true;

        } catch (IOException e) {
            LOG.error("error saving image", e);
        } finally {
            IoUtils.close(outputStream);
            // The rename only happens after a complete copy; otherwise the temp file is removed and
            // null is returned. The input stream is not closed here.
            if (saved) {
                saved = tmpFile.renameTo(outputFile);
                if (!saved) {
                    LOG.error("error renaming image to " + outputFile.getAbsolutePath());
                }
            } else {
                tmpFile.delete();
            }
            LOG.debug("Stored gallery image in " + (System.currentTimeMillis() - time) + " ms");
        }

        // saved now also reflects the rename, so null means that either the copy or the rename
        // failed.
        return saved ? outputFile : null;

    }

    public List<File> getAll() {
        return Arrays.asList(filesDir.listFiles());
    }

    /**
     * Builds the name from two base64-encoded string hashes, one of the URI and one of the URI
     * reversed, so two URIs share a file only when both hashes match. The name takes the form
     * gallery-<first>-<second>.jpg.
     */
    private File getFileForUri(Uri url) {
        String forward = BinaryUtils.intToBase64(url.toString().hashCode());
        String backward = BinaryUtils.intToBase64(StringUtils.reverse(url.toString()).hashCode());
        return new File(filesDir, DIR_NAME + "-" + forward + "-" + backward + ".jpg");
    }

    public void clear() {
        // Deletes direct children by name from the gallery directory.
        for (String s : filesDir.list()) {
            LOG.debug("clearing images for " + s);
            new File(filesDir, s).delete();
        }

    }


}
