/*
 * Converts between a CoverPage and the SlideSummary shape. toSlideSummary leaves out demo slices
 * and stamps the collection id. updateCoverPageFromSlideSummary writes the slices, slide and
 * tweaks back.
 */
package com.lorroza.android.coverpages.business.coverpagehelpers;

import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.db.model.Slide;
import com.lorroza.android.coverpages.db.model.slice.Slice;
import com.lorroza.android.coverpages.db.model.tweaks.Tweaks;
import com.lorroza.android.coverpages.external.model.SlideSummary;
import com.lorroza.android.coverpages.util.functional.Lists;

import java.util.List;

public class SlideSummaryConverter {

    public static SlideSummary toSlideSummary(CoverPage coverPage, Tweaks validTweaks) {
        Slide slide = coverPage.getSlide();
        List<Slice> slices = Lists.filter(coverPage.getSlices(), e -> !e.demo);
        // The collection id is written onto the cover page's own Slide object, so the cover page
        // is modified as well as the summary.
        slide.collectionId = coverPage.getId();
        return new SlideSummary(coverPage.getId(), slide, slices, validTweaks);
    }

    public static void updateCoverPageFromSlideSummary(CoverPage coverPage, SlideSummary slideSummary) {
        // The summary's objects are assigned directly, replacing the cover page's current slices,
        // slide and tweaks.
        coverPage.setSlices(slideSummary.slices);
        coverPage.setSlide(slideSummary.slide);
        coverPage.setTweaks(slideSummary.slideTweaks);
    }
}
