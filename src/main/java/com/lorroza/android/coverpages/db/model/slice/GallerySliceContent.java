/*
 * Slice content that refers to a content collection by id and carries that collection as a raw
 * JSON string, plus flags for disabling images and for video. clone passes all four fields to a
 * new instance; the strings are immutable, so the clone shares nothing that could be changed.
 * equals and hashCode cover the same four fields.
 */
package com.lorroza.android.coverpages.db.model.slice;

public class GallerySliceContent extends SliceContent implements Cloneable {
    public String contentCollectionId;
    public String contentCollectionJSON;
    public boolean disableImages;
    public boolean hasVideo;

    public GallerySliceContent(String contentCollectionId, String contentCollectionJSON,
                               boolean disableImages, boolean hasVideo) {
        this.contentCollectionId = contentCollectionId;
        this.contentCollectionJSON = contentCollectionJSON;
        this.disableImages = disableImages;
        this.hasVideo = hasVideo;
    }

    @Override
    public Object clone() {
        return new GallerySliceContent(contentCollectionId, contentCollectionJSON, disableImages, hasVideo);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GallerySliceContent that = (GallerySliceContent) o;

        if (disableImages != that.disableImages) return false;
        if (hasVideo != that.hasVideo) return false;
        if (contentCollectionId != null ? !contentCollectionId.equals(that.contentCollectionId) : that.contentCollectionId != null)
            return false;
        // The JSON is compared as plain text, so two documents that differ only in whitespace or
        // key order are not equal.
        return contentCollectionJSON != null ? contentCollectionJSON.equals(that.contentCollectionJSON) : that.contentCollectionJSON == null;

    }

    @Override
    public int hashCode() {
        // For example, with both strings null, disableImages false and hasVideo true, the result
        // is ((0*31+0)*31+0)*31+1 = 1.
        int result = contentCollectionId != null ? contentCollectionId.hashCode() : 0;
        result = 31 * result + (contentCollectionJSON != null ? contentCollectionJSON.hashCode() : 0);
        result = 31 * result + (disableImages ? 1 : 0);
        result = 31 * result + (hasVideo ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "GallerySliceContent{" +
                "contentCollectionId='" + contentCollectionId + '\'' +
                ", contentCollectionJSON='" + contentCollectionJSON + '\'' +
                ", disableImages=" + disableImages +
                ", hasVideo=" + hasVideo +
                '}';
    }
}
