/*
 * Builds starting content for a new slide: a slide with a locally generated id, and an empty slice
 * list.
 */
package com.lorroza.android.coverpages.internal;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.db.model.Layout;
import com.lorroza.android.coverpages.db.model.Slide;
import com.lorroza.android.coverpages.db.model.slice.Slice;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CoverPageDefaults {

  private static final Logger LOG = new Logger(CoverPageDefaults.class);

  

  /**
   * The slide argument is not read, and callers get a new, empty, mutable list.
   */
  public static List<Slice> getDefaultSlices(Slide slide) {
    ArrayList<Slice> slices = new ArrayList<>();
    return slices;
  }

  public static Slide getDefaultSlide(Layout layout) {
    // One timestamp fills both time arguments, so the two values match exactly.
    long createdOn = System.currentTimeMillis();
    return new Slide(
        "local_slide_" + UUID.randomUUID(),
        createdOn,
        createdOn,
        null,
        null,
        layout);
  }
}
