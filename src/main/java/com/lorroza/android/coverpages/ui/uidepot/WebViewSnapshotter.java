/*
 * Serves snapshot requests that arrive on an Otto bus, returning cached snapshots from the
 * snapshot store and rendering uncached ones one at a time in an invisible web view. Each request
 * moves to a background thread and gets an id built from the cover page, layout, accounts and
 * target height. That id is either answered from the store or queued. next() starts a queued task
 * only when no task is in progress and the web view has reported it loaded. The slide-error event
 * and the finished-bitmap callback clear currentTask and call next() again, so the queue,
 * currentTask and webViewLoaded are shared between worker threads and bus handlers.
 */
package com.lorroza.android.coverpages.ui.uidepot;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.db.SlideMetadataStore;
import com.lorroza.android.coverpages.db.SnapshotStore;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.db.model.Layout;
import com.lorroza.android.coverpages.db.model.SocialAccount;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.ui.helpers.SnapshotStoreIdGenerator;
import com.lorroza.android.coverpages.ui.helpers.snapshotter.SnapshotTask;
import com.lorroza.android.coverpages.ui.webview.InvisibleWebViewBridge;
import com.lorroza.android.coverpages.ui.webview.InvisibleWebViewCoordinator;
import com.lorroza.android.coverpages.ui.webview.SlideMetadata;
import com.lorroza.android.coverpages.util.AsyncUtils;
import com.lorroza.android.coverpages.util.Callback;
import com.lorroza.android.coverpages.util.PrioritySafeTask;
import com.lorroza.android.coverpages.util.ThreadUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class WebViewSnapshotter {

    private static final Logger LOG = new Logger(WebViewSnapshotter.class);

    /**
     * Both stores are taken from the depot singleton when the instance is built and kept for its
     * lifetime.
     */
    private final SnapshotStore snapshotStore = StoreDepot.get().snapshotStore;
    private final SlideMetadataStore slideMetadataStore = StoreDepot.get().slideMetadataStore;
    private final Bus bus = InternalDepot.get().bus;

    private final InvisibleWebViewCoordinator invisibleWebViewCoordinator;
    /**
     * FIFO of tasks waiting for the web view; it is touched only inside the synchronized
     * snapshotFromWebView() and next().
     */
    private final Queue<SnapshotTask> queue = new LinkedList<>();

    /**
     * ottoGarage is declared lower in the class but is a field initializer, so it has already been
     * assigned when this constructor body registers it.
     */
    public WebViewSnapshotter() {
        bus.register(ottoGarage);
        invisibleWebViewCoordinator = new InvisibleWebViewCoordinator();
    }

    public void initWebView(Context context) {
        invisibleWebViewCoordinator.initWebView(context);
    }

    /**
     * The task the web view is rendering now; null means the web view is free. next() sets it, and
     * the bitmap callback or the error handler clears it.
     */
    private SnapshotTask currentTask;
    /**
     * Stays false until WebViewLoadedEvent arrives; until then next() leaves uncached tasks in the
     * queue.
     */
    private boolean webViewLoaded;

    // never block the UI thread
    // listeners post to the ui thread
    private void snapshot(
            CoverPage coverPage, Layout layout,
            float scaleFactor, int priority, int targetHeight,
            List<SocialAccount> socialAccounts,
            Callback<SlideMetadata> slideMetadataListener,
            Callback<Bitmap> bitmapListener,
            Callback<Uri> uriListener,
            Callback<Throwable> errorListener) {

        // Each listener is wrapped to post to the UI thread before the work leaves the caller's
        // thread.
        ThreadUtils.execute(AsyncUtils.simpleTask(() -> {
            snapshotInBackground(
                    coverPage,
                    layout,
                    scaleFactor, priority,
                    targetHeight, socialAccounts,
                    AsyncUtils.listenOnUiThread(slideMetadataListener),
                    AsyncUtils.listenOnUiThread(bitmapListener),
                    AsyncUtils.listenOnUiThread(uriListener),
                    AsyncUtils.listenOnUiThread(errorListener)
            );
        }));
    }

    private void snapshotInBackground(
            CoverPage coverPage, Layout layout,
            float scaleFactor, int priority, int targetHeight,
            List<SocialAccount> socialAccounts,
            Callback<SlideMetadata> slideMetadataListener,
            Callback<Bitmap> bitmapListener,
            Callback<Uri> uriListener,
            Callback<Throwable> errorListener) {

        // The id is the cache key, so any request with the same inputs maps to the same stored
        // snapshot and metadata.
        String snapshotId = SnapshotStoreIdGenerator.generateId(coverPage, layout, socialAccounts, targetHeight);

        LOG.debug("snapshot requested for id: " + snapshotId);
        Uri uri = snapshotStore.getSnapshotUri(snapshotId);
        if (uri != null) {
            LOG.debug("uri was cached, returning immediately: " + uri);
            snapshotFromCache(uri, snapshotId, scaleFactor, slideMetadataListener, bitmapListener, uriListener);

        } else {
            LOG.debug("uri was not cached: " + snapshotId);

            snapshotFromWebView(snapshotId, coverPage, layout,
                    scaleFactor, priority, targetHeight,
                    slideMetadataListener,
                    bitmapListener,
                    uriListener,
                    errorListener);
        }

        // Runs after both branches: a newly queued task starts if the web view is idle, and a
        // cache hit still drains anything left in the queue.
        next();
    }

    private void snapshotFromCache(
            Uri uri, String snapshotId,
            float scaleFactor,
            Callback<SlideMetadata> slideMetadataListener,
            Callback<Bitmap> bitmapListener,
            Callback<Uri> uriListener) {
        // The uri and metadata are delivered right away, but the bitmap is read on another thread,
        // so it reaches the listener after the other two.
        uriListener.run(uri);

        SlideMetadata slideMetadata = slideMetadataStore.findBySnapshotId(snapshotId);
        slideMetadataListener.run(slideMetadata);

        readSnapshot(snapshotId, scaleFactor, bitmapListener);
    }

    // never block the UI thread
    private void readSnapshot(
            String snapshotId, float scaleFactor,
            Callback<Bitmap> listener) {
        // The snapshot is read from its file and decoded at scaleFactor away from the caller's
        // thread.
        ThreadUtils.execute(() -> {
            File file = snapshotStore.getSnapshotFile(snapshotId);
            Bitmap bitmap = snapshotStore.readSnapshot(file, scaleFactor);
            listener.run(bitmap);
        });
    }

    /**
     * This only enqueues the task; rendering starts when next() is called afterwards.
     */
    private synchronized void snapshotFromWebView(
            String snapshotId, CoverPage coverPage, Layout layout,
            float scaleFactor, int priority, int targetHeight,
            Callback<SlideMetadata> slideMetadataListener,
            Callback<Bitmap> bitmapListener,
            Callback<Uri> uriListener,
            Callback<Throwable> errorListener) {
        queue.add(new SnapshotTask(
                snapshotId,
                coverPage,
                targetHeight,
                layout,
                scaleFactor,
                priority,
                slideMetadataListener,
                bitmapListener,
                uriListener,
                errorListener
        ));
    }

    // make sure to not save slide metadata in parallel
    private void saveSlideMetadata(
            String snapshotId,
            SlideMetadata slideMetadata) {
        ThreadUtils.executeSerially(PrioritySafeTask.simpleTask(
                4, () -> slideMetadataStore.store(snapshotId, slideMetadata)));
    }

    /**
     * Precondition: currentTask is non-null, which the SlideUpdatedEvent handler checks. Wrapping
     * the listener with onBitmapReady makes the next queued task start once this bitmap is
     * delivered.
     */
    private void webviewReady() {
        invisibleWebViewCoordinator.saveSnapshot(
                currentTask.snapshotId,
                currentTask.priority,
                onBitmapReady(currentTask.bitmapListener));
    }

    // single threaded, "stop the world" style
    private synchronized void next() {
        // Both checks run under the same lock as the enqueue, so a task cannot be added between
        // the peek and the decision.
        boolean taskInProgress = currentTask != null;
        SnapshotTask nextTask = queue.peek();
        boolean queueEmpty = nextTask == null;

        if (queueEmpty || taskInProgress) {
            LOG.debug("snapshotter aborting, reason is: " + (queueEmpty ? "queue empty" : "another task is in progress"));
            return;
        }

        String snapshotId = nextTask.snapshotId;
        // The store is checked again when the task is dequeued, because an earlier task may have
        // saved this id after the request was queued.
        Uri uri = snapshotStore.getSnapshotUri(snapshotId);
        if (uri != null) {
            LOG.debug("uri was cached, returning immediately: " + uri);
            snapshotFromCache(uri, snapshotId, nextTask.scaleFactor,
                    nextTask.slideMetadataListener, nextTask.bitmapListener, nextTask.uriListener);
            // Removes the peeked task. The recursive call then keeps serving cached heads until a
            // head needs rendering or the queue is empty.
            queue.poll();
            currentTask = null;
            next(); // try the next one
        } else {
            if (webViewLoaded) {
                LOG.debug("uri was not cached: " + snapshotId);
                // currentTask is set before the render starts so the bus handlers can see it when
                // the web view reports back.
                currentTask = queue.poll();
                currentTask.startTime = System.currentTimeMillis();
                invisibleWebViewCoordinator.takeSnapshotFromWebView(
                        currentTask.layout, currentTask.coverPage, currentTask.targetHeight);
            } else {
                // The task stays at the head of the queue; the WebViewLoadedEvent handler calls
                // next() again.
                LOG.debug("webview not ready yet, waiting");
            }
        }
    }

    /**
     * Returns a callback that combines the listener with bookkeeping: it logs the time elapsed
     * since startTime, frees currentTask and advances the queue. The null check covers currentTask
     * having already been cleared.
     */
    private Callback<Bitmap> onBitmapReady(Callback<Bitmap> listener) {
        return AsyncUtils.wrappedCallback(listener, input -> {
            if (currentTask != null) {
                long duration = System.currentTimeMillis() - currentTask.startTime;
                LOG.debug("done snapshotting layout; took " + duration + " ms to get bitmap");
            }
            currentTask = null;
            next();
        });
    }

    /**
     * After unregistering, the bus handlers no longer receive events; tasks still in the queue are
     * left there.
     */
    public void release() {
        bus.unregister(ottoGarage);
        invisibleWebViewCoordinator.release();
    }

    /**
     * Carries every argument of a request. Posting it on the bus is how outside code reaches the
     * private snapshot().
     */
    public static class SnapshotRequestEvent {
        public final CoverPage coverPage;
        public final Layout layout;
        public final float scaleFactor;
        public final int priority;
        public final int targetHeight;
        public final List<SocialAccount> socialAccounts;
        public final Callback<SlideMetadata> slideMetadataListener;
        public final Callback<Bitmap> bitmapListener;
        public final Callback<Uri> uriListener;
        public final Callback<Throwable> errorListener;

        public SnapshotRequestEvent(
                CoverPage coverPage, Layout layout,
                float scaleFactor, int priority, int targetHeight,
                List<SocialAccount> socialAccounts,
                Callback<SlideMetadata> slideMetadataListener,
                Callback<Bitmap> bitmapListener,
                Callback<Uri> uriListener,
                Callback<Throwable> errorListener) {
            this.coverPage = coverPage;
            this.layout = layout;
            this.scaleFactor = scaleFactor;
            this.priority = priority;
            this.targetHeight = targetHeight;
            this.socialAccounts = socialAccounts;
            this.slideMetadataListener = slideMetadataListener;
            this.bitmapListener = bitmapListener;
            this.uriListener = uriListener;
            this.errorListener = errorListener;
        }
    }

    private final OttoGarage ottoGarage = new OttoGarage();

    /**
     * A separate subscriber object, so only these handlers are registered on the bus and they can
     * be unregistered in release().
     */
    private class OttoGarage {
        @Subscribe
        public void on(InvisibleWebViewBridge.WebViewLoadedEvent event) {
            // The flag is set before calling next(), so the waiting head task can now start.
            webViewLoaded = true;
            WebViewSnapshotter.this.next();
        }

        @Subscribe
        public void on(InvisibleWebViewBridge.SlideUpdatedEvent event) {
            // Ignored while nothing is rendering. Otherwise the listener is notified, the metadata
            // is stored, and then the bitmap is taken.
            if (currentTask != null) {
                currentTask.slideMetadataListener.run(event.slideMetadata);
                saveSlideMetadata(currentTask.snapshotId, event.slideMetadata);
                webviewReady();
            }
        }

        @Subscribe
        public void on(InvisibleWebViewBridge.SlideErroredEvent event) {
            if (currentTask != null) {
                // The task ends without a bitmap; clearing currentTask lets the next queued task
                // start.
                currentTask.errorListener.run(event.error);
                currentTask = null;
                WebViewSnapshotter.this.next();
            }
        }

        @Subscribe
        public void on(SnapshotRequestEvent event) {
            // Forwards to snapshot(), which moves the work off the thread that delivered the
            // event.
            snapshot(
                    event.coverPage, event.layout,
                    event.scaleFactor, event.priority, event.targetHeight,
                    event.socialAccounts,
                    event.slideMetadataListener,
                    event.bitmapListener,
                    event.uriListener,
                    event.errorListener);
        }
    }


}
