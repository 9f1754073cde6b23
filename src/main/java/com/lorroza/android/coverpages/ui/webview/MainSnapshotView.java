/*
 * Displays a snapshot bitmap of the current cover page and lays tappable touch-target image views
 * over it, one for each slice location. The constructor subscribes to the current cover page
 * manager's store observable. Each emission goes to render, which builds a snapshot id on a
 * background task and, when that id differs from the last one, posts a snapshot request on the
 * bus; the request's callbacks feed updateSlideMetadata and showBitmap. Child 0 is the snapshot
 * image view, and the children from index 1 onward are touch targets that match the slice
 * locations by index. cleanup unregisters from the bus, ends the subscription and drops any
 * pending retry.
 */
package com.lorroza.android.coverpages.ui.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.Pair;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.business.BusinessDepot;
import com.lorroza.android.coverpages.business.CurrentCoverPageManager;
import com.lorroza.android.coverpages.db.SocialAccountStore;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.db.model.Layout;
import com.lorroza.android.coverpages.db.model.SocialAccount;
import com.lorroza.android.coverpages.db.model.slice.Slice;
import com.lorroza.android.coverpages.db.model.slice.SliceType;
import com.lorroza.android.coverpages.internal.AutoBus;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.otto.SliceTappedEvent;
import com.lorroza.android.coverpages.otto.VideoSliceTappedEvent;
import com.lorroza.android.coverpages.ui.helpers.SnapshotStoreIdGenerator;
import com.lorroza.android.coverpages.ui.helpers.TouchTargetHelper;
import com.lorroza.android.coverpages.ui.uidepot.EditViewOrchestrator;
import com.lorroza.android.coverpages.ui.uidepot.Toaster;
import com.lorroza.android.coverpages.ui.uidepot.WebViewSnapshotter;
import com.lorroza.android.coverpages.util.AsyncUtils;
import com.lorroza.android.coverpages.util.CoverPageUtils;
import com.lorroza.android.coverpages.util.ThreadUtils;
import com.lorroza.android.coverpages.util.functional.Function;
import com.lorroza.android.coverpages.util.functional.Lists;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import rx.Subscription;

public class MainSnapshotView extends FrameLayout {

    /**
     * Runs on the main looper; it carries both the delayed touch-target fade-outs and the delayed
     * render retries.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AutoBus bus = InternalDepot.get().bus;

    private static final Logger LOG = new Logger(MainSnapshotView.class);
    /**
     * Index of the first touch-target child, because child 0 is the snapshot image view.
     */
    private static final int TOUCH_TARGETS_OFFSET = 1;
    private static final long RETRY_DELAY_IN_MS = 10000L;

    private final SocialAccountStore socialAccountStore = StoreDepot.get().socialAccountStore;
    private final CurrentCoverPageManager currentCoverPageManager = BusinessDepot.get().currentCoverPageManager;

    /**
     * Id of the last requested snapshot, used to skip duplicate renders; it is cleared on error so
     * a retry is not skipped.
     */
    private String lastRenderedId;
    /**
     * Stays null until the first snapshot metadata arrives; touches are ignored while it is null.
     */
    private SlideMetadata currentSlideMetadata;

    /**
     * The pending delayed retry, kept so that a new render or cleanup can remove it from the
     * handler.
     */
    private Runnable retryCallback;
    private final Subscription storeSubscription;

    /**
     * In-flight fade animators and pending fade-out runnables, drained by hideAllTouchTargets to
     * stop any half-finished highlight.
     */
    final Queue<ViewPropertyAnimator> touchTargetAnimators = new LinkedList<>();
    final Queue<Runnable> touchTargetCallbacks = new LinkedList<>();

    /**
     * Decides whether afterShow posts the slow or the fast show event.
     */
    private boolean firstShow = true;

