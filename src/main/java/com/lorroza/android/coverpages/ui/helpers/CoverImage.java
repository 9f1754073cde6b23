/*
 * Holds an immutable description of what a cover shows: an image URI, a filter setting and a scrim
 * color, or else a single resource id. getCoverImage builds the first kind from a CoverPage,
 * taking the image or demo URI and the page's filter. equals and hashCode use all four fields,
 * whereas renderablyEquals ignores the scrim and the resource id.
 */
package com.lorroza.android.coverpages.ui.helpers;

import android.graphics.Color;
import android.net.Uri;

import com.lorroza.android.coverpages.business.ColorDataHelper;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.util.CoverPageUtils;
import com.lorroza.android.coverpages.util.imagemagic.gpuimage.FilterSetting;

public class CoverImage {
    public final Uri imageUri;
    public final FilterSetting filterSetting;
    public final int scrimColor;
    /**
     * 0 means no override. The image constructor always stores 0, and the resource constructor
     * leaves URI and filter null and the scrim at 0.
     */
    public final int overrideResourceId;

    public static CoverImage getCoverImage(CoverPage coverPage) {
        // Pages that CoverPageUtils does not report as supported get a gray scrim instead of one
        // from ColorDataHelper.
        int scrimColor = CoverPageUtils.isSupported(coverPage)
                ? ColorDataHelper.getScrimColor(coverPage)
                : Color.GRAY;

        return new CoverImage(
                CoverPageUtils.getImageOrDemoUri(coverPage),
                coverPage.getFilterSetting(),
                scrimColor
        );
    }

    public CoverImage(Uri imageUri, FilterSetting filterSetting, int scrimColor) {
        this.imageUri = imageUri;
        this.filterSetting = filterSetting;
        this.scrimColor = scrimColor;
        this.overrideResourceId = 0;
    }

    public CoverImage(int overrideResourceId) {
        this.imageUri = null;
        this.filterSetting = null;
        this.scrimColor = 0;
        this.overrideResourceId = overrideResourceId;
    }

    // Compares only the image URI and the filter setting.
    public boolean renderablyEquals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;

        CoverImage vectorCoverImage = (CoverImage) object;

        // Because the scrim and override id are skipped, two images that differ only in scrim
        // color are renderably equal but not equal.
        if (imageUri != null ? !imageUri.equals(vectorCoverImage.imageUri) : vectorCoverImage.imageUri != null)
            return false;
        if (filterSetting != null ? !filterSetting.equals(vectorCoverImage.filterSetting) : vectorCoverImage.filterSetting != null)
            return false;

        return true;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;

        CoverImage that = (CoverImage) object;

        if (overrideResourceId != that.overrideResourceId) return false;
        if (scrimColor != that.scrimColor) return false;
        if (imageUri != null ? !imageUri.equals(that.imageUri) : that.imageUri != null)
            return false;
        if (filterSetting != null ? !filterSetting.equals(that.filterSetting) : that.filterSetting != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the same four fields that equals compares, so equal objects always get equal
        // hashes.
        int result = overrideResourceId;
        result = 31 * result + (imageUri != null ? imageUri.hashCode() : 0);
        result = 31 * result + (filterSetting != null ? filterSetting.hashCode() : 0);
        result = 31 * result + scrimColor;
        return result;
    }
}
