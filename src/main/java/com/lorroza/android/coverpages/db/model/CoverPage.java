/*
 * A mutable record for one cover page, holding remote and local ids, image and slide data, slices,
 * website flags, color data, tweaks and a filter setting. Every setter returns this, so calls can
 * be chained; clone() relies on this to rebuild a full copy in one expression. equals and hashCode
 * cover the same fifteen fields, so two pages that are equal also hash equally. Slide, slices and
 * colorData are copied on clone, while the other object fields are shared by reference.
 */
package com.lorroza.android.coverpages.db.model;

import android.net.Uri;

import com.lorroza.android.coverpages.db.model.slice.Slice;
import com.lorroza.android.coverpages.db.model.tweaks.Tweaks;
import com.lorroza.android.coverpages.util.functional.Lists;
import com.lorroza.android.coverpages.util.imagemagic.gpuimage.FilterSetting;

import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class CoverPage implements Cloneable {

    /**
     * Identifier given to the constructor. It is kept apart from localId and can be replaced later
     * through setId.
     */
    private String id;
    /**
     * Numeric id, separate from the String id. It defaults to 0 until setLocalId is called.
     */
    private long localId;
    private Uri imageUri;
    private String currentGalleryImageId;
    private Slide slide;
    private String url;
    private List<Slice> slices;
    private boolean hasWebsite;
    private String websiteId;
    private String fullUrl;
    private boolean deleted;
    private boolean dropdown;
    private ColorData colorData;
    private Tweaks tweaks;
    private FilterSetting filterSetting;

    /**
     * Like every setter in this class, it returns this so that construction and clone() can chain
     * calls.
     */
    public CoverPage setFilterSetting(FilterSetting filterSetting) {
        this.filterSetting = filterSetting;
        return this;
    }

    public FilterSetting getFilterSetting() {
        return filterSetting;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public CoverPage setDeleted(boolean deleted) {
        this.deleted = deleted;
        return this;
    }

    public boolean isDropdown() {
        return dropdown;
    }

    public CoverPage setDropdown(boolean dropdown) {
        this.dropdown = dropdown;
        return this;
    }

    public long getLocalId() {
        return localId;
    }

    public CoverPage setLocalId(long localId) {
        this.localId = localId;
        return this;
    }

    /**
     * Sets only the id. All other fields stay at their defaults: null, 0 or false until the
     * setters are called.
     */
    public CoverPage(String id) {
        this.id = id;
    }

    public String getFullUrl() {
        return fullUrl;
    }

    public CoverPage setFullUrl(String fullUrl) {
        this.fullUrl = fullUrl;
        return this;
    }

    public CoverPage setId(String id) {
        this.id = id;
        return this;
    }

    public CoverPage setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
        return this;
    }

    public CoverPage setSlide(Slide slide) {
        this.slide = slide;
        return this;
    }

    public CoverPage setSlices(List<Slice> slices) {
        this.slices = slices;
        return this;
    }

    public CoverPage setTweaks(Tweaks tweaks) {
        this.tweaks = tweaks;
        return this;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public String getId() {
        return id;
    }

    public List<Slice> getSlices() {
        return slices;
    }

    public Tweaks getTweaks() {
        return tweaks;
    }

    public Slide getSlide() {
        return slide;
    }

    public boolean hasWebsite() {
        return hasWebsite;
    }

    /**
     * The parameter is named published, but it sets the hasWebsite flag that hasWebsite() reads.
     */
    public CoverPage setHasWebsite(boolean published) {
        this.hasWebsite = published;
        return this;
    }

    public String getCurrentGalleryImageId() {
        return currentGalleryImageId;
    }

    public CoverPage setCurrentGalleryImageId(String currentGalleryImageId) {
        this.currentGalleryImageId = currentGalleryImageId;
        return this;
    }

    @Deprecated
    public String getUrl() {
        return url;
    }

    public CoverPage setUrl(String url) {
        this.url = url;
        return this;
    }

    public CoverPage setWebsiteId(String websiteId) {
        this.websiteId = websiteId;
        return this;
    }

    public String getWebsiteId() {
        return websiteId;
    }

    public ColorData getColorData() {
        return colorData;
    }

    public CoverPage setColorData(ColorData colorData) {
        this.colorData = colorData;
        return this;
    }

    /**
     * Rebuilds the page through the setter chain. Slices are mapped with Slice.CLONE, the slide is
     * copied with slide.copy(), and colorData is copied only when it is non-null. Tweaks,
     * filterSetting and imageUri are passed as the same references, so changing one of those
     * objects through the copy also changes it for the original. slide is dereferenced without a
     * check, so it must be set before clone() or copy() is called.
     */
    @Override
    public Object clone() {
        return new CoverPage(id)
            .setLocalId(localId)
            .setSlices(Lists.map(slices, Slice.CLONE))
            .setSlide(slide.copy())
            .setTweaks(tweaks)
            .setFilterSetting(filterSetting)
            .setImageUri(imageUri)
            .setWebsiteId(websiteId)
            .setCurrentGalleryImageId(currentGalleryImageId)
            .setUrl(url)
            .setHasWebsite(hasWebsite)
            .setFullUrl(fullUrl)
            .setDeleted(deleted)
            .setDropdown(dropdown)
            .setColorData(colorData != null? colorData.copy() : null);
    }

    /**
     * Typed shortcut for clone(); the cast always holds.
     */
    public CoverPage copy() {
        return (CoverPage) clone();
    }

    /**
     * Compares all fifteen fields through EqualsBuilder. Slide and ColorData compare by value, so
     * a clone whose slide and colorData were copied still matches on those two fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CoverPage coverPage = (CoverPage) o;

        return new EqualsBuilder()
            .append(localId, coverPage.localId)
            .append(hasWebsite, coverPage.hasWebsite)
            .append(deleted, coverPage.deleted)
            .append(dropdown, coverPage.dropdown)
            .append(id, coverPage.id)
            .append(imageUri, coverPage.imageUri)
            .append(currentGalleryImageId, coverPage.currentGalleryImageId)
            .append(slide, coverPage.slide)
            .append(url, coverPage.url)
            .append(slices, coverPage.slices)
            .append(websiteId, coverPage.websiteId)
            .append(fullUrl, coverPage.fullUrl)
            .append(colorData, coverPage.colorData)
            .append(tweaks, coverPage.tweaks)
            .append(filterSetting, coverPage.filterSetting)
            .isEquals();
    }

    /**
     * Feeds the same fifteen fields as equals into HashCodeBuilder with seeds 17 and 37, which
     * keeps the equal-implies-same-hash rule. Changing a field after the page has been put into a
     * hash-based collection changes its hash.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
            .append(localId)
            .append(id)
            .append(imageUri)
            .append(currentGalleryImageId)
            .append(slide)
            .append(url)
            .append(slices)
            .append(hasWebsite)
            .append(websiteId)
            .append(fullUrl)
            .append(deleted)
            .append(dropdown)
            .append(colorData)
            .append(tweaks)
            .append(filterSetting)
            .toHashCode();
    }

    /**
     * The filter setting is printed under the label filterSettings, so search logs for that
     * spelling.
     */
    @Override
    public String toString() {
        return "CoverPage{" +
            "id='" + id + '\'' +
            ", localId=" + localId +
            ", imageUri=" + imageUri +
            ", currentGalleryImageId='" + currentGalleryImageId + '\'' +
            ", slide=" + slide +
            ", url='" + url + '\'' +
            ", slices=" + slices +
            ", hasWebsite=" + hasWebsite +
            ", websiteId='" + websiteId + '\'' +
            ", fullUrl='" + fullUrl + '\'' +
            ", deleted=" + deleted +
            ", dropdown=" + dropdown +
            ", colorData=" + colorData +
            ", tweaks=" + tweaks +
            ", filterSettings=" + filterSetting +
            '}';
    }
}
