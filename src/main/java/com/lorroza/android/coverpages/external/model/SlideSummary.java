/*
 * Groups a slide with its id, its list of slices and its tweaks into one object whose final fields
 * are set only by the constructor.
 */
package com.lorroza.android.coverpages.external.model;

import com.lorroza.android.coverpages.db.model.Slide;
import com.lorroza.android.coverpages.db.model.slice.Slice;
import com.lorroza.android.coverpages.db.model.tweaks.Tweaks;

import java.util.List;

public class SlideSummary {

    public final String id;

    public final Slide slide;

    public final List<Slice> slices;

    public final Tweaks slideTweaks;

    public SlideSummary(String id, Slide slide, List<Slice> slices, Tweaks slideTweaks) {
        this.id = id;
        this.slide = slide;
        // The list reference is stored as given, so later changes to the caller's list show
        // through here.
        this.slices = slices;
        this.slideTweaks = slideTweaks;
    }

}
