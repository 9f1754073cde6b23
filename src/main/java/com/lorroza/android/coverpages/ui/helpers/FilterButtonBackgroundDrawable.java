/*
 * Draws three overlapping filled white circles of radius 27, which is 9 scaled by 3, around the
 * middle of the canvas. Each circle's offset from the middle is also scaled by 3. Each circle has
 * its own paint, built once with a fixed alpha.
 */
package com.lorroza.android.coverpages.ui.helpers;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

/**
 * Draws three overlapping translucent white circles.
 */
public class FilterButtonBackgroundDrawable extends Drawable {
    private static final float BASE_RADIUS = 9.0f;
    private static final float FACTOR = 3.0f;

    private final Paint paintLeft;
    private final Paint paintRight;
    private final Paint paintTop;

    public FilterButtonBackgroundDrawable() {
        paintLeft = paint(.5f);
        paintRight = paint(1.0f);
        paintTop = paint(.7f);
    }

    private static Paint paint(float alphaAdjust) {
        // Alpha is 0.868 times the adjustment times 255, truncated: 0.5 gives 110, 0.7 gives 154
        // and 1.0 gives 221.
        float realAlpha = .868f * alphaAdjust * 255;

        Paint paint = new Paint();

        paint.setColor(Color.WHITE);
        paint.setAlpha((int) realAlpha);
        paint.setStyle(Paint.Style.FILL);

        return paint;
    }

    @Override
    public void draw(Canvas canvas) {
        // The center comes from the canvas size, not from the drawable's bounds, and uses integer
        // halving.
        final Point center = new Point(
                canvas.getWidth() / 2,
                canvas.getHeight() / 2
        );

        // The top circle is drawn last, so it lies over the other two where they overlap. The
        // scaled centers sit at (-18, 21), (24, 21) and (3, -15) from the middle.
        drawCircle(canvas, center, paintLeft, -6, 7);
        drawCircle(canvas, center, paintRight, 8, 7);
        drawCircle(canvas, center, paintTop, 1, -5);
    }

    private static void drawCircle(Canvas canvas, Point center,
            Paint paint, int offsetFromCenterX, int offsetFromCenterY) {
        float cx = center.x + (offsetFromCenterX * FACTOR);
        float cy = center.y + (offsetFromCenterY * FACTOR);
        float radius = BASE_RADIUS * FACTOR;

        canvas.drawCircle(cx, cy, radius, paint);
    }

    /**
     * Caller alpha and color filters are ignored; the paints keep their fixed alphas.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
