/*
 * Builds new Slice objects for a slide. A shared base step sets the slide id, type, a non-demo
 * flag and zero timestamps. The public methods then attach content that matches the type: social
 * icons from a given account list, or empty text, logo, gallery or video content.
 */
package com.lorroza.android.coverpages.business;

import com.lorroza.android.coverpages.db.model.Layout;
import com.lorroza.android.coverpages.db.model.SocialAccount;
import com.lorroza.android.coverpages.db.model.slice.GallerySliceContent;
import com.lorroza.android.coverpages.db.model.slice.LogoSliceContent;
import com.lorroza.android.coverpages.db.model.slice.Slice;
import com.lorroza.android.coverpages.db.model.slice.SliceType;
import com.lorroza.android.coverpages.db.model.slice.SocialIconsSliceContent;
import com.lorroza.android.coverpages.db.model.slice.TextSliceContent;
import com.lorroza.android.coverpages.db.model.slice.VideoSliceContent;

import java.util.List;

/**
 * A helper class for creating {@link Slice}s.
 */
public class Sliceomancer {
    public static Slice createSocialSlice(String slideId, Layout layout, List<SocialAccount> socialAccounts) {
        // Starts from the base slice so type and slide id match the content attached below.
        Slice slice = baseSlice(slideId, layout, SliceType.SOCIAL_ICONS);
        slice.sliceContent = new SocialIconsSliceContent(socialAccounts, true);
        return slice;
    }

    public static Slice createEmptySlice(String slideId, Layout layout, SliceType sliceType) {
        Slice slice = baseSlice(slideId, layout, sliceType);
        // The types listed get blank content; any other SliceType returns a slice whose
        // sliceContent is left as the Slice default.
        switch (sliceType) {
            case HEADING:
            case SUB_HEADING:
            case BODY:
                slice.sliceContent = new TextSliceContent("");
                break;
            case LOGO:
                slice.sliceContent = new LogoSliceContent("", null);
                break;
            case GALLERY:
                slice.sliceContent = new GallerySliceContent(null, null, false, false);
                break;
            case VIDEO:
                slice.sliceContent = new VideoSliceContent();
                break;
        }
        return slice;
    }

    private static Slice baseSlice(String slideId, Layout layout, SliceType sliceType) {
        Slice slice = new Slice();
        slice.demo = false;
        slice.slideId = slideId;
        slice.sliceType = sliceType;
        // Both timestamps start at zero rather than the current time.
        slice.createdOn = 0L;
        slice.updatedOn = 0L;
        return slice;
    }

}
