/*
 * Snaps a horizontally scrolling RecyclerView to item positions using its own running offset,
 * scrolledPixels, summed from onScrolled deltas. Offsets map to positions through a fixed layout:
 * a lead of half an item plus three paddings, then a stride of one item and two paddings per
 * position. On a release without fling it snaps to the nearest position, and on fling it estimates
 * travel with a spline deceleration model and snaps there. When scrolling goes idle it reports the
 * focused item through Callbacks, and it reports whenever the offset returns to zero. Positions
 * taken by moveTo and returned by getFixedScrollPosition exclude one leading adapter item, hence
 * the shifts by one.
 */
package com.lorroza.android.coverpages.ui.helpers;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lorroza.android.commons.util.Logger;

/**
 * Snaps a horizontally scrolling RecyclerView to item positions, estimating fling distance
 * with a spline deceleration model.
 */
public class SnappingScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Multiplies the physical deceleration, making flings stop sooner than with gravity alone.
     */
    private static final float FRICTION = 5.0f;
    /**
     * Scales velocity inside the spline-deceleration logarithm.
     */
    private static final float INFLEXION = 0.35f;
    private static final Logger LOG = new Logger(SnappingScrollListener.class);
    /**
     * Roughly 2.358; the distance exponent below is derived from it.
     */
    private static final float DECELERATION_RATE = (float) (Math.log(0.78) / Math.log(0.9));
    private final LinearLayoutManager linearLayoutManager;
    private final int itemWidth;
    private final int padding;
    private final Callbacks callbacks;
    /**
     * Lead before position 0 is initialItemWidth plus initialPadding. With itemWidth 200 and
     * padding 10, that is 100 + 30 = 130 pixels.
     */
    private float initialItemWidth;
    private float initialPadding;

    /**
     * Only accurate while every horizontal scroll reports through onScrolled, or is overwritten by
     * reset or moveToInstantly.
     */
    private int scrolledPixels;
    private double deceleration;


    public SnappingScrollListener(
            Context context,
            int itemWidth,
            int padding,
            LinearLayoutManager linearLayoutManager,
            Callbacks callbacks
    ) {
        this.callbacks = callbacks;
        this.itemWidth = itemWidth;
        this.padding = padding;
        this.linearLayoutManager = linearLayoutManager;
        calculateDeceleration(context);

        this.initialPadding = padding * 3f;
        this.initialItemWidth = itemWidth * 0.5f;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Shift back by one, never below zero
            int realPosition = Math.max(getDesiredSnappedPosition(), 1) - 1;
            callbacks.onItemFocused(realPosition);
            LOG.debug("item focused: " + realPosition);
        }
    }


    public void fling(RecyclerView recyclerView, int velocityX) {
        int position = getPositionForVelocity(velocityX);
        moveTo(position, recyclerView);
    }

    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP ||
                motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            // Only smooth scroll if the scroll event was not triggered by a fling
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                int position = getFixedScrollPosition();
                LOG.debug("No fling, calculated resting position: " + position);
                moveTo(position, recyclerView);
            }
        }
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        scrolledPixels += dx;
        // Fires each time the running sum lands exactly on zero, including when scrolling back
        // from the right.
        if (scrolledPixels == 0) {
            callbacks.onOverscrolledLeft();
        }
    }

    /**
     * Subtract one from the result because there is an extra cell at the beginning of our list that
     * we do not want to acknowledge. It is just extra meta data.
     */
    public int getFixedScrollPosition() {
        return getDesiredSnappedPosition() - 1;
    }

    /**
     * Scroll offset in pixels at which the given position is snapped.
     */
    private float getTargetScrollPixels(int position) {
        // With itemWidth 200 and padding 10, position 2 gives 30 + 40 + 100 + 400 = 570 pixels.
        float accumulatedPadding = padding * position * 2f;
        float accumulatedItemWidth = itemWidth * position;
        return initialPadding + accumulatedPadding + initialItemWidth + accumulatedItemWidth;
    }

    /**
     * Inverse of getTargetScrollPixels with rounding to the nearest stride. For 570, (570 - 130) /
     * 220 = 2, and for 680 the value is 2.5, which rounds to 3.
     */
    private int getPositionForPixels(float endPos) {
        endPos -= initialItemWidth;
        endPos -= initialPadding;
        float pixelsPerItem = (padding * 2) + itemWidth;
        float pos = endPos / pixelsPerItem;

        return Math.round(pos);
    }

    public void reset() {
        scrolledPixels = 0;
    }

    public void moveTo(int adjustedPosition, RecyclerView recyclerView) {
        int targetPixels = (int) getTargetScrollPixels(adjustedPosition);
        // Distance is measured from the tracked offset, and the resulting onScrolled deltas bring
        // scrolledPixels to targetPixels.
        int dx = targetPixels - scrolledPixels;
        LOG.debug("smooth scrolling to target: " + adjustedPosition +
                ", target pixels: " + targetPixels +
                ", currentPixels: " + scrolledPixels +
                ", dx: " + dx);
        recyclerView.smoothScrollBy(dx,0);
    }

    public void moveToInstantly(int adjustedPositionFromDesired) {
        int actualPosition = adjustedPositionFromDesired + 1;
        // Adapter index is one past the caller's position. The offset places the item's left edge
        // half an item minus one padding from the list's start.
        linearLayoutManager.scrollToPositionWithOffset(actualPosition, (int) (itemWidth * 0.5) - padding);
        // The offset is assigned directly because the jump is not counted up through onScrolled
        // deltas.
        scrolledPixels = (int) getTargetScrollPixels(adjustedPositionFromDesired);
    }

    private int getPositionForVelocity(int velocityX) {
        // With no attached children the fling target is position 0.
        return linearLayoutManager.getChildCount() == 0 ? 0 : calculatePositionForVelocity(velocityX);
    }

    private int calculatePositionForVelocity(int velocityX) {
        final int count = linearLayoutManager.getItemCount();
        final int startingScrolledPixels = scrolledPixels;

        // The square root of the square is the speed without sign; direction is applied next.
        double pixelsTravelled = getSplineFlingDistance(Math.sqrt(velocityX * velocityX));

        float resultScrolledPixels = (float) (startingScrolledPixels + (velocityX > 0 ? pixelsTravelled : -pixelsTravelled));

        LOG.debug("Fling calc: startingScrolledPixels: " + startingScrolledPixels +
                ", resultScrolledPixels: " + resultScrolledPixels + ", for velocity: " + velocityX);

        int targetPosition = getPositionForPixels(resultScrolledPixels);
        LOG.debug("calculated fling position: " + targetPosition);

        // Workaround to keep items from scrolling beyond their bounds.
        targetPosition = Math.max(0, targetPosition);
        // Bounds the target to 0 at the low end and to item count minus 3 at the high end, so 10
        // items allow at most 7.
        return Math.min(targetPosition, count - 3);
    }

    private int getDesiredSnappedPosition() {
        if (linearLayoutManager.getItemCount() == 0) {
            return 0;
        }

        // Uses the first attached child, which in this horizontal layout is the leftmost visible
        // one.
        View centerView = linearLayoutManager.getChildAt(0);
        if (centerView == null) {
            return 0; // Safety measure, no children.
        }
        int position = linearLayoutManager.getPosition(centerView);
        position++;

        // A left edge above zero means the child starts inside the list, so its own position is
        // used. At zero or less it is partly scrolled off, so the next position is used.
        boolean fullyOnscreen = centerView.getLeft() > 0;

        if (fullyOnscreen) {
            LOG.debug("First child is fully onscreen, use it as main child");
            position--;
        }

        return position;
    }

    private double getSplineFlingDistance(double velocity) {
        final double l = getSplineDeceleration(velocity);
        final double decelMinusOne = DECELERATION_RATE - 1.0;
        // Equals friction times deceleration times (INFLEXION * v / (friction * deceleration))
        // raised to about 1.736, so distance grows slightly slower than the square of speed.
        return ViewConfiguration.getScrollFriction() * deceleration * Math.exp(DECELERATION_RATE / decelMinusOne * l);
    }

    private double getSplineDeceleration(double velocity) {
        return Math.log(INFLEXION * Math.abs(velocity) / (ViewConfiguration.getScrollFriction() * deceleration));
    }

    private void calculateDeceleration(Context context) {
        // Earth's gravity in inches per second squared, scaled by screen ppi and friction
        deceleration = 386.0885886511961 * context.getResources().getDisplayMetrics().density * 160.0 * FRICTION;
    }

    /**
     * True only at an exact zero offset, the same test that triggers onOverscrolledLeft.
     */
    public boolean isAtLeftBoundary() {
        return scrolledPixels == 0;
    }

    /**
     * Implemented by the owner. onItemFocused receives the position after the shift by one for the
     * leading extra item.
     */
    public interface Callbacks {
        void onItemFocused(int position);
        void onOverscrolledLeft();
    }
}
