/*
 * Holds a fixed table that says, for each layout, whether the heading slice or the logo slice is
 * its most prominent text, and answers lookups from it.
 */
package com.lorroza.android.coverpages.ui.helpers;

import com.lorroza.android.coverpages.db.model.Layout;
import com.lorroza.android.coverpages.db.model.slice.SliceType;

import java.util.HashMap;
import java.util.Map;

public class TextSliceHelper {

  /**
   * Filled once when the class loads and never changed afterwards.
   */
  private static final Map<Layout, SliceType> prominenceMap = new HashMap<Layout, SliceType>() {{
    put(Layout.Cover, SliceType.HEADING);
    put(Layout.Reveal, SliceType.HEADING);
    put(Layout.Portrait, SliceType.LOGO);
    put(Layout.Premier, SliceType.HEADING);
    put(Layout.Debut, SliceType.LOGO);
    put(Layout.Trade, SliceType.HEADING);
    put(Layout.Card, SliceType.HEADING);
    put(Layout.Gazette, SliceType.LOGO);
    put(Layout.Silhouette, SliceType.HEADING);
    put(Layout.Mission, SliceType.HEADING);
    put(Layout.Snapshot, SliceType.LOGO);
    put(Layout.Vanguard, SliceType.LOGO);
    put(Layout.Jacket, SliceType.LOGO);
    put(Layout.Projector, SliceType.LOGO);
  }};

  public static SliceType getMostProminentTextSlice(Layout layout) {
    // Returns null for any layout that is not put in the table above.
    return prominenceMap.get(layout);
  }
}