    public MainSnapshotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FIT_XY stretches the bitmap to fill the view without keeping its aspect ratio.
        snapshotImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(snapshotImageView);
        gestureDetector = new GestureDetectorCompat(getContext(), gestureListener());
        storeSubscription = currentCoverPageManager.getStoreObservable()
                .subscribe(this::render);
    }

    @SuppressLint("NewApi")
    public MainSnapshotView(Context context) {
        this(context, null);
    }

    /**
     * Field initializers run after super() but before the constructor body, so getContext() is
     * valid here and the view exists before addView.
     */
    private final ImageView snapshotImageView = new ImageView(getContext());
    private final GestureDetectorCompat gestureDetector;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = false;
        // Returning false on ACTION_DOWN means Android sends no further events of that gesture
        // here. As a result, touches pass through while the page is unsupported or has no
        // metadata.
        if (!unsupported && currentSlideMetadata != null) {
            // A cancel hides every target at once instead of letting the fade-outs play.
            if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                hideAllTouchTargets();
                consumed = true;
            } else {
                gestureDetector.onTouchEvent(event);
                consumed = true;
            }
        }
        return consumed;
    }


    private GestureDetector.SimpleOnGestureListener gestureListener() {
        return new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Fades in only the target under the finger, or every target when the touch hits
                // no slice, which shows the user where the tappable areas are. Returning true
                // keeps the detector tracking, so onSingleTapUp can follow.
                SliceLocation location = getSliceLocationForMotionEvent(e);
                if (location != null) {
                    LOG.debug("Location chosen: " + location);
                    int sliceLocationIndex = currentSlideMetadata.sliceLocations.indexOf(location);
                    // The child index is the location's list index plus the offset; this relies on
                    // the targets being placed in sliceLocations order by updateTouchTargets.
                    final View sliceTouchTargetView = MainSnapshotView.this.getChildAt(sliceLocationIndex + TOUCH_TARGETS_OFFSET);
                    momentarilyShowTouchTarget(sliceTouchTargetView);
                } else {
                    for (int i = 1; i < MainSnapshotView.this.getChildCount(); i++) {
                        momentarilyShowTouchTarget(MainSnapshotView.this.getChildAt(i));
                    }
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
                LOG.debug("long press confirmed");
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                SliceLocation location = getSliceLocationForMotionEvent(e);
                if (location != null) {
                    Slice slice = location.slice;
                    // Video slices post an event without the slice, while other slices post it
                    // with the slice; a tap outside every slice posts nothing.
                    if (slice.sliceType == SliceType.VIDEO) {
                        bus.post(new VideoSliceTappedEvent());
                    } else {
                        bus.post(new SliceTappedEvent(slice));
                    }
                }
                return true;
            }
        };
    }

    /**
     * Fades the view in over 200 ms and starts a 200 ms fade-out 400 ms after the call. Each
     * animator removes itself from its queue when it ends normally, and the fade-out runnable
     * removes itself when it runs, so the queues hold only pending work.
     */
    private void momentarilyShowTouchTarget(final View view) {
        // Restarting from alpha 0 makes a repeated touch fade in again, even if the target was
        // still visible.
        view.setAlpha(0);
        final ViewPropertyAnimator fadeIn = view.animate();
        fadeIn.alpha(1f)
                .setDuration(200)
                .withEndAction(() -> touchTargetAnimators.remove(fadeIn))
                .start();

        Runnable fadeOutRunnable = new Runnable() {
            @Override
            public void run() {
                ViewPropertyAnimator fadeOut = view.animate();
                fadeOut.alpha(0f)
                        .setDuration(200)
                        .withEndAction(() -> touchTargetAnimators.remove(fadeOut))
                        .start();
                touchTargetAnimators.add(fadeOut);
                touchTargetCallbacks.remove(this);
            }
        };

        handler.postDelayed(fadeOutRunnable, 400L);

        touchTargetAnimators.add(fadeIn);
        touchTargetCallbacks.add(fadeOutRunnable);
    }

    /**
     * Cancelled animators do not run their end actions, so they are removed from the queue here by
     * poll. The alpha reset then hides targets that had already finished fading in.
     */
    private void hideAllTouchTargets() {
        while (!touchTargetAnimators.isEmpty()) {
            ViewPropertyAnimator animator = touchTargetAnimators.poll();
            animator.cancel();
        }
        while (!touchTargetCallbacks.isEmpty()) {
            handler.removeCallbacks(touchTargetCallbacks.poll());
        }
        for (int i = 1; i < getChildCount(); i++) {
            View view = getChildAt(i);
            view.setAlpha(0);
        }
    }

    private SliceLocation getSliceLocationForMotionEvent(MotionEvent e) {
        // Touch coordinates are in pixels and are divided by the density before being compared
        // with the slice locations. For example, at density 2.0 an x of 301 px gives 150.5, which
        // rounds to 151.
        float density = getResources().getDisplayMetrics().density;
        int clickX = Math.round(e.getX() / density);
        int clickY = Math.round(e.getY() / density);

        LOG.debug("clicked: x" + clickX + ", y: " + clickY);
        ViewConfiguration viewConfig = ViewConfiguration.get(getContext());
        // The edge slop is converted the same way and widens each slice box by that amount on
        // every side.
        final int edgeSlop = Math.round(viewConfig.getScaledEdgeSlop() / density);

        List<SliceLocation> locationsContainingClickPt = Lists.filter(currentSlideMetadata.sliceLocations,
                (SliceLocation location) -> {
                    boolean contactOnXAxis = clickX >= location.x - edgeSlop && clickX <= location.x + location.width + edgeSlop;
                    boolean contactOnYAxis = clickY >= location.y - edgeSlop && clickY <= location.y + location.height + edgeSlop;
                    return contactOnXAxis && contactOnYAxis;
                }
        );
        // With no hit the result is null, and with one hit it is that location. With several hits,
        // the first in list order that contains the point without slop wins.
        if (locationsContainingClickPt.isEmpty()) {
            return null;
        } else if (locationsContainingClickPt.size() == 1) {
            return locationsContainingClickPt.get(0);
        } else {
            //more than one location contains the point
            // look for the case where one slice location contains the point exactly
            for (SliceLocation location : locationsContainingClickPt) {
                boolean contactOnXAxis = clickX >= location.x && clickX <= location.x + location.width;
                boolean contactOnYAxis = clickY >= location.y && clickY <= location.y + location.height;
                if (contactOnXAxis && contactOnYAxis) {
                    return location;
                }
            }
        }

        // When several locations are hit only within the slop, the choice goes by the shorter side
        // of each. For example, a 100x40 slice (min 40) and a 60x80 slice (min 60) are passed to
        // Lists.min by those values.
        Function<SliceLocation, Number> minSide = sliceLocation -> Math.min(sliceLocation.height, sliceLocation.width);
        return Lists.min(locationsContainingClickPt, minSide);
    }

    public void render(CoverPage coverPage) {
        // Dropping a pending retry stops an older failed page from being rendered over the newly
        // emitted one.
        if (retryCallback != null) {
            handler.removeCallbacks(retryCallback);
        }
        this.render(coverPage, true);
    }

    private boolean unsupported;

    /**
     * A null cover page does nothing. An unsupported page skips the background work entirely and
     * sets the flag that disables touch handling.
     */
    private void render(CoverPage coverPage, boolean firstTry) {
        LOG.debug("render()");
        if (coverPage != null) {
            if(CoverPageUtils.isUnsupported(coverPage)){
                unsupported = true;
                renderUnsupported();
                return;
            }
            unsupported = false;
            final Layout layout = coverPage.getSlide().layout;

            // The first function loads the website's social accounts and derives the snapshot id
            // from the page, layout, accounts and height; the second function receives that pair.
            ThreadUtils.execute(AsyncUtils.simplePairTask(() -> {
                List<SocialAccount> socialAccounts = socialAccountStore
                        .getSocialAccountsForWebsite(coverPage.getWebsiteId());
                int height = getResources().getDimensionPixelSize(R.dimen.pseudo_desktop_height);
                String id = SnapshotStoreIdGenerator.generateId(coverPage, layout, socialAccounts, height);
                return new Pair<>(socialAccounts, id);
            }, (socialAccounts, id) -> {
                // An equal id means this exact snapshot was already requested, so a repeated store
                // emission with the same content is ignored.
                if (!id.equals(lastRenderedId)) {
                    int height = getResources().getDimensionPixelSize(R.dimen.pseudo_desktop_height);

                    // The spinner is shown only on the first try, so repeated retries do not show
                    // it again.
                    if (firstTry) {
                        bus.post(new EditViewOrchestrator.ShowEditorSpinnerEvent());
                    }

                    LOG.debug("Rendering with social accounts: " + (socialAccounts == null ? "null" : socialAccounts.size()));
                    // Metadata from the request goes to updateSlideMetadata and the bitmap goes to
                    // showBitmap; the error lambda schedules the retry.
                    bus.post(new WebViewSnapshotter.SnapshotRequestEvent(
                            coverPage,
                            layout,
                            1,
                            3,
                            height,
                            socialAccounts,
                            this::updateSlideMetadata,
                            this::showBitmap,
                            AsyncUtils.emptyCallback(),
                            error -> {
                                LOG.debug("webview error", error);
                                // Only the first failure shows a toast. Each failure schedules
                                // another retry after 10 seconds with firstTry false, and the
                                // retry is stored in retryCallback so that it can be cancelled.
                                if (firstTry) {
                                    bus.post(new Toaster.ToastEvent(R.string.please_reconnect));
                                }
                                // Enable retry.
                                lastRenderedId = null;
                                handler.postDelayed(retryCallback = () -> render(coverPage, false), RETRY_DELAY_IN_MS);
                            }
                    ));
                    // Set right after posting, so the same page emitted again while the snapshot
                    // is in flight is skipped.
                    lastRenderedId = id;
                } else {
                    LOG.debug("no need to render()");
                }
            }));
        }
    }

    private void renderUnsupported() {
        // View.post runs the block on the UI thread. Replacing lastRenderedId means a return to
        // the previously rendered page requests a new snapshot.
        post(() -> {
            LOG.debug("Render unsupported");
            lastRenderedId = "unsupported";
            snapshotImageView.setImageDrawable(null);
            afterShow();
        });
    }

    public void cleanup() {
        bus.unregister(this);
        storeSubscription.unsubscribe();
        if (retryCallback != null) {
            handler.removeCallbacks(retryCallback);
        }
    }

    /**
     * Null metadata leaves the current targets as they are. The order matters: the child count is
     * adjusted before the views are positioned, and hiding comes last so the new targets start
     * invisible.
     */
    final void updateSlideMetadata(SlideMetadata slideMetadata) {
        currentSlideMetadata = slideMetadata;
        if (currentSlideMetadata != null) {
            addOrDeleteTouchTargets();
            updateTouchTargets();
            hideAllTouchTargets();
        }
    }

    private void updateTouchTargets() {
        final float density = getResources().getDisplayMetrics().density;
        final int padding = getResources().getDimensionPixelSize(R.dimen.touch_target_padding);
        // Box i positions child i plus the offset; the boxes are in pixels, computed from the
        // slice locations with the density and padding.
        List<TouchTargetHelper.BoundingBox> boundingBoxes = TouchTargetHelper.getBoundingBoxes(currentSlideMetadata.sliceLocations, density, padding);
        for (int i = 0; i < boundingBoxes.size(); i++) {
            TouchTargetHelper.BoundingBox bbox = boundingBoxes.get(i);
            final ImageView view = (ImageView) MainSnapshotView.this.getChildAt(i + TOUCH_TARGETS_OFFSET);
            int width = bbox.right - bbox.left;
            int height = bbox.bottom - bbox.top;
            view.setX(bbox.left);
            view.setY(bbox.top);
            view.getLayoutParams().width = width;
            view.getLayoutParams().height = height;
            view.requestLayout();
        }
    }

    private void addOrDeleteTouchTargets() {
        final int numTouchTargetViews = getChildCount() - TOUCH_TARGETS_OFFSET;
        final int numViewsNeeded = currentSlideMetadata.sliceLocations.size();

        // If there are more touch target views than needed,
        // then remove the extra views
        if (numViewsNeeded < numTouchTargetViews) {
            int numViewsToRemove = numTouchTargetViews - numViewsNeeded;
            // Removing shifts later children down, so the first touch target is removed each time.
            // Only the count is needed, because every remaining target is placed again by
            // updateTouchTargets.
            for (int i = 0; i < numViewsToRemove; i++) {
                final View view = getChildAt(TOUCH_TARGETS_OFFSET);
                removeView(view);
            }
        } else {
            // Otherwise add the missing views
            int numViewsToAdd = numViewsNeeded - numTouchTargetViews;
            // When the counts are equal, numViewsToAdd is 0 and nothing is added. New targets are
            // appended after every existing child, keeping the snapshot view at index 0.
            for (int i = 0; i < numViewsToAdd; i++) {
                ImageView view = new ImageView(getContext());
                view.setImageResource(R.drawable.slice_touch_target);
                addView(view);
            }
        }
    }

    /**
     * The spinner is hidden only here, when a bitmap arrives.
     */
    final void showBitmap(Bitmap bitmap) {
        snapshotImageView.setImageBitmap(bitmap);
        bus.post(new EditViewOrchestrator.HideEditorSpinnerEvent());
        afterShow();
    }

    private void afterShow() {
        // Only the first show, whether of a bitmap or of an unsupported page, posts the slow
        // event; every later show posts the fast one.
        if (firstShow) {
            bus.post(new EditViewOrchestrator.ShowSnapshotSlowEvent());
            firstShow = false;
        } else {
            bus.post(new EditViewOrchestrator.ShowSnapshotFastEvent());
        }
    }

}
