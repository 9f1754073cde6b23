/*
 * Names the gradient-map images bundled as assets. Each constant carries a title that is used both
 * to look it up by name and to build its asset path.
 */
package com.lorroza.android.coverpages.util.imagemagic.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorroza.android.commons.util.Logger;

import java.io.IOException;
import java.io.InputStream;

public enum GradientMap {
  Identity("identity"),
  Platinum("platinum"),
  Selenium1("selenium-1"),
  SepiaHighlights1("sepia-highlights-1"),
  SepiaHighlights2("sepia-highlights-2"),
  Gold1("gold-1-1"),
  Cyanotype("cyanotype"),
  Copper1("copper-1"),
  SepiaSelenium1("sepia-selenium-1"),
  CobaltIron1("cobalt-iron-1");

  private static final Logger LOG = new Logger(GradientMap.class);

  GradientMap(String title) {
    this.title = title;
  }

  /**
   * Matches the title exactly and case-sensitively, and returns null for an unknown or null title.
   */
  public static GradientMap fromTitle(String title) {
    for (GradientMap gradientMap : GradientMap.values()) {
      if (gradientMap.title.equals(title)) {
        return gradientMap;
      }
    }
    return null;
  }

  public Bitmap createBitmap(Context context) {
    try {
      // Gold1, for example, resolves to "gradients/gradient-gold-1-1.webp".
      String fileName = "gradients/gradient-" + title + ".webp";
      Bitmap bitmap;
      try (InputStream in = context.getAssets().open(fileName)) {
        bitmap = BitmapFactory.decodeStream(in);
      }
      LOG.info("Successfully loaded " + fileName);
      return bitmap;
    } catch (IOException e) {
      // A missing asset surfaces as an unchecked exception, but BitmapFactory can still return
      // null for data it cannot decode.
      throw new RuntimeException(e);
    }
  }

  public final String title;
}
