/*
 * Holds the file name, bytes, progress listener, update count, and target collection and item for
 * an image upload. The constructor is private, so a request can only be filled in through the
 * nested builders.
 */
package com.lorroza.android.squarespaceapi;

/**
 * Encapsulate parameters for an image upload request.
 *
 */
public class ImageUploadRequest {

    private String filename;
    private byte[] data;
    private int numberOfUpdates;
    private String collectionId;
    private String itemId;
    private ProgressListener listener;

    private ImageUploadRequest() {}

    public String getFilename() {
        return filename;
    }

    public byte[] getData() {
        return data;
    }

    public ProgressListener getListener() {
        return listener;
    }

    public int getNumberOfUpdates() {
        return numberOfUpdates;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public String getItemId() {
        return itemId;
    }

    /**
     * Builder for an {@link ImageUploadRequest}.
     */
    public static class Builder {
        /**
         * Each builder owns a single request, and build returns that same instance, so setters
         * called after build still change the returned request.
         */
        protected final ImageUploadRequest request = new ImageUploadRequest();

        public ImageUploadRequest build() {
            return request;
        }

        public Builder filename(final String filename) {
            request.filename = filename;
            return this;
        }

        public Builder data(final byte[] data) {
            request.data = data;
            return this;
        }

        public Builder listener(final ProgressListener listener) {
            request.listener = listener;
            return this;
        }

        public Builder numberOfUpdates(final int numberOfUpdates) {
            request.numberOfUpdates = numberOfUpdates;
            return this;
        }

    }

    /**
     * Additional builder methods for uploading main images.
     */
    public static class MainImageBuilder extends Builder {

        /**
         * Returns MainImageBuilder, but the inherited setters return Builder, so in one chain
         * collectionId and itemId must come before them.
         */
        public MainImageBuilder collectionId(final String collectionId) {
            request.collectionId = collectionId;
            return this;
        }

        public MainImageBuilder itemId(final String itemId) {
            request.itemId = itemId;
            return this;
        }

    }
}
