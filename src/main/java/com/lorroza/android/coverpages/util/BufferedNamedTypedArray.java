/*
 * Supplies a file on disk as a Retrofit request body part, reporting a fixed filename and mime
 * type and streaming the file's bytes when the request is written.
 */
package com.lorroza.android.coverpages.util;

import com.lorroza.android.commons.util.IoUtils;
import com.squareup.okhttp.internal.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import retrofit.mime.TypedOutput;

/**
 * A {@link TypedOutput} that wraps a file on disk with a filename and mime type
 */
public class BufferedNamedTypedArray implements TypedOutput {
    private final String mimeType;
    private final File file;
    private final String fileNameInRequest;


    public BufferedNamedTypedArray(String mimeType, File file, String fileNameInRequest) {
        this.mimeType = mimeType;
        this.file = file;
        this.fileNameInRequest = fileNameInRequest;
    }

    @Override
    public String fileName() {
        return fileNameInRequest;
    }

    @Override
    public String mimeType() {
        return mimeType;
    }

    @Override
    public long length() {
        // Read from the file on each call, so it reflects the file's size at that moment.
        return file.length();
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // A new input stream is opened per call, so the body can be written more than once; the
        // output stream is flushed but left open for its caller.
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            IoUtils.copy(in, out);
            out.flush();
        } finally {
            Util.closeQuietly(in);
        }
    }
}
