/*
 * Turns slice locations into pixel bounding boxes for touch targets. Each location is scaled by
 * the screen density and grown by padding on every side; the public method maps the private
 * converter over the list.
 */
package com.lorroza.android.coverpages.ui.helpers;

import com.lorroza.android.coverpages.ui.webview.SliceLocation;
import com.lorroza.android.coverpages.util.functional.Function;
import com.lorroza.android.coverpages.util.functional.Lists;

import java.util.List;

public class TouchTargetHelper {

  public static List<BoundingBox> getBoundingBoxes(final List<SliceLocation> locations,
      final float density, final int padding) {
    return Lists.map(locations, new Function() {
      @Override
      public Object apply(Object o) {
        return createBboxFromLocation((SliceLocation) o, density, padding);
      }
    });
  }

  private static BoundingBox createBboxFromLocation(final SliceLocation sliceLocation,
                                                      final float density, final int padding) {
    // Scaled origin moved out by the padding; for example x 10, density 2 and padding 4 give
    // round(20 - 4) = 16.
    int x = Math.round(sliceLocation.x * density - padding);
    int y = Math.round(sliceLocation.y * density - padding);
    // Built from the already padded x, so adding the padding twice lands it one padding beyond the
    // far edge: width 50 gives 16 + 8 + 100 = 124.
    int x2 = Math.round(x + 2 * padding + sliceLocation.width * density);
    int y2 = Math.round(y + 2 * padding + sliceLocation.height * density);

    return new BoundingBox(x, x2, y, y2);
  }

  public static class BoundingBox {
    public int left;
    public int right;
    public int top;
    public int bottom;

    private BoundingBox(int left, int right, int top, int bottom) {
      this.left = left;
      this.right = right;
      this.top = top;
      this.bottom = bottom;
    }
  }
}
