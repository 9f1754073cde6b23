/*
 * Displays a rendered snapshot of a cover page composited over its filtered, scrimmed background
 * image, loading both asynchronously. The public render entry either shows an "unsupported"
 * drawable, shows a stored default render when the page is unedited and has no accounts, or starts
 * a full render. A full render shows the cached snapshot or the background right away, asks the
 * WebView snapshotter over the event bus for a fresh snapshot, and waits until both the background
 * and the downsampled snapshot are ready. Then it reloads the background with the snapshot
 * overlaid. Per-render state sits in an AsyncResults object, and starting a newer render marks the
 * previous one canceled so its late callbacks do nothing.
 */
package com.lorroza.android.coverpages.ui.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorroza.android.commons.thread.SafeTask;
import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.business.ColorDataHelper;
import com.lorroza.android.coverpages.db.MetaStore;
import com.lorroza.android.coverpages.db.SnapshotStore;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.db.model.SocialAccount;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.ui.SnapshotCache;
import com.lorroza.android.coverpages.ui.helpers.SnapshotStoreIdGenerator;
import com.lorroza.android.coverpages.ui.uidepot.WebViewSnapshotter;
import com.lorroza.android.coverpages.util.AsyncUtils;
import com.lorroza.android.coverpages.util.CoverPageUtils;
import com.lorroza.android.coverpages.util.ImageUtils;
import com.lorroza.android.coverpages.util.ThreadUtils;
import com.lorroza.android.coverpages.util.imagemagic.gpuimage.FilterSetting;
import com.lorroza.android.coverpages.util.imagemagic.picassotransformations.MortenFilterTransformation;
import com.lorroza.android.coverpages.util.imagemagic.picassotransformations.OverlayTransformation;
import com.lorroza.android.coverpages.util.imagemagic.picassotransformations.ScrimFilterTransformation;
import com.squareup.otto.Bus;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shows a snapshot image of a cover page, drawn over its background image.
 * <p>
 * While the snapshot is being rendered, the background image (or the most recent cached
 * snapshot) is shown; the snapshot is laid over the background once it is ready.
 */
public class SnapshotWithBackgroundView extends ImageView {
    /**
     * Meeting point for the two async branches of one render: the background load sets
     * backgroundLoaded and the snapshot callback sets bitmap. The overlay is drawn only once both
     * are set and canceled is still false.
     */
    static class AsyncResults {
        boolean backgroundLoaded;
        Bitmap bitmap;
        boolean canceled;

        private AsyncResults() {}
    }

    /**
     * Every log line below starts with the per-instance id so that output from several of these
     * views can be told apart.
     */
    private static final Logger LOG = new Logger(SnapshotWithBackgroundView.class);
    private final SnapshotStore snapshotStore = StoreDepot.get().snapshotStore;

    private final Bus bus = InternalDepot.get().bus;
    private final MetaStore metaStore = StoreDepot.get().metaStore;

    /**
     * Shared across all instances; each constructor takes the next value, so the first view gets
     * id 1, the second id 2, and so on.
     */
    private static final AtomicInteger counter = new AtomicInteger(0);
    private int id;
    /**
     * These three values record what the last successful composite was built from; renderSnapshot
     * compares against them to skip identical re-renders.
     */
    private String lastRenderedSnapshotId;
    private Uri lastRenderedImageUri;
    private FilterSetting lastRenderedFilterSetting;

    /**
     * Holds the results of the newest render so a later render or a prerender can flag it
     * canceled.
     */
    private AsyncResults lastAsyncResults;

