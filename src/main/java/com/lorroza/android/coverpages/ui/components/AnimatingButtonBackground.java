/*
 * A Drawable that paints a navigation button background in one of three looks and animates between
 * them. Two values drive the drawing: radius, the corner radius of both shapes, and fillScale, the
 * fraction of the canvas that the centred filled rectangle covers. setTheme jumps straight to a
 * theme's values. transitionToTheme records a Transition and starts the matching step method,
 * which changes the values once per frame and reposts itself on the handler. It stops when it
 * reaches its target or when a newer transition replaces currentTransition.
 */
package com.lorroza.android.coverpages.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.db.model.NavButtonTheme;

/**
 * Button background that animates between the rect, round and outline nav button themes.
 */
public class AnimatingButtonBackground extends Drawable {

    /**
     * There are 10 frames of 20 ms, which gives 200 ms per transition. The animating flag is
     * cleared after the same delay.
     */
    private static final int FRAME_DURATION = 20;
    private static final int FRAME_COUNT = 10;
    /**
     * The corner radius of the round theme. Each frame moves the radius by MAX_RADIUS /
     * FRAME_COUNT = 10.
     */
    private static final float MAX_RADIUS = 100;

    private Paint linePaint;
    private Paint fillPaint;
    /**
     * A value of 1 means the fill covers the whole canvas, and 0 means only the outline is drawn.
     */
    private float fillScale = 1;
    private float radius;
    private NavButtonTheme previousTheme;
    /**
     * This Handler is bound to the looper of the thread that constructed the drawable, and every
     * animation frame runs on it.
     */
    Handler handler = new Handler();

    /**
     * The flag covers a fixed 200 ms after each theme change. It is set by a timer, not by the
     * step methods finishing.
     */
    private boolean animating;

    public boolean isAnimating() {
        return this.animating;
    }

    private Transition currentTransition;

    /**
     * The step methods compare this value on every frame, so starting a new transition stops any
     * older loop still running.
     */
    private enum Transition {
        RECT_TO_ROUND,
        RECT_TO_OUTLINE,
        ROUND_TO_RECT,
        ROUND_TO_OUTLINE,
        OUTLINE_TO_RECT,
        OUTLINE_TO_ROUND
    }

    public AnimatingButtonBackground(Context context) {
        linePaint = new Paint();
        linePaint.setColor(context.getResources().getColor(R.color.half_transparent_white));
        fillPaint = new Paint();
        fillPaint.setColor(context.getResources().getColor(R.color.half_transparent_white));
        linePaint.setStyle(Paint.Style.STROKE);
        // The outline is a 7 px stroke. The fill uses the same half-transparent colour.
        linePaint.setStrokeWidth(7);
    }

    /**
     * Alpha and colour filters are ignored. getOpacity returns 0, which is PixelFormat.UNKNOWN.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void draw(Canvas canvas) {
        // Both shapes are drawn between themes. For example, fillScale 0.5 gives the full outline
        // plus a fill of half the size.
        if (fillScale < 1) {
            drawOuter(canvas);
        }
        if (fillScale > 0) {
            drawInner(canvas);
        }
    }

    /**
     * Sets the values with no animation. previousTheme records the starting point for the next
     * transitionToTheme call.
     */
    public void setTheme(NavButtonTheme theme) {
        previousTheme = theme;
        switch (theme) {
            case RECT:
                radius = 0;
                fillScale = 1;
                break;
            case ROUND:
                // Round starts at MAX_RADIUS, where the animated steps end.
                radius = MAX_RADIUS;
                fillScale = 1;
                break;
            case OUTLINE:
                radius = 0;
                fillScale = 0;
                break;
        }
        invalidateSelf();
    }

    public void transitionToTheme(NavButtonTheme nextTheme) {
        // Asking for the current theme does nothing. If previousTheme is still null, no branch
        // matches, but animating is still set and previousTheme is updated.
        if (previousTheme != nextTheme) {
            animating = true;
            handler.postDelayed(() -> {
                animating = false;
            }, FRAME_DURATION * FRAME_COUNT);
            if (previousTheme == NavButtonTheme.RECT && nextTheme == NavButtonTheme.ROUND) {
                currentTransition = Transition.RECT_TO_ROUND;
                rectToRound();
            } else if (previousTheme == NavButtonTheme.ROUND && nextTheme == NavButtonTheme.RECT) {
                currentTransition = Transition.ROUND_TO_RECT;
                roundToRect();
            } else if (previousTheme == NavButtonTheme.RECT && nextTheme == NavButtonTheme.OUTLINE) {
                currentTransition = Transition.RECT_TO_OUTLINE;
                rectToOutline();
            } else if (previousTheme == NavButtonTheme.OUTLINE && nextTheme == NavButtonTheme.RECT) {
                currentTransition = Transition.OUTLINE_TO_RECT;
                outlineToRect();
            } else if (previousTheme == NavButtonTheme.ROUND && nextTheme == NavButtonTheme.OUTLINE) {
                currentTransition = Transition.ROUND_TO_OUTLINE;
                roundToOutline();
            } else if (previousTheme == NavButtonTheme.OUTLINE && nextTheme == NavButtonTheme.ROUND) {
                currentTransition = Transition.OUTLINE_TO_ROUND;
                outlineToRound();
            }
            previousTheme = nextTheme;
        }
    }

