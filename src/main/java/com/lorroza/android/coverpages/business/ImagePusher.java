/*
 * Uploads a cover page's gallery image and tracks which images have already been uploaded.
 * shouldPushImage decides by looking up a sync-state record keyed by gallery collection id, file
 * path and filter setting. pushImage builds the file to upload, sends it through the client, and
 * writes the returned collection and item ids back into the cover page. updateLocalImageSyncState
 * then records the push under that same key. When the filter setting is not original or the image
 * URI is remote, the image is decoded at most 2500 pixels on its longest edge, orientation-fixed,
 * filtered, and written to a temporary JPEG that is deleted after the upload.
 */
package com.lorroza.android.coverpages.business;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.lorroza.android.commons.util.IoUtils;
import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.db.SyncStateStore;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.db.model.slice.GallerySliceContent;
import com.lorroza.android.coverpages.db.model.slice.Slice;
import com.lorroza.android.coverpages.db.model.slice.SliceType;
import com.lorroza.android.coverpages.external.CoverPageClient;
import com.lorroza.android.coverpages.external.ExternalDepot;
import com.lorroza.android.coverpages.external.model.SaveImageResponse;
import com.lorroza.android.coverpages.util.CoverPageUtils;
import com.lorroza.android.coverpages.util.ImageUtils;
import com.lorroza.android.coverpages.util.ThreadUtils;
import com.lorroza.android.coverpages.util.functional.Lists;
import com.lorroza.android.coverpages.util.imagemagic.gpuimage.FilterSetting;
import com.lorroza.android.coverpages.util.imagemagic.picassotransformations.FixOrientationTransformation;
import com.lorroza.android.coverpages.util.imagemagic.picassotransformations.MortenFilterTransformation;
import com.lorroza.android.squarespaceapi.SquarespaceAuthException;
import com.squareup.picasso.Transformation;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

import org.json.JSONException;

public class ImagePusher {

    private static final Logger LOG = new Logger(ImagePusher.class);

    private final SyncStateStore syncStateStore;
    private final CoverPageClient coverPageClient;

    /**
     * Both collaborators are taken once from the global depots here and reused for every call.
     */
    public ImagePusher() {
        this.syncStateStore = StoreDepot.get()
                .syncStateStore;
        this.coverPageClient = ExternalDepot.get()
                .coverPageClient;
    }

    // Returns true if the cover page's image has not been pushed yet with its
    // current filter setting.
    public boolean shouldPushImage(CoverPage cp, Context context) {
        if (cp == null) {
            return false;
        }
        FilterSetting settings = getFilterSettings(cp);
        // A default-constructed FilterSetting stands for no filter, and getFilterSettings turns a
        // null setting into that default, so a missing setting also counts as original.
        boolean isOriginal = settings.equals(new FilterSetting());

        // Only an unfiltered demo image is skipped; a demo image with a filter falls through to
        // the checks below.
        if (CoverPageUtils.isUsingDemoImage(cp) && isOriginal) {
            LOG.debug("gallery slice is a demo, no need to push");
            return false;
        }

        // Without a gallery collection id there is no key to look up, so the sync store is not
        // consulted.
        String collection = getGalleryCollectionId(cp);
        if (TextUtils.isEmpty(collection)) {
            LOG.debug("new image, hasn't been pushed yet");
            return true;
        }
        Uri uri = CoverPageUtils.getImageOrDemoUri(cp);
        String pathForUri = ImageUtils.getPath(uri, context);
        // The record is keyed by collection, file path and filter setting, so picking another file
        // or changing the filter makes this false and triggers a new push.
        boolean didPush = this.syncStateStore.getDidPushImage(collection, pathForUri, settings);
        LOG.debug("did we already push " + pathForUri + " to " + collection + " before? " + didPush);
        return !didPush;
    }


