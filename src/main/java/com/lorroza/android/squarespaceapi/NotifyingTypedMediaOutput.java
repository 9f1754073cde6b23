/*
 * Upload body that writes the request's bytes in 4096-byte chunks, stops early once the listener
 * reports cancellation, and calls the listener with the fraction sent each time a milestone is
 * passed.
 */
package com.lorroza.android.squarespaceapi;

import com.lorroza.android.commons.util.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import retrofit.mime.TypedByteArray;

/**
 * Sends progress updates based on consumed bytes.
 */
class NotifyingTypedMediaOutput extends TypedByteArray {

    private static final int BUFFER_SIZE = 4096;

    private final ImageUploadRequest req;
    private int bytesTransferred;
    /**
     * These counters live on the instance and are never reset, so writing the same instance twice
     * continues from the earlier totals.
     */
    private int nextMileStone;

    NotifyingTypedMediaOutput(final String mimeType, final ImageUploadRequest req) {
        super(mimeType, req.getData());
        this.req = req;
    }

    @Override
    public String fileName() {
        return req.getFilename();
    }

    @Override
    public void writeTo(final OutputStream out) throws IOException {
        final byte[] buffer = new byte[BUFFER_SIZE];
        final InputStream in = in();
        final int totalSize = req.getData().length;
        int n;
        try {
            // Cancellation is checked before each read; a cancelled upload returns normally after
            // writing a partial body.
            while (!req.getListener().isCancelled() && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                bytesTransferred += n;
                if (nextMileStone == 0) {
                    // The step is size divided by update count, e.g. 10000 bytes and 4 updates
                    // give 2500. With 4096-byte chunks, updates then fire at 0.4096, 0.8192 and
                    // 1.0.
                    nextMileStone = totalSize / req.getNumberOfUpdates();
                }
                if (bytesTransferred > nextMileStone) {
                    nextMileStone += totalSize / req.getNumberOfUpdates();
                    final double currentPercent = (double) bytesTransferred / totalSize;
                    req.getListener().update(currentPercent);
                }
            }
        } finally {
            IoUtils.close(in);
        }
    }

}