    /**
     * The radius rises by 10 per frame, from 0 through 10, 20 and so on to 100, over 10 frames.
     */
    private void rectToRound() {
        if (currentTransition == Transition.RECT_TO_ROUND && radius < MAX_RADIUS) {
            radius += (MAX_RADIUS / FRAME_COUNT);
            invalidateSelf();
            handler.postDelayed(() -> rectToRound(), FRAME_DURATION);
        }
    }

    private void roundToRect() {
        if (currentTransition == Transition.ROUND_TO_RECT && radius > 0) {
            radius -= (MAX_RADIUS / FRAME_COUNT);
            invalidateSelf();
            handler.postDelayed(() -> roundToRect(), FRAME_DURATION);
        }
    }

    /**
     * Radius and fill shrink together, for example from (100, 1) to (90, 0.9) and on to (0, 0).
     * Math.max keeps both values from going below 0.
     */
    private void roundToOutline() {
        if (currentTransition == Transition.ROUND_TO_OUTLINE && (radius > 0 || fillScale > 0)) {
            radius = Math.max(0, radius - (MAX_RADIUS / FRAME_COUNT));
            fillScale = Math.max(0, fillScale - 1f / FRAME_COUNT);
            invalidateSelf();
            handler.postDelayed(() -> roundToOutline(), FRAME_DURATION);
        }
    }

    /**
     * Starting from the rectangle, the radius is already 0, so in practice only fillScale shrinks.
     */
    private void rectToOutline() {
        if (currentTransition == Transition.RECT_TO_OUTLINE && (fillScale > 0 || radius > 0)) {
            radius = Math.max(0, radius - (MAX_RADIUS / FRAME_COUNT));
            fillScale = Math.max(0, fillScale - 1f / FRAME_COUNT);
            invalidateSelf();
            handler.postDelayed(() -> rectToOutline(), FRAME_DURATION);
        }
    }

    private void outlineToRound() {
        if (currentTransition == Transition.OUTLINE_TO_ROUND && (radius < MAX_RADIUS || fillScale < 1)) {
            radius = Math.min(MAX_RADIUS, radius + (MAX_RADIUS / FRAME_COUNT));
            fillScale = Math.min(1, fillScale + 1f / FRAME_COUNT);
            invalidateSelf();
            handler.postDelayed(() -> outlineToRound(), FRAME_DURATION);
        }
    }

    /**
     * Both the rectangle and the outline have a radius of 0, so only the fill grows here.
     */
    private void outlineToRect() {
        if (currentTransition == Transition.OUTLINE_TO_RECT && fillScale < 1) {
            fillScale += 1f / FRAME_COUNT;
            invalidateSelf();
            handler.postDelayed(() -> outlineToRect(), FRAME_DURATION);
        }
    }

    /**
     * The outline is stroked along the canvas size, not along getBounds.
     */
    private void drawOuter(Canvas canvas) {
        float width = canvas.getWidth();
        float height = canvas.getHeight();
        RectF outerRect = new RectF(0, 0, width, height);
        canvas.drawRoundRect(outerRect, radius, radius, linePaint);
    }

    private void drawInner(Canvas canvas) {
        // The fill is centred on the canvas. For example, with a width of 200 and fillScale 0.5,
        // the width is 100 and the left edge is at 50. The cast truncates the width to whole
        // pixels.
        float cx = canvas.getWidth() / 2;
        float cy = canvas.getHeight() / 2;
        float width = (int) (canvas.getWidth() * fillScale);
        float height = canvas.getHeight() * fillScale;
        float sx = cx - width / 2;
        float sy = cy - height / 2;
        RectF innerRect = new RectF(sx, sy, sx +  width, sy + height);
        canvas.drawRoundRect(innerRect, radius, radius, fillPaint);
    }

}
