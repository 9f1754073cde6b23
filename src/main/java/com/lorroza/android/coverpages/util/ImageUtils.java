package com.lorroza.android.coverpages.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.lorroza.android.commons.util.IoUtils;
import com.lorroza.android.commons.util.Logger;
import com.squareup.okhttp.internal.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

  private static final Logger LOG = new Logger(ImageUtils.class);

  private static final int MAX_RECURSIONS = 5;

  public static Bitmap getScaledBitmap(final Bitmap srcBitmap, final Point maxDimensions) {
    // Calculate the size of the scaled image such that it fits inside the max dimensions
    Point size = getScaledDimensions(srcBitmap, maxDimensions);
    final Bitmap scaledBitmap = Bitmap.createScaledBitmap(srcBitmap, size.x, size.y, false);
    return scaledBitmap;
  }

  /**
   * Fits the source inside maxDimensions while keeping its aspect ratio; the longer relative side
   * touches the box. Example: a 4000x3000 source (ratio 1.33) in a 1080x1920 box (ratio 0.56)
   * becomes 1080x810.
   */
  private static Point getScaledDimensions(final Bitmap srcBitmap, final Point maxDimensions) {

    float srcWidth  = srcBitmap.getWidth();
    float srcHeight = srcBitmap.getHeight();

    float srcRatio = srcWidth / srcHeight;
    float maxRatio = maxDimensions.x / (float) maxDimensions.y;

    float dstWidth;
    float dstHeight;

    if (srcRatio > maxRatio) {
      // Source image is "more landscape" than the container --> scaling
      // depends only on the container's width
      dstWidth = maxDimensions.x;
      dstHeight = dstWidth / srcRatio;
    } else {
      // Source image is "more portrait" than the container
      // --> scale the image to fit the container's height
      dstHeight = maxDimensions.y;
      dstWidth = dstHeight * srcRatio;
    }

    // The int casts truncate, so a 1000x3 box with ratio 3.0 gives height 333, not 333.33.
    return new Point((int) dstWidth, (int) dstHeight);
  }


  public static Bitmap downSample(final Bitmap bitmap, int inSampleSize) {
    final BitmapFactory.Options options = new BitmapFactory.Options();
    options.inSampleSize = inSampleSize;
    return recursivelyDownsample(bitmap,options,0);
  }

  /**
   * Creates a scaled down version of the input bitmap and we recursively attempt
   * to create it again and again, if we have do not have the required memory
   * Eventually the bitmap shall be scaled down enough to fit our needs
   */
  private static Bitmap recursivelyDownsample(final Bitmap src, final BitmapFactory.Options options, int recursions) {
    // Once MAX_RECURSIONS retries are used up, the source bitmap itself is returned unchanged.
    Bitmap downsampledBitmap = src;

    if (recursions < MAX_RECURSIONS) {
      try {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        src.compress(Bitmap.CompressFormat.PNG, 100, bos);
        byte[] bitmapdata = bos.toByteArray();
        downsampledBitmap = BitmapFactory.decodeByteArray(bitmapdata, 0, bitmapdata.length, options);

      } catch (OutOfMemoryError ignored) {
        // The sample size becomes 2 raised to its old value, so it grows very fast: 2 becomes 4,
        // then 16, then 65536.
        options.inSampleSize = (int) Math.pow(2, options.inSampleSize);
        downsampledBitmap = recursivelyDownsample(src, options, recursions + 1);
      }
    }

    return downsampledBitmap;
  }

  /**
   * The input bitmap is recycled here, so callers must use only the returned bitmap.
   */
  private static Bitmap flipAndRotateBitmap(Bitmap bitmap, int imageAngle, boolean flip) {
    // rotate it
    Matrix matrix = new Matrix();
    if (imageAngle != 0) {
      matrix.setRotate(imageAngle);
    }

    // flip it, if necessary
    if (flip) {
      // postScale runs after the rotation, so the mirror is applied to the already rotated image.
      matrix.postScale(-1.0f, 1.0f);
    }
    Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    bitmap.recycle();

    return newBitmap;
  }

  public static Bitmap getBitmap(byte[] byteArray, Bitmap.Config config, int imageAngle, boolean flip) {

    final BitmapFactory.Options options = new BitmapFactory.Options();
    options.inPreferredConfig = config;
    Bitmap bitmap = recursiveDecodeBitmap(byteArray, options, imageAngle, flip, 0);

    return bitmap;
  }
  private static Bitmap recursiveDecodeBitmap(
      byte[] data, BitmapFactory.Options options, int imageAngle, final boolean flip, int recursions) {
    Bitmap bitmap;

    // Attempts run for recursions 0 through 5, with sample sizes 1, 2, 4, 8, 16 and 32. After that
    // the result is null.
    if (recursions > MAX_RECURSIONS) {
      bitmap = null;
    } else {
      // The sample size is derived from the attempt count here, so any inSampleSize the caller set
      // is ignored.
      options.inSampleSize = (int) Math.pow(2, recursions);
      try {
        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // Rotation sits inside the try, so running out of memory while rotating also retries at a
        // smaller sample size.
        if (imageAngle != 0 || flip) {
          bitmap = flipAndRotateBitmap(bitmap, imageAngle, flip);
        }
      } catch (OutOfMemoryError e) {
        bitmap = recursiveDecodeBitmap(data, options, imageAngle, flip, recursions + 1);
      }
    }
    return bitmap;
  }

  public static Uri getFrescoResourceUri(Context context, int resourceId) {

    Uri builtWithResourceId = null;

    builtWithResourceId = new Uri.Builder()
        .scheme("res")
            // The path is the resource id
        .path(String.valueOf(resourceId))
        .build();

    return builtWithResourceId;

  }

  /**
   * Try to resolve the file type and if we can't resolve, fall back to jpeg
   */
  public static String getImageFileName(Context context, Uri imageUri) {
    // The extension comes from the content MIME type and is null when the type is unknown. For
    // example, image/png gives "upload.png" and an unknown type gives "upload.jpg".
    String fileType = getFileType(context, imageUri);
    String fileName = "jpg";
    if (fileType != null) {
      fileName = fileType;
    }
    fileName = "upload." + fileName;
    return fileName;
  }

  /**
   * Reads the whole stream into memory in 1 KB chunks. The stream is closed even if a read fails.
   */
  public static byte[] getLocalImageBytes(Context context, Uri imageUri) throws IOException {
    InputStream inputStream = context.getContentResolver().openInputStream(imageUri);
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    int numRead;
    byte[] data = new byte[1024];
    try {
      while ((numRead = inputStream.read(data)) != -1) {
        buffer.write(data, 0, numRead);
      }
    } finally {
      Util.closeQuietly(inputStream);
    }
    return buffer.toByteArray();
  }

  /**
   * Compresses the bitmap to JPEG at full quality and returns the bytes
   */
  public static byte[] getBitmapBytes(final Bitmap bitmap) {
    byte[] imageBytes;
    if (bitmap == null) {
      imageBytes = null;
    } else {
      // Captured only for the debug log below.
      int bitmapByteCount = bitmap.getByteCount();
      final int quality = 100;
      ByteArrayOutputStream outputStream = getByteArrayOutputStream(bitmap, quality);
      imageBytes = outputStream.toByteArray();

      LOG.debug(String.format("width: %s, height: %s, bitmapByteCount: %s, Compression: %s, image bytes: %s", bitmap.getWidth(), bitmap.getHeight(), bitmapByteCount, quality, imageBytes.length));
    }
    return imageBytes;
  }

  // Convert the bitmap to a byte array output stream so that we can
  // get the image bytes after picking a suggested quality percentage.
  private static ByteArrayOutputStream getByteArrayOutputStream(Bitmap bitmap, int quality) {
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
    return output;
  }

  private static String getFileType(Context context, Uri uri) {
    ContentResolver contentResolver = context.getContentResolver();
    MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
    return mimeTypeMap.getExtensionFromMimeType(contentResolver.getType(uri));
  }

  public static Bitmap createBitmap(int w, int h, Bitmap.Config colorConfig) {
    return recursiveCreateBitmap(w, h, colorConfig, 0);
  }

  private static Bitmap recursiveCreateBitmap(int w, int h, Bitmap.Config colorConfig, int recursions) {
    Bitmap newBitmap;
    try {
      // Each out-of-memory failure halves both sides, so 4000x3000 becomes 2000x1500, then
      // 1000x750, and so on. After six attempts the result is null.
      newBitmap = recursions > MAX_RECURSIONS ? null : Bitmap.createBitmap(w, h, colorConfig);
    } catch (OutOfMemoryError e) {
      newBitmap = recursiveCreateBitmap(w / 2, h / 2, colorConfig, recursions + 1);
    }
    return newBitmap;
  }

  /**
   * For performance reasons, bitmaps are not simply scaled down in a linear fashion. The option
   * inSampleSize uses powers of 2, meaning that an inSampleSize of 2 yields a bitmap that is
   * 1/4 the size of inSampleSize 1, then an inSampleSize of 4 is 1/16 the size, etc.
   *
   * This function takes a float scale percentage value and returns the largest inSampleSize
   * that can be used to still comfortably scale down to the scale factor, with range [0,1]
   */
  public static int calculateInSampleSize(float sizePercent) {
    // Invert size percent... 0.25 should be converted to 4.0 to shift in the right direction
    float sizePercentInv = 1 / sizePercent;

    int exponent = 0;
    // Finds the largest power of two not above 1/sizePercent. For example, 0.3 gives 3.33 and so
    // 2, and 0.25 gives 4. Any sizePercent of 1 or more gives 1.
    while (Math.pow(2, exponent + 1) <= sizePercentInv) {
      exponent++;
    }

    int inSampleSize = (int) Math.pow(2, exponent);
    return inSampleSize;
  }

  /**
   * Calculates the dimensions to resize an image to
   *
   * @param path Path to the image
   * @param targetWidthHeight The longest edge of the image, is resized to this
   * @return width, height and scale
   */
  public static Dimensions resizeToLongestEdge(String path, int targetWidthHeight) {

    // Get the image dimensions
    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
    // Only the header is read, so no pixel memory is allocated and only outWidth and outHeight are
    // filled in.
    bmOptions.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, bmOptions);
    int imageWidth = bmOptions.outWidth;
    int imageHeight = bmOptions.outHeight;

    int newWidth;
    int newHeight;

    float scale;
    // Square images take the portrait branch. Example: 4000x3000 with a target of 1000 gives scale
    // 0.25 and 1000x750.
    if (imageWidth > imageHeight) {
      // Landscape image
      newWidth = targetWidthHeight;
      scale = newWidth * 1f / imageWidth;
      newHeight = Math.round(imageHeight * scale);
    } else {
      // Portrait image
      newHeight = targetWidthHeight;
      scale = newHeight * 1f / imageHeight;
      newWidth = Math.round(imageWidth * scale);
    }

    return new Dimensions(newWidth, newHeight, scale);
  }

  public static class Dimensions {

    public Dimensions(int width, int height, float aScale) {
      this.width = width;
      this.height = height;
      this.scale = aScale;
    }

    public final int width;
    public final int height;
    public final float scale;

  }

  public static Bitmap decodeAsset(Context context, Uri uri) {

    Bitmap bitmap;
    InputStream source = null;
    try {
      // Drops the first 22 characters of the URI string, so the URI must carry a prefix of exactly
      // that length before the asset path.
      String assetPath = uri.toString().substring(22);
      source = context.getResources().getAssets().open(assetPath);
      bitmap = BitmapFactory.decodeStream(source);
    } catch (IOException ioException) {
      // IO failures are rethrown unchecked, so callers are not forced to catch them.
      throw new RuntimeException(ioException);
    } finally {
      Util.closeQuietly(source);
    }

    return bitmap;
  }

  public static String getPath(Uri uri, Context context) {

    LOG.debug("getting path for uri: " + uri);
    String path = null;

    if ("media".equals(uri.getHost())) {

      LOG.debug("Reading media uri:");
      String[] proj = { MediaStore.Images.Media.DATA };
      String result = null;

      // loadInBackground is called directly, so the query runs synchronously on the calling
      // thread.
      CursorLoader cursorLoader = new CursorLoader(context, uri, proj, null, null, null);
      Cursor cursor = null;
      int column_index;
      try {
        cursor = cursorLoader.loadInBackground();
        column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        result = cursor.getString(column_index);
        LOG.debug("result: " + result);
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
      path = result;

    } else {
      // Any URI whose host is not "media" is treated as holding a usable file path.
      path = uri.getPath();
      LOG.debug("result: " + path);
    }

    return path;
  }


  public static void fixMediaDir() {
    File sdcard = Environment.getExternalStorageDirectory();
    if (sdcard != null) {
      File mediaStorageDir = new File(sdcard, "DCIM");
      if (mediaStorageDir != null) {
        File mediaDir = new File(mediaStorageDir, "Camera");
        if (!mediaDir.exists()) {
          // mkdir creates only the last directory, so nothing is created if DCIM itself is
          // missing.
          mediaDir.mkdir();
        }
      }
    }
  }

  /**
   * Down sample the bitmap by a scale percentage
   * It would seems that .inSamplesize = 1 gives the largest image
   * Larger numbers like 2,3,4 etc give smaller images
   * They seem to result in pot sizes
   * depending on what scale options you sent in
   */
  public static Bitmap downsampleBitmap(Bitmap bitmap, float sizePercent) {
    Bitmap scaledBitmap = bitmap;
    // A recycled input is returned as is, without sampling.
    if (bitmap.isRecycled()) {
      LOG.debug("canceling because bitmap was recycled, probably due to cancellation");
    } else {
      int inSampleSize = ImageUtils.calculateInSampleSize(sizePercent);
      scaledBitmap = ImageUtils.downSample(bitmap, inSampleSize);
      // The input is recycled after sampling unless it is itself returned, so callers must switch
      // to the returned bitmap.
      if (scaledBitmap != bitmap) {
        bitmap.recycle();
      }

    }
    return scaledBitmap;
  }

  public static Bitmap getBitmapFromUri(Uri imageUri, Context context, BitmapFactory.Options options) throws FileNotFoundException {
    ParcelFileDescriptor parcelFileDescriptor = null;
    Bitmap image;
    try {
      parcelFileDescriptor =
          context.getContentResolver().openFileDescriptor(imageUri, "r");
      FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
      // With inJustDecodeBounds set in the options, this returns null and only the bounds are
      // filled in.
      image = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);


    } catch (FileNotFoundException e) {
      throw e;
    } finally {
      // The descriptor is closed on every path, including failures.
      IoUtils.close(parcelFileDescriptor);
    }
    return image;
  }

  /**
   * Returns the angle to display the bitmap so it's the correct way up
   * Also used to rotate the graphic which draws the current page
   */
  public static float getImageRotation(Context context, Uri imageUri)
      throws IOException {
    int orientation = ImageUtils.getOrientationForImage(context, imageUri);
    int angle;
    switch (orientation) {
      case ExifInterface.ORIENTATION_ROTATE_90:
        angle = 90;
        break;
      case ExifInterface.ORIENTATION_ROTATE_180:
        angle = 180;
        break;
      case ExifInterface.ORIENTATION_ROTATE_270:
        angle = 270;
        break;
      // Flipped and transposed EXIF orientations, and a missing tag, all map to 0.
      default:
        angle = 0;
        break;
    }
    LOG.debug("image angle: " + angle);
    return angle;
  }

  public static int getOrientationForImage(Context context, Uri imageUri) throws IOException {
    String realPath = ImageUtils.getRealPathFromUri(context, imageUri);
    int orientation = ExifInterface.ORIENTATION_NORMAL;

    // Without a resolvable file path, no EXIF is read and the orientation counts as normal.
    if (!TextUtils.isEmpty(realPath)) {
      // Read EXIF Data
      ExifInterface exif = new ExifInterface(realPath);
      orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
          ExifInterface.ORIENTATION_NORMAL);
    }

    return orientation;
  }

  public static String getRealPathFromUri(Context context, Uri uri) {
    final String path;
    // Only content URIs are queried for the media DATA column. Other schemes use the URI path
    // directly.
    if (uri != null && uri.getScheme().equals("content")) {
      String[] proj = {MediaStore.Images.Media.DATA};
      Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
      try {
        int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        path = column_index < 0 ? null : cursor.getString(column_index);
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
    } else {
      path = uri.getPath();
    }

    return path;
  }

  /**
   * Returns true if the Uri has the content scheme
   */
  public static boolean isRemoteUri(final Uri uri) {
    // Only the content scheme counts, so file URIs return false.
    return uri != null && uri.getScheme().equals("content");
  }
}
