/*
 * Displays the current cover page as an image and reloads it only when the emitted page's image
 * differs from the one last shown. Each page the current-page store emits goes to updateImageView.
 * That method picks either an unsupported-layout image or the page's own cover image. setImage
 * then either draws a placeholder drawable directly or loads the image URI through Picasso at the
 * stored view size, with an optional filter. The loading flag and doOnLoad let a caller defer work
 * until the load finishes. ImageLoadDoneEvent is posted on the bus when an image is set.
 */
package com.lorroza.android.coverpages.ui.views.editscreen;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.business.BusinessDepot;
import com.lorroza.android.coverpages.business.CurrentCoverPageManager;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.db.UISettingsStore;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.db.model.Layout;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.ui.helpers.AttachedSubscriptions;
import com.lorroza.android.coverpages.ui.helpers.CoverImage;
import com.lorroza.android.coverpages.util.CoverPageUtils;
import com.lorroza.android.coverpages.util.imagemagic.picassotransformations.MortenFilterTransformation;
import com.squareup.otto.Bus;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

/**
 * Renders a coverpage
 */
public class CoverPageEditorView extends FrameLayout {
    private static final Logger LOG = new Logger(CoverPageEditorView.class);

    @InjectView(R.id.cover_image)
    public ImageView coverImage;

    private final Bus bus;

    private final UISettingsStore uiSettingsStore;

    private final CurrentCoverPageManager currentCoverPageManager;

    /**
     * Last image successfully shown, used to skip reloading an equal image; it is not updated when
     * the primary load fails, so the same image is tried again on the next emission.
     */
    private CoverImage previousImage;

    private Point coverPageSize;

    /**
     * Static, so it counts constructions across all instances; only used in the debug log.
     */
    private static int count;

    /**
     * True from the start of a Picasso load until it or its fallback finishes; the placeholder
     * branch never sets it.
     */
    public boolean loading;

    /**
     * Holds at most one pending runnable, so a second setDoOnLoad during a load replaces the
     * first.
     */
    private Runnable doOnLoad;

    public CoverPageEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bus = InternalDepot.get().bus;

        uiSettingsStore = StoreDepot.get().uiSettingsStore;

        currentCoverPageManager = BusinessDepot.get().currentCoverPageManager;

        // Pre-increment, so the first view built logs 1.
        LOG.debug("Initializing coverpage: " + ++count);
        View container = LayoutInflater.from(context).inflate(R.layout.cover_image_view, this, true);

        bus.register(this);

        ButterKnife.inject(this, container);

        // Size is read once here; a later change in the settings store does not affect this view.
        coverPageSize = new Point(uiSettingsStore.getCoverPageViewWidth(), uiSettingsStore.getCoverPageViewHeight());

        // Every page emitted by the current-page store is routed to updateImageView.
        AttachedSubscriptions.hold(this, bus, () -> currentCoverPageManager
            .getStoreObservable()
            .subscribe(this::updateImageView));
    }

    /**
     * render the given page if its image differs from the one shown
     */
    final void updateImageView(CoverPage page) {
        // A null page is ignored and the current image is left in place.
        if (page != null) {
            CoverImage image;
            if (CoverPageUtils.isUnsupported(page)) {
                image = new CoverImage(R.drawable.unsupported_layout);
            } else {
                image = CoverImage.getCoverImage(page);
            }

            if (!image.renderablyEquals(previousImage)) {
                setImage(image, page.getSlide().layout);
            }
        }
    }

    private void setImage(CoverImage image, Layout layout) {
        // A positive resource id bypasses Picasso; the pending request is canceled so a late
        // network result cannot overwrite the placeholder.
        if (image.overrideResourceId > 0) {
            // Posted to the view's message queue, so the drawable change and the event happen on
            // the UI thread after the current call returns.
            post(() -> {
                Picasso.with(getContext()).cancelRequest(coverImage);
                coverImage.setImageDrawable(getResources().getDrawable(R.drawable.unsupported_layout));
                previousImage = image;
                bus.post(new ImageLoadDoneEvent());
            });
        } else {
            Callback callback = new Callback() {
                @Override
                public void onSuccess() {
                    previousImage = image;
                    bus.post(new ImageLoadDoneEvent());
                    // The event is posted before loading is cleared, so subscribers still see
                    // loading as true.
                    loading = false;
                    consumeDoOnload();
                }

                // Falls back to the layout's demo image. ImageLoadDoneEvent is posted without
                // waiting for the fallback. loading is cleared and doOnLoad runs when the fallback
                // finishes.
                @Override
                public void onError() {
                    LOG.debug("Error setting image, defaulting");
                    Picasso
                        .with(getContext())
                        .load(CoverPageUtils.getDemoUri(layout.identifier))
                        .into(coverImage, new Callback() {
                            @Override
                            public void onSuccess() {
                                LOG.debug("Successfully fell back to default cover image");
                                loading = false;
                                consumeDoOnload();
                            }

                            @Override
                            public void onError() {
                                LOG.error("Failed while falling back to default cover image");
                                loading = false;
                                consumeDoOnload();
                            }
                        });
                    bus.post(new ImageLoadDoneEvent());
                }
            };

            if (coverPageSize != null) {
                // Set before the request starts, so a setDoOnLoad call from now on waits instead
                // of running at once.
                loading = true;

                LOG.debug(String.format("Setting new image, desired dimens %s by %s", coverPageSize.x, coverPageSize.y));
                // Canceling the earlier request on this ImageView stops an older load from
                // finishing after this one and replacing its image.
                Picasso.with(getContext()).cancelRequest(coverImage);
                RequestCreator requestCreator = Picasso
                    .with(getContext())
                    .load(image.imageUri)
                    .resize(
                        coverPageSize.x,
                        coverPageSize.y
                    )
                    .centerCrop()
                    .memoryPolicy(MemoryPolicy.NO_STORE, MemoryPolicy.NO_CACHE);

                // The filter is optional; without it the cropped image is shown unchanged.
                if (image.filterSetting != null) {
                    Transformation transform = new MortenFilterTransformation(image.filterSetting, getContext());
                    requestCreator.transform(transform);
                }

                requestCreator.into(coverImage, callback);
            }
        }
    }

    /**
     * Runs the pending runnable at most once by clearing it after the run.
     */
    private void consumeDoOnload() {
        if (doOnLoad != null) {
            doOnLoad.run();
            doOnLoad = null;
        }
    }

    /**
     * Example: with no load in flight, the runnable runs right here; during a load it waits for a
     * callback to call consumeDoOnload.
     */
    public void setDoOnLoad(Runnable runnable) {
        doOnLoad = runnable;
        if (!loading) {
            LOG.debug("not loading facade, running immediately");
            consumeDoOnload();
        }
    }

    /**
     * posted when a new image has been set on the cover image view
     */
    public static class ImageLoadDoneEvent {
    }
}
