/*
 * Retrofit request body that streams a file from disk instead of holding it in memory, sent under
 * a caller-chosen file name and MIME type. length reads the file size on each call, so the file
 * should stay unchanged between length and writeTo or the declared size will not match the bytes
 * sent.
 */
package com.lorroza.android.coverpages.ui.helpers;

import com.lorroza.android.commons.util.IoUtils;
import com.squareup.okhttp.internal.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import retrofit.mime.TypedOutput;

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
    return file.length();
  }

  @Override
  public void writeTo(OutputStream out) throws IOException {
    InputStream in = null;
    try {
      in = new FileInputStream(file);
      IoUtils.copy(in, out);
      out.flush();
    } finally {
      // Closes only the input stream, even if the copy throws; out belongs to the caller and stays
      // open.
      Util.closeQuietly(in);
    }
  }
}