    // Pushes the image described by the given cover page and stores the
    // returned collection and item ids in the cover page.
    public SaveImageResponse pushImage(String identifier, String authToken, CoverPage cp, Context context)
            throws SquarespaceAuthException, JSONException, IOException {
        Uri uri = CoverPageUtils.getImageOrDemoUri(cp);
        String fileName = ImageUtils.getImageFileName(context, uri);
        File file;
        // Both a non-original filter and a remote URI require decoding and re-encoding into a
        // temporary file; only a local, unfiltered image is uploaded from its own path.
        boolean isTempFile = !FilterSetting.isOriginal(cp.getFilterSetting()) || ImageUtils.isRemoteUri(cp.getImageUri());
        if (isTempFile) {
            file = getFileForFilteredImage(cp, uri, context);
        } else {
            // Local image with the original filter: upload the file as it is.
            file = new File(ImageUtils.getPath(cp.getImageUri(), context));
        }
        SaveImageResponse saveImageResponse;
        try {
            saveImageResponse = coverPageClient.pushImage(identifier, authToken, fileName, file);
        } finally {
            // Only the temporary file is deleted, whether the upload returned or threw; the user's
            // own image file is left in place.
            if (isTempFile) {
                file.delete();
            }
        }
        // Reached only after a successful upload, because an exception from the client skips this
        // line.
        updateLocalImage(cp, saveImageResponse);
        return saveImageResponse;
    }

    /**
     * Records the current image path and filter as pushed to the gallery slice's collection, the
     * same key shouldPushImage reads. The collection id comes from the gallery slice, so calling
     * this after pushImage records it under the id the server returned.
     */
    public void updateLocalImageSyncState(CoverPage currentCoverPage, Context context) {
        String collection = getGalleryCollectionId(currentCoverPage);
        FilterSetting settings = getFilterSettings(currentCoverPage);
        Uri pushedUri = CoverPageUtils.getImageOrDemoUri(currentCoverPage);
        String pathForUri = ImageUtils.getPath(pushedUri, context);
        LOG.debug("did push image: " + collection + ", " + pathForUri);
        syncStateStore.setDidPushImage(collection, pathForUri, settings);
    }

    /**
     * Finds the gallery slice, or creates one for the cover page's slide and appends it, then
     * points it at the returned collection, clears its demo flag and stores the returned item id
     * as the current gallery image.
     */
    private void updateLocalImage(CoverPage coverPage, SaveImageResponse response) {
        Slice gallerySlice = Lists.find(coverPage.getSlices(),
                Slice.byType(SliceType.GALLERY));
        if (gallerySlice == null) {
            // No gallery slice yet - create one.
            gallerySlice = Sliceomancer.createEmptySlice(
                    coverPage.getSlide().id,
                    coverPage.getSlide().layout,
                    SliceType.GALLERY);
            coverPage.getSlices().add(gallerySlice);
        }
        // The cast assumes every GALLERY slice carries GallerySliceContent, as
        // getGalleryCollectionId also does.
        GallerySliceContent content = (GallerySliceContent) gallerySlice.sliceContent;
        gallerySlice.slideId = coverPage.getSlide().id;
        content.contentCollectionId = response.collectionId;
        gallerySlice.demo = false;
        coverPage.setCurrentGalleryImageId(response.itemId);
    }

    /**
     * Substitutes the default setting for a missing one so callers never compare against null.
     */
    private FilterSetting getFilterSettings(CoverPage cp) {
        return cp.getFilterSetting() == null ? new FilterSetting() : cp.getFilterSetting();
    }

    // If no gallery slice is found, returns null.
    private String getGalleryCollectionId(CoverPage coverPage) {
        Slice gallerySlice = Lists.find(coverPage.getSlices(),
                Slice.byType(SliceType.GALLERY));
        return gallerySlice != null ? ((GallerySliceContent) gallerySlice.sliceContent).contentCollectionId : null;
    }

    // NOTE: applying the filter involves creating a temporary file and writing
    // the modified image to it;
    private File getFileForFilteredImage(CoverPage coverPage, Uri uri, Context context) throws IOException {
        // A random UUID name keeps concurrent pushes from sharing a file. The file is scheduled
        // for deletion at VM exit, and pushImage deletes it after the upload.
        File tempFile = File.createTempFile(UUID.randomUUID().toString(), ".jpg");
        tempFile.deleteOnExit();
        Bitmap bm = retryGetTransformedBitmap(coverPage, uri, context);
        // The file is deleted here because pushImage never receives it when this throws, so its
        // finally cannot clean it up.
        if (bm == null) {
            tempFile.delete();
            throw new IOException("could not decode image: " + uri);
        }
        writeToJpeg(bm, tempFile);
        // Frees the pixel memory right after encoding instead of waiting for the garbage
        // collector.
        bm.recycle();
        LOG.debug("applied filter to file: " + uri);
        LOG.debug("uploading from temp file: " + tempFile.getPath());
        return tempFile;
    }

