/*
 * Fetches an image through Picasso, encodes it as PNG and passes the encoded bytes to the gallery
 * image store, which saves them and returns the file. Any failure along the way is logged, and the
 * method returns null.
 */
package com.lorroza.android.coverpages.business;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.lorroza.android.commons.util.IoUtils;
import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.db.GalleryImageStore;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ImageDownloader  {

    private static final Logger LOG = new Logger(ImageDownloader.class);

    private final GalleryImageStore imageStore;
    private final Context context;

    public ImageDownloader(Context context) {
        this.imageStore = StoreDepot.get().galleryImageStore;
        this.context = context;
    }

    /**
     * Loads the image, saves it as PNG to the gallery image store and returns the saved file,
     * or null if loading or saving fails.
     */
    public File downloadImageAndGetFile(Uri source) throws IOException {
        InputStream inputStream = null;
        try {
            // Picasso's get() loads synchronously and throws on the main thread, so this must be
            // called from a background thread.
            RequestCreator creator = Picasso.with(context).load(source);
            Bitmap bitmap = creator.get();

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
            // PNG is lossless, so Bitmap.compress ignores the quality value here.
            int quality = 0;
            bitmap.compress(format, quality, bos);
            byte[] bitmapdata = bos.toByteArray();
            inputStream = new ByteArrayInputStream(bitmapdata);
            return imageStore.saveImageAndReturnFile(inputStream, source);
        } catch (Exception e) {
            LOG.error("Error downloading image", e);
        } finally {
            // This runs on both success and failure, closing the in-memory stream built from the
            // encoded bytes.
            IoUtils.close(inputStream);
        }

        return null;
    }
}
