package com.lorroza.android.coverpages.ui.helpers.overflowanimation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Runs the forward morph backwards: two lines at 45 and -45 degrees swing to vertical, the bar
 * shrinks into the centre, then three dots spread apart.
 */
public class OverflowAnimationReversedDrawable extends OverflowAnimationDrawable {

  public OverflowAnimationReversedDrawable(Context context) {
    super(context);
  }

  @Override
  protected Drawable getDrawable(int i) {
    Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);

    // Frames 0 to 12 turn the lines (fraction up to 0.96), frames 13 to 18 shrink the bar (0.92
    // down to 0.12) and frames 19 to 25 spread the dots (0.04 to 1).
    if (i < FRAME_COUNT / 2) {
      float fraction = ((i - 0) / (FRAME_COUNT / 2));
      drawLines(canvas, fraction);
    } else if (i < 3 * FRAME_COUNT / 4) {
      float fraction = ((i - FRAME_COUNT / 2) / (FRAME_COUNT / 4));
      fraction = 1 - fraction;
      drawStraightLine(canvas, fraction);
    } else {
      float fraction = ((i - 3 * FRAME_COUNT / 4) / (FRAME_COUNT / 4));
      drawCircles(canvas, fraction);
    }

    return new BitmapDrawable(context.getResources(), bitmap);
  }

  private void drawLines(Canvas canvas, float fraction) {
    float leftLineStartDegrees = 45f;
    float rightLineStartDegrees = -45f;
    // -90 degrees draws the same vertical segment as 90, so both lines end laid over each other as
    // the bar that the next phase starts from.
    float leftLineEndDegrees = -90f;
    float rightLineEndDegrees = -90f;
    float currentDegrees1 = leftLineStartDegrees + (leftLineEndDegrees - leftLineStartDegrees) * fraction;
    float currentDegrees2 = rightLineStartDegrees + (rightLineEndDegrees - rightLineStartDegrees) * fraction;

    drawAngledLine(canvas, currentDegrees1);
    drawAngledLine(canvas, currentDegrees2);
  }
}