    // Gets the transformed image Bitmap, retrying up to 5 times if it runs out
    // of memory.
    private Bitmap retryGetTransformedBitmap(CoverPage coverPage, Uri uri, Context context) {
        // Five attempts in total: the fifth OutOfMemoryError brings tryCount to 5 and is rethrown.
        // A GC is requested only after the first failure, and each retry waits 200 ms.
        int tryCount = 0;
        int retryLimit = 5;
        while (true) {
            try {
                return getTransformedBitmap(coverPage, uri, context);
            } catch (OutOfMemoryError e) {
                LOG.debug("caught OOM, retrying for the " + (tryCount + 1) + "th time...");
                if (tryCount == 0) {
                    Runtime.getRuntime().gc();
                }
                if (++tryCount >= retryLimit) {
                    throw e;
                }
                ThreadUtils.sleep(200);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes the scaled bitmap, always applies the orientation fix for the URI, then applies the
     * filter only when the setting differs from the default; returns null if decoding failed.
     */
    private Bitmap getTransformedBitmap(CoverPage coverPage, Uri uri, Context context) throws FileNotFoundException {
        FilterSetting settings = getFilterSettings(coverPage);
        Bitmap bitmap = getRawScaledBitmap(coverPage, uri, context);
        if (bitmap == null) {
            return null;
        }
        FixOrientationTransformation fixOrientationTransformation = new FixOrientationTransformation(context, uri);
        bitmap = fixOrientationTransformation.transform(bitmap);
        if (!settings.equals(new FilterSetting())) {
            LOG.debug("applying transformation to image");
            Transformation transformation = new MortenFilterTransformation(settings, context);
            bitmap = transformation.transform(bitmap);
        } else {
            LOG.debug("no need to apply transformation to image");
        }
        return bitmap;
    }

    private Bitmap getRawScaledBitmap(CoverPage cp, Uri uri, Context context) throws FileNotFoundException {
        Bitmap bm;
        // Demo images are decoded from app assets and skip the size limit below.
        if (CoverPageUtils.isUsingDemoImage(cp)) {
            bm = ImageUtils.decodeAsset(context, uri);
        } else {
            String pathForUri = ImageUtils.getPath(uri, context);
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The first pass reads only width and height, without allocating pixels, so the scale
            // can be chosen before the real decode.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(pathForUri, o);

            int rawWidth = o.outWidth;
            int rawHeight = o.outHeight;

             final int MAX_SIZE = 2500;

            // Scale the longest edge down to MAX_SIZE through the density ratio.
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 stores two bytes per pixel instead of four, halving memory at the cost of
            // alpha and colour depth.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inSampleSize = 1;
            int maxDimension = Math.max(rawWidth, rawHeight);
            // Example: 5000x3000 gives inDensity 5000 and inTargetDensity 2500, so the decoder
            // scales by 0.5 to 2500x1500; at 2500 or below both densities are 1 and the size is
            // kept.
            if (maxDimension <= MAX_SIZE) {
                options.inDensity = 1;
                options.inTargetDensity = 1;
            } else if (rawWidth > rawHeight) {
                options.inDensity = rawWidth;
                options.inTargetDensity = MAX_SIZE;
            } else {
                options.inDensity = rawHeight;
                options.inTargetDensity = MAX_SIZE;
            }
            LOG.debug("inDensity=" + options.inDensity);
            // Remote URIs are decoded through ImageUtils with the same options; local ones are
            // read straight from the resolved path.
            if (ImageUtils.isRemoteUri(uri)) {
                bm = ImageUtils.getBitmapFromUri(uri, context, options);
            } else {
                bm = BitmapFactory.decodeFile(pathForUri, options);
            }
            if (bm != null) {
                LOG.debug("resized image from w=" + rawWidth + ", h=" + rawHeight + " to w=" + bm.getWidth() + ", h="
                        + bm.getHeight());
            } else {
                LOG.error("Error getting raw bitmap");
            }
        }
        return bm;
    }

    private void writeToJpeg(Bitmap bm, File file) throws IOException {
        OutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(file));
            // Quality 100 keeps the filtered result as close as JPEG allows; flush writes the
            // buffered bytes out before the stream is closed.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.flush();
        } finally {
            // Runs even if compress or flush throws; os is still null here if opening the file
            // failed.
            IoUtils.close(os);
        }
    }

}
