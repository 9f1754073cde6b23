/*
 * Paints four white 2-pixel stroke lines that split the view into a 3x3 grid. The constructor
 * registers a runnable with AndroidUtils.setOnLayoutObserver that records the view's width and
 * height in size and asks for a redraw. onDraw places the lines from size, and draws nothing until
 * that runnable has run.
 */
package com.lorroza.android.coverpages.ui.views.editscreen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.lorroza.android.coverpages.util.AndroidUtils;

/**
 * Draws a 3x3 grid of white lines across a view.
 */
public class GridLinesView extends View {

  private final Paint paint = new Paint();
  private Point size;

  public GridLinesView(Context context) {
    this(context, null);
  }

  public GridLinesView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaint();
    AndroidUtils.setOnLayoutObserver(this, new Runnable() {
      @Override
      public void run() {
        Log.d("Gridlines", "invalidating gridlines");
        size = new Point(getWidth(), getHeight());
        invalidate();
      }
    });
  }

  private void initPaint() {
    paint.setColor(Color.WHITE);
    paint.setStrokeWidth(2);
    paint.setStyle(Paint.Style.STROKE);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (size != null) {
      // Example: a 900x600 view gets vertical lines at x=300 and x=600 and horizontal lines at
      // y=200 and y=400.
      canvas.drawLine(size.x / 3f, 0, size.x / 3f, size.y, paint);
      canvas.drawLine(size.x * 2 / 3f, 0, size.x * 2 / 3f, size.y, paint);
      canvas.drawLine(0, size.y / 3f, size.x, size.y / 3f, paint);
      canvas.drawLine(0, size.y * 2 / 3f, size.x, size.y * 2 / 3f, paint);
    }
  }
}