    public SnapshotWithBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        id = counter.incrementAndGet();
        setAdjustViewBounds(true);
        setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * Calls loadedListener exactly when the chosen path finishes, except on the unsupported path,
     * where it is never called. The unedited check runs through ThreadUtils.execute instead of
     * inline, and its result callback picks between the prerendered image and a full render.
     */
    public void render(final CoverPage coverPage,
                       final List<SocialAccount> accounts,
                       final int width,
                       final int height,
                       final float scaleFactor,
                       final Runnable loadedListener) {

        LOG.debug(id + ": render() coverPage: " + coverPage.getLocalId());
        if (CoverPageUtils.isUnsupported(coverPage)) {
            LOG.debug("cover page is unsupported: " + coverPage.getLocalId());
            renderUnsupported();
        } else {
            SafeTask<Boolean> isDefaultRenderWithoutTags = AsyncUtils.simpleTask(
                new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return isUneditedCoverPage(coverPage, accounts);
                    }
                }, unedited -> {
                    if (unedited) {
                        usePrerender();
                        loadedListener.run();
                    } else {
                        renderFromScratch(coverPage, accounts, width, height, scaleFactor, loadedListener);
                    }
                });
            ThreadUtils.execute(isDefaultRenderWithoutTags);
        }
    }

    /**
     * The snapshot id is built from the page, its slide layout, the accounts and the
     * pseudo-desktop height, so a change in any of them produces a different id and defeats the
     * skip check in renderSnapshot.
     */
    private void renderFromScratch(final CoverPage coverPage, final List<SocialAccount> accounts, final int width, final int height, final float scaleFactor, final Runnable loadedListener) {
        LOG.debug("Render from scratch");

        // cancels out-of-date async tasks when new render events come in
        if (lastAsyncResults != null) {
            lastAsyncResults.canceled = true;
        }

        int webviewLayoutHeight = getResources().getDimensionPixelSize(R.dimen.pseudo_desktop_height);
        String snapshotId = SnapshotStoreIdGenerator.generateId(
                coverPage,
                coverPage.getSlide().layout,
                accounts,
                webviewLayoutHeight);

        renderSnapshot(coverPage, accounts, width, height, scaleFactor, loadedListener, snapshotId);
    }

    /**
     * Clearing lastRenderedSnapshotId ensures that a later full render of the same page is not
     * skipped as unchanged, since the view now shows the default render instead.
     */
    private void usePrerender() {
        LOG.debug("Default render, skipping render");
        if (lastAsyncResults != null) {
            lastAsyncResults.canceled = true;
        }
        lastRenderedSnapshotId = null;
        Uri defaultUri = snapshotStore.getSnapshotUri("defaultRender");
        Picasso.with(getContext()).load(defaultUri).into(this);
    }

    /**
     * Checks whether the pre-rendered default snapshot can be shown instead of rendering the cover page.
     *
     * @param coverPage the cover page to render
     * @param accounts the accounts with tags on it that may be displayed on the coverpage.
     * @return true if there are no accounts, the initial render was done and the cover page matches the default render
     */
    private boolean isUneditedCoverPage(CoverPage coverPage, List<SocialAccount> accounts) {
        int webviewLayoutHeight = getResources().getDimensionPixelSize(R.dimen.pseudo_desktop_height);
        return (accounts.isEmpty() &&
                metaStore.getDidInitialRender() &&
                CoverPageUtils.isDefaultRender(coverPage, webviewLayoutHeight));
    }

    private void renderUnsupported() {
        setImageResource(R.drawable.unsupported_layout);
    }

    private void renderSnapshot(final CoverPage coverPage,
                                final List<SocialAccount> accounts,
                                final int width,
                                final int height,
                                final float scaleFactor,
                                final Runnable loadedListener,
                                final String snapshotId) {
        // Skips only when the snapshot id, the resolved background URI and the filter setting all
        // match the last successful composite. If any one differs, a full render runs.
        if (snapshotId.equals(lastRenderedSnapshotId) &&
                CoverPageUtils.getImageOrDemoUri(coverPage).equals(lastRenderedImageUri) &&
                coverPage.getFilterSetting().equals(lastRenderedFilterSetting)) {
            // if we're rendering the same UI, no point in re-rendering the snapshot
            LOG.debug("cover page " + coverPage.getLocalId() + " has not changed, no need to render");
            LOG.debug("  lastRenderedSnapshotId: " + lastRenderedSnapshotId);
            LOG.debug("  lastRenderedImageUri: " + lastRenderedImageUri);
            LOG.debug("  lastRenderedFilterSettings: " + lastRenderedFilterSetting.hashCode());
            loadedListener.run();
        } else {
            render(snapshotId, coverPage, accounts, width, height, scaleFactor, loadedListener);
        }
    }

    /**
     * If a cached large snapshot exists, it is shown at once and loadedListener runs immediately,
     * so on this path the listener can run again when showFullImage succeeds. Without a cached
     * snapshot, the background is loaded as the placeholder and its success marks
     * backgroundLoaded.
     */
    private void render(final String snapshotId,
                        final CoverPage coverPage,
                        final List<SocialAccount> accounts,
                        final int width,
                        final int height,
                        final float scaleFactor,
                        final Runnable loadedListener) {
        Bitmap bitmap = SnapshotCache.getMostRecentLargeSnapshot(coverPage.getLocalId());
        boolean showBackgroundAsPlaceholder = bitmap == null;
        if (!showBackgroundAsPlaceholder) {
            LOG.debug(id + ": bitmap was cached, using cached bitmap for " + coverPage.getLocalId());
            loadedListener.run();
            setImageBitmap(bitmap);
        }

        LOG.debug(id + ": rendering cover page " + coverPage.getLocalId() + " using Picasso");

        final AsyncResults asyncResults = new AsyncResults();
        this.lastAsyncResults = asyncResults;
        // Cleared while the render is in flight so that an identical request arriving before this
        // one completes is not skipped as already rendered.
        lastRenderedSnapshotId = null;

        // Run from both completion callbacks; whichever finishes second triggers the composite,
        // and a canceled render never reaches showFullImage.
        final Runnable checkDone = () -> {
            if (asyncResults.bitmap != null && asyncResults.backgroundLoaded && !asyncResults.canceled) {
                showFullImage(width, height, coverPage, asyncResults.bitmap, snapshotId, loadedListener);
            }
        };

        if (showBackgroundAsPlaceholder) {
            // if no placeholder bitmap was found, display background
            setupBackgroundImage(coverPage, width, height)
                    .placeholder(R.color.gray)
                    .into(this, new Callback() {
                        @Override
                        public void onSuccess() {
                            LOG.debug(id + ": background loaded for coverpage " + coverPage.getLocalId()
                                    + " with snapshot id " + snapshotId);
                            asyncResults.backgroundLoaded = true;
                            checkDone.run();
                        }

                        @Override
                        public void onError() {
                            LOG.error(id + ": Picasso errored out");
                            // The retry copies the page with a null image URI, so
                            // getImageOrDemoUri falls back to the demo image. Because the copy's
                            // URI is null, a second failure does not retry again.
                            if (coverPage.getImageUri() != null && !asyncResults.canceled) {
                                // if it's something other than the demo image, try to reset to default
                                CoverPage fallback = coverPage.copy();
                                fallback.setImageUri(null);
                                render(snapshotId, fallback, accounts, width, height, scaleFactor, loadedListener);
                            }
                        }
                    });
        } else {
            // A cached snapshot is already on screen, so the background counts as loaded and only
            // the fresh snapshot is awaited.
            asyncResults.backgroundLoaded = true;
            checkDone.run();
        }

        int webviewLayoutHeight = getResources().getDimensionPixelSize(R.dimen.pseudo_desktop_height);
        bus.post(new WebViewSnapshotter.SnapshotRequestEvent(
                coverPage,
                coverPage.getSlide().layout,
                scaleFactor,
                2,
                webviewLayoutHeight,
                accounts,
                AsyncUtils.<SlideMetadata>emptyCallback(), (Bitmap thisBitmap) -> {
                    // The snapshot bitmap is downsampled by scaleFactor through
                    // ThreadUtils.execute before being stored, and then checkDone decides whether
                    // the composite can be drawn.
                    ThreadUtils.execute(AsyncUtils.simpleTask(
                            () -> ImageUtils.downsampleBitmap(thisBitmap, scaleFactor),
                            (Bitmap b) -> {
                                asyncResults.bitmap = b;
                                checkDone.run();
                            }));
                },
                AsyncUtils.emptyCallback(),
                t -> {
                    LOG.debug("WebView error", t);

                    // On a WebView error with no cached snapshot shown, the plain background is
                    // loaded again without a callback, so the view still shows the background even
                    // though no composite will follow.
                    if (showBackgroundAsPlaceholder && !asyncResults.canceled) {
                        setupBackgroundImage(coverPage, width, height).placeholder(R.color.gray).into(this);
                    }
                }));
    }

    /**
     * Loads the background again through the same scrim and filter chain and lays the snapshot on
     * top with OverlayTransformation. noPlaceholder keeps Picasso from showing a placeholder in
     * place of the current image while the composite loads.
     */
    private void showFullImage(final int width,
                               final int height,
                               final CoverPage coverPage,
                               final Bitmap foregroundBitmap,
                               final String snapshotId,
                               final Runnable loadedListener) {
        LOG.debug(id + ": showFullImage() " + snapshotId);

        setupBackgroundImage(coverPage, width, height)
                .noPlaceholder()
                .transform(new OverlayTransformation(foregroundBitmap, snapshotId))
                .into(this, new Callback() {
                    @Override
                    public void onSuccess() {
                        // The last-rendered fields are recorded only on success, so a failed
                        // composite never causes a later identical request to be skipped.
                        lastRenderedSnapshotId = snapshotId;
                        lastRenderedImageUri = CoverPageUtils.getImageOrDemoUri(coverPage);
                        lastRenderedFilterSetting = coverPage.getFilterSetting();
                        LOG.debug(id + ": loaded " + snapshotId);
                        loadedListener.run();
                    }

                    @Override
                    public void onError() {
                        LOG.error(id + ": imageLoadCallback errored out");

                        // Same fallback as the background load: retry once with the demo image,
                        // and stop when the page already has no image URI.
                        if (coverPage.getImageUri() != null) {
                            // if it's something other than the demo image, try to reset to default
                            CoverPage fallback = coverPage.copy();
                            fallback.setImageUri(null);
                            showFullImage(width, height, fallback, foregroundBitmap, snapshotId, loadedListener);
                        }
                    }
                });
    }

    /**
     * Builds the shared background request, which is resized, center-cropped, then scrimmed and
     * then filtered, in that order.
     */
    private RequestCreator setupBackgroundImage(CoverPage coverPage, int width, int height) {
        try {
            int orientation = ImageUtils.getOrientationForImage(getContext(), coverPage.getImageUri());
            // For example, with width 1080, height 1920 and an image tagged ROTATE_90, the request
            // is resized to 1920 by 1080, matching the stored pixel orientation. If the
            // orientation lookup throws, the exception is only logged and the dimensions stay
            // unswapped.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                // swap dimensions so picasso can load rotated images correctly
                int temp = width;
                width = height;
                height = temp;
            }
        } catch (Exception e) {
            LOG.error("Error getting rotation info for image: " + coverPage.getImageUri());
        }

        // The URI is resolved after the orientation check; with a null image URI this gives the
        // demo image.
        Uri uri = CoverPageUtils.getImageOrDemoUri(coverPage);
        LOG.debug("Background image uri: " + uri);
        return Picasso.with(getContext())
                .load(uri)
                .resize(width, height)
                .centerCrop()
                .transform(getScrimTransformation(coverPage))
                .transform(getMortenFilterTransformation(coverPage));
    }

    private Transformation getMortenFilterTransformation(CoverPage coverPage) {
        return new MortenFilterTransformation(coverPage.getFilterSetting(), getContext());
    }

    private Transformation getScrimTransformation(CoverPage coverPage) {
        // The color is logged as eight hex digits with alpha first, so 0x80000000 prints as
        // #80000000.
        int scrimColor = ColorDataHelper.getScrimColor(coverPage);
        LOG.debug(id + ": using scrim color: " + String.format("#%08X", scrimColor));
        return new ScrimFilterTransformation(scrimColor);
    }
}
