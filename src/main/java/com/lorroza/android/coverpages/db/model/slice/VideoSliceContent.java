/*
 * Holds a video's content item id and URL as slice content, with copying, equality and hashing all
 * based on both fields.
 */
package com.lorroza.android.coverpages.db.model.slice;

/**
 * This class wraps video content.
 */
public class VideoSliceContent extends SliceContent implements Cloneable {

    public String contentItemId;

    public String url;

    public VideoSliceContent() {
    }

    public VideoSliceContent(String videoId, String url) {
        this.contentItemId = videoId;
        this.url = url;
    }

    @Override
    public Object clone() {
        return new VideoSliceContent(contentItemId, url);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        VideoSliceContent that = (VideoSliceContent) o;

        // Each field is compared null-safely: two nulls match, a null and a non-null do not, and
        // otherwise String.equals decides.
        return !(contentItemId != null ? !contentItemId.equals(that.contentItemId) : that.contentItemId != null) && !(url != null ? !url.equals(that.url) : that.url != null);

    }

    @Override
    public int hashCode() {
        // Null fields hash as 0, so an instance with both fields null hashes to 31 * 0 + 0 = 0.
        int result = contentItemId != null ? contentItemId.hashCode() : 0;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        return result;
    }
}
