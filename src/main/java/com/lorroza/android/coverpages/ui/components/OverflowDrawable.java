/*
 * Draws a vertical column of three white dots, centred horizontally in its bounds, at one third,
 * one half and two thirds of the height. Alpha is forwarded to the shared paint. Colour filters
 * are ignored, and the result is reported as translucent.
 */
package com.lorroza.android.coverpages.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

public class OverflowDrawable extends Drawable {

  protected final Context context;
  protected Paint circlePaint;

  public OverflowDrawable(Context context) {
    this.context = context;
    initPaints();
  }

  private void initPaints() {
    circlePaint = new Paint();
    circlePaint.setStrokeWidth(4.0f);
    circlePaint.setColor(Color.WHITE);
  }

  private void drawCircles(Canvas canvas) {
    // For example, bounds (0,0,48,48) give centres (24,16), (24,24) and (24,32). Integer division
    // rounds each offset down.
    drawCircle(canvas, new Point(getBounds().left + getBounds().width() / 2, getBounds().top + getBounds().height() / 3));
    drawCircle(canvas, new Point(getBounds().left + getBounds().width() / 2, getBounds().top + getBounds().height() / 2));
    drawCircle(canvas, new Point(getBounds().left + getBounds().width() / 2, getBounds().top + getBounds().height() * 2 / 3));
  }

  /**
   * Radius in pixels, fixed whatever the size of the bounds.
   */
  protected static final int POINT_RADIUS = 7;

  protected void drawCircle(Canvas canvas, Point location) {
    canvas.drawCircle(location.x, location.y, POINT_RADIUS, circlePaint);
  }


  @Override
  public void draw(Canvas canvas) {
    drawCircles(canvas);
  }

  @Override
  public void setAlpha(int alpha) {
    circlePaint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter cf) {
    // Ignore
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }
}
