/*
 * Edits an existing CoverPage in place; the editor holds no state of its own, and every method
 * changes only the cover page it is given. setImageUri clears color data, resets the scrim and the
 * filter, and makes sure a non-demo gallery slice exists. updateSlice keeps at most one slice per
 * SliceType by replacing a match or appending. updateLayout swaps in the new layout's default
 * tweaks but keeps a scrim color derived from the cover page, and it resets the filter only when
 * there is no image.
 */
package com.lorroza.android.coverpages.business.coverpagehelpers;

import android.net.Uri;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.business.ColorDataHelper;
import com.lorroza.android.coverpages.business.Sliceomancer;
import com.lorroza.android.coverpages.business.TweaksHelper;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.db.model.Layout;
import com.lorroza.android.coverpages.db.model.Slide;
import com.lorroza.android.coverpages.db.model.slice.Slice;
import com.lorroza.android.coverpages.db.model.slice.SliceType;
import com.lorroza.android.coverpages.db.model.tweaks.Tweaks;
import com.lorroza.android.coverpages.util.functional.Lists;
import com.lorroza.android.coverpages.util.imagemagic.gpuimage.FilterSetting;

/**
 * Deals with editing an existing cover page in some way.
 * E.g. it allows updating a slice, and resetting tweaks if the layout changes etc..
 */

public class CoverPageEditor {

    private static final Logger LOG = new Logger(CoverPageEditor.class);

    public void setImageUri(CoverPage coverPage, Uri uri) {
        coverPage.setImageUri(uri);
        coverPage.setColorData(null);

        // The scrim is reset on the object returned by copy(), and that object then replaces the
        // cover page's tweaks, so the previous Tweaks instance is never modified here.
        Tweaks newTweaks = coverPage.getTweaks().copy();
        TweaksHelper.setDefaultScrim(newTweaks);
        coverPage.setTweaks(newTweaks);

        coverPage.setFilterSetting(new FilterSetting());

        // If there is no GALLERY slice, an empty one is created for the slide's id and layout.
        // Otherwise the existing slice is marked non-demo, which keeps it when
        // SlideSummaryConverter drops demo slices.
        Slice gallerySlice = Lists.find(coverPage.getSlices(), Slice.byType(SliceType.GALLERY));
        if (gallerySlice == null) {
            Slide slide = coverPage.getSlide();
            gallerySlice = Sliceomancer.createEmptySlice(slide.id, slide.layout, SliceType.GALLERY);
            coverPage.getSlices().add(gallerySlice);
        } else {
            gallerySlice.demo = false;
        }
    }

    public void updateSlice(CoverPage coverPage, Slice newSlice) {
        // Slices are matched by type alone, and an index of -1 means there is no match. In both
        // branches the slice is first stamped with the current slide id.
        int index = Lists.indexOf(coverPage.getSlices(), Slice.byType(newSlice.sliceType));
        newSlice.slideId = coverPage.getSlide().id;
        if (index == -1) {
            coverPage.getSlices().add(newSlice);
        } else {
            coverPage.getSlices().set(index, newSlice);
        }
    }

    public void updateLayout(CoverPage coverPage, Layout layout) {
        coverPage.getSlide().layout = layout;

        Tweaks defaultTweaks = TweaksHelper.getDefaultTweaks(layout);
        // The scrim color is taken from ColorDataHelper for this cover page, so the overlay
        // survives the layout change while every other tweak returns to the layout default.
        TweaksHelper.setScrim(defaultTweaks, ColorDataHelper.getScrimColor(coverPage));
        coverPage.setTweaks(defaultTweaks);

        // With an image set, the existing filter is kept across layout changes.
        if (coverPage.getImageUri() == null) {
            coverPage.setFilterSetting(new FilterSetting());
        }
    }

    public void setOverlayColor(CoverPage coverPage, int color) {
        // Unlike setImageUri, this changes the current Tweaks object directly rather than a copy.
        TweaksHelper.setScrim(coverPage.getTweaks(), color);
    }
}
