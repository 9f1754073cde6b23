/*
 * Draws a circle centred in the view and sized to its shorter side; when outlined, the fill
 * shrinks and a white ring sits at the edge with a gap between them.
 */
package com.lorroza.android.coverpages.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A colour swatch: a filled circle, with a white ring around it when outlined.
 */
public class CircleView extends View {

    private static final float OUTLINE_FRACTION = 0.08f;

    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawOutline;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outline.setStyle(Paint.Style.STROKE);
        outline.setColor(Color.WHITE);
    }

    public void setColor(int color) {
        fill.setColor(color);
        invalidate();
    }

    public void setDrawOutline(boolean drawOutline) {
        this.drawOutline = drawOutline;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the shorter side, so a 100 by 60 view gives a radius of 30.
        float radius = Math.min(cx, cy);
        // The stroke is 8 percent of the radius: 2.4 for a radius of 30, which shrinks the
        // outlined fill to 25.2.
        float stroke = radius * OUTLINE_FRACTION;
        canvas.drawCircle(cx, cy, drawOutline ? radius - 2 * stroke : radius, fill);
        if (drawOutline) {
            outline.setStrokeWidth(stroke);
            // A stroke is centred on its path, so a path at 28.8 draws the ring from 27.6 to 30,
            // inside the edge, leaving a 2.4 gap to the fill.
            canvas.drawCircle(cx, cy, radius - stroke / 2, outline);
        }
    }
}
