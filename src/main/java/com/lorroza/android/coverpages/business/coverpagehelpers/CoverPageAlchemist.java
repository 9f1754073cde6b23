package com.lorroza.android.coverpages.business.coverpagehelpers;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.business.TweaksHelper;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.db.model.Layout;
import com.lorroza.android.coverpages.db.model.Slide;
import com.lorroza.android.coverpages.internal.CoverPageDefaults;
import com.lorroza.android.coverpages.util.imagemagic.gpuimage.FilterTheme;

import java.util.UUID;

/**
 * Deals with creating the entire cover page structure and setting up its defaults.
 */
public class CoverPageAlchemist {

    private static final Logger LOG = new Logger(CoverPageAlchemist.class);

    /**
     * Instantiate a brand new cover page with the default slide, slices and tweaks for the given layout.
     */
    public static CoverPage createNewCoverPage(Layout layout) {
        Slide slide = CoverPageDefaults.getDefaultSlide(layout);
        // The id is a "coverpage-" prefix plus a random UUID, and the local id is the creation
        // time in milliseconds. The slices are built from the same default slide, so they match
        // the layout.
        CoverPage coverPage = new CoverPage(("coverpage-" + UUID.randomUUID())).setLocalId(System.currentTimeMillis())
                .setSlide(slide)
                .setSlices(CoverPageDefaults.getDefaultSlices(slide))
                .setTweaks(TweaksHelper.getDefaultTweaks(layout))
                .setFilterSetting(FilterTheme.NO_THEME.filterSetting);
        return coverPage;
    }
}
