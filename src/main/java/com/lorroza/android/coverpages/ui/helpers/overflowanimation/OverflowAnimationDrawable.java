/*
 * Base for one-shot frame animations that morph three dots, a vertical bar and two angled lines
 * into each other on a 200 by 200 bitmap, all centred on MID_POINT. The constructor sets up white
 * paints, then asks the subclass's getDrawable for frames 0 through FRAME_COUNT inclusive. It adds
 * each frame for 15 ms, so 26 frames play once in about 390 ms.
 */
package com.lorroza.android.coverpages.ui.helpers.overflowanimation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

public abstract class OverflowAnimationDrawable extends AnimationDrawable {

  protected static final int HEIGHT = 200;
  protected static final int WIDTH = 200;
  protected static final int OFFSET_Y = 12;
  protected static final Point TOP_POINT = new Point(WIDTH / 2, HEIGHT / 3);
  protected static final Point MID_POINT = new Point(WIDTH / 2, HEIGHT / 2);
  protected static final Point BOT_POINT = new Point(WIDTH / 2, HEIGHT * 2 / 3);
  protected static final int  POINT_RADIUS = 7;
  protected static final int LINE_STROKE = 14;
  /**
   * With integer division TOP_POINT.y is 66 and BOT_POINT.y is 133, so the line is 133 - 66 + 24 =
   * 91 pixels long.
   */
  protected static final int  LINE_LENGTH = BOT_POINT.y - TOP_POINT.y + OFFSET_Y * 2;
  protected static final float FRAME_COUNT = 25f;

  private static final int FRAME_DURATION = 15;

  protected final Context context;

  protected Paint circlePaint;
  protected Paint linePaint;

  public OverflowAnimationDrawable(Context context) {
    this.context = context;

    // Paints must exist before setFrames, because every frame is drawn at once through the
    // subclass's getDrawable, before any subclass constructor body runs.
    initPaints();
    setFrames();
    setOneShot(true);
  }

  private void setFrames() {
    for (int i = 0; i <= FRAME_COUNT; i++) {
      addFrame(getDrawable(i), FRAME_DURATION);
    }
  }

  private void initPaints() {
    circlePaint = new Paint();
    circlePaint.setStrokeWidth(LINE_STROKE / 3);
    circlePaint.setColor(Color.WHITE);

    linePaint = new Paint();
    linePaint.setStrokeWidth(LINE_STROKE);
    linePaint.setColor(Color.WHITE);
  }

  /**
   * Angles go counterclockwise from the right, so dY is flipped for screen coordinates; at 90
   * degrees dX is 0 and dY is 45.5, giving a vertical line from y 145.5 to 54.5.
   */
  protected void drawAngledLine(Canvas canvas, float currentDegrees1) {
    float dX = cosD(currentDegrees1) * LINE_LENGTH / 2;
    float dY = sinD(currentDegrees1) * LINE_LENGTH / 2;

    float _x1 = (float) MID_POINT.x - dX;
    float _y1 = (float) MID_POINT.y + dY;

    float _x2 = (float) MID_POINT.x + dX;
    float _y2 = (float) MID_POINT.y - dY;

    canvas.drawLine(_x1, _y1, _x2, _y2, linePaint);
  }

  protected void drawCircles(Canvas canvas, float fraction) {
    // Fraction 0 stacks all three dots at the centre; fraction 1 puts them 34 pixels apart, at y
    // 66, 100 and 134.
    int aboveDif = MID_POINT.y - TOP_POINT.y;
    drawCircle(canvas, new Point(MID_POINT.x, (int)(MID_POINT.y - aboveDif * fraction)));
    drawCircle(canvas, MID_POINT);
    drawCircle(canvas, new Point(MID_POINT.x, (int)(MID_POINT.y + aboveDif * fraction)));
  }

  protected void drawCircle(Canvas canvas, final Point location) {
    canvas.drawCircle(location.x, location.y, POINT_RADIUS, circlePaint);
  }

  protected void drawStraightLine(Canvas canvas, float fraction) {
    float lineLength = fraction * LINE_LENGTH;
    Point a = new Point(MID_POINT.x, (int) (MID_POINT.y - lineLength / 2));
    Point b = new Point(MID_POINT.x, (int) (MID_POINT.y + lineLength / 2));
    canvas.drawLine(a.x, a.y, b.x, b.y, linePaint);
  }

  private static float sinD(float degrees) {
    return (float) Math.sin(Math.toRadians(degrees));
  }

  private static float cosD(float degrees) {
    return (float) Math.cos(Math.toRadians(degrees));
  }

  protected abstract Drawable getDrawable(final int i);
}
