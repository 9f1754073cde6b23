package com.lorroza.android.coverpages.ui.helpers.overflowanimation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Morphs three spread dots into a crossed pair of lines: the dots gather at the centre, a vertical
 * bar grows from it, then the bar splits into two lines that turn to 45 and -45 degrees.
 */
public class OverflowAnimationForwardDrawable extends OverflowAnimationDrawable {

  public OverflowAnimationForwardDrawable(Context context) {
    super(context);
  }

  @Override
  protected Drawable getDrawable(final int i) {
    Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);

    // With FRAME_COUNT 25 the phases are frames 0 to 6 (dots, fraction 1 down to 0.04), 7 to 12
    // (bar, 0.12 to 0.92) and 13 to 25 (lines, 0.04 to 1).
    if (i < FRAME_COUNT / 4) {
      float fraction = (i / (FRAME_COUNT / 4));
      // Drawing in reverse
      fraction = 1 - fraction;
      drawCircles(canvas, fraction);
    } else if (i < FRAME_COUNT / 2) {
      float fraction = ((i - FRAME_COUNT / 4) / (FRAME_COUNT / 4));
      drawStraightLine(canvas, fraction);
    } else {
      float fraction = ((i - FRAME_COUNT / 2) / (FRAME_COUNT / 2));
      drawLines(canvas, fraction);
    }

    return new BitmapDrawable(context.getResources(), bitmap);
  }

  private void drawLines(Canvas canvas, float fraction) {
    float leftLineStartDegrees = 90f;
    float leftLineEndDegrees = -45f;
    float rightLineEndDegrees = 45f;
    // Both lines start vertical at 90 degrees; one turns down to -45 and the other to 45.
    float currentDegrees1 = leftLineStartDegrees + (leftLineEndDegrees - leftLineStartDegrees) * fraction;
    float currentDegrees2 = leftLineStartDegrees + (rightLineEndDegrees - leftLineStartDegrees) * fraction;

    drawAngledLine(canvas, currentDegrees1);
    drawAngledLine(canvas, currentDegrees2);
  }
}
