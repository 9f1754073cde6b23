/*
 * Creates one offscreen WebView, attached to the window manager at the cover page view size from
 * the UI settings, and uses it to render cover pages and capture their snapshots. All work on the
 * view runs on the main looper, so init, render and snapshot tasks are handled in the order they
 * were posted. Callers run initWebView first, then takeSnapshotFromWebView to render a layout and
 * saveSnapshot to capture a bitmap. Posted tasks read the shared view field and do nothing once
 * release has cleared it.
 */
package com.lorroza.android.coverpages.ui.webview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.db.UISettingsStore;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.db.model.Layout;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.ui.helpers.snapshotter.Snapshotter;
import com.lorroza.android.coverpages.util.Callback;
import com.squareup.otto.Bus;

/**
 * Use one InvisibleWebView to render all CoverPages snapshots
 */
public class InvisibleWebViewCoordinator {

  private static final Logger LOG = new Logger(InvisibleWebViewCoordinator.class);
  /**
   * Passed to the snapshotter and used in the dimension maths; at 1.0 it leaves sizes unchanged.
   */
  private static final float SCALE_FACTOR = 1.0f;

  private InvisibleWebView invisibleWebView;

  private final Bus bus = InternalDepot.get().bus;

  private final Handler handler = new Handler(Looper.getMainLooper());

  /**
   * Tags the pending init message so release can cancel it if it has not run yet.
   */
  private final Object initToken = new Object();

  private final UISettingsStore uiSettingsStore = StoreDepot.get().uiSettingsStore;

  public InvisibleWebViewCoordinator() {
    bus.register(this);
  }

  public void initWebView(final Context context) {
    // Posting at the current uptime acts like a plain post, but lets the message carry initToken
    // as its token.
    handler.postAtTime(() -> init(context, uiSettingsStore.getCoverPageViewWidth(), uiSettingsStore.getCoverPageViewHeight()),
        initToken, SystemClock.uptimeMillis());
  }

  private void init(Context context, int width, int height) {
    LOG.debug("initializing invisible webview");
    // The application context is used so the view does not hold on to whichever context the caller
    // passed.
    invisibleWebView = new InvisibleWebView(context.getApplicationContext());
    invisibleWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    invisibleWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    // The window size is the settings size in pixels, so the view's width and height after layout
    // come from these values.
    wm.addView(invisibleWebView, new WindowManager.LayoutParams(width, height, 0, 0,
        WindowManager.LayoutParams.TYPE_APPLICATION_MEDIA, 0, PixelFormat.RGBA_8888));
  }

  public void release() {
    // Safe to call more than once; does nothing once the webview is gone
    handler.removeCallbacksAndMessages(initToken);
    // Guards against release running before init or after an earlier release.
    if (invisibleWebView != null && invisibleWebView.getContext() != null) {
      LOG.debug("Releasing invisible webview");
      WindowManager wm = (WindowManager) invisibleWebView.getContext().getSystemService(Context.WINDOW_SERVICE);

      // clean up WebView
      wm.removeView(invisibleWebView);
      invisibleWebView.release();
      invisibleWebView = null;
    }
  }

  public void saveSnapshot(final String snapshotId, final int priority, final Callback<Bitmap> onBitmapReady) {
    LOG.debug("saveSnapshot()");

    // The field is copied to a local inside the task, because release may null it between posting
    // and running.
    handler.post(() -> {
      InvisibleWebView myWebView = invisibleWebView;
      if (myWebView == null) {
        LOG.debug("app is shutting down, aborting snapshot");
      } else {
        Snapshotter.saveSnapshot(myWebView, snapshotId, SCALE_FACTOR, priority, onBitmapReady);
      }
    });
  }

  public void takeSnapshotFromWebView(final Layout layout, final CoverPage coverPage, final int targetHeight) {
    LOG.debug("takeSnapshotFromWebView(" + layout + ")");

    handler.post(() -> {
      InvisibleWebView myWebView = invisibleWebView;

      if (myWebView == null) {
        LOG.debug("app is shutting down, aborting snapshot");
      } else {
        WebViewDimensions dimensions = getWebViewDimensions(myWebView, targetHeight);
        myWebView.bridge.render(layout, coverPage, dimensions);
      }
    });
  }

  private WebViewDimensions getWebViewDimensions(InvisibleWebView view, int targetHeight) {
    Resources resources = view.getContext().getResources();

    float density = resources.getDisplayMetrics().density;

    // Converts the view's pixel size to density-independent units; for example a 1080x1920 view at
    // density 3 gives 360x640.
    int width = Math.round(view.getWidth() / density);
    int height = Math.round(view.getHeight() / density);
    LOG.debug(String.format("density: %s, width: %s, height: %s", density, width, height));

    // Scale the content to keep its aspect ratio when the image is resized to the target height
    float scale = (height * SCALE_FACTOR) / (float) targetHeight;

    // Calculate the width the cropped image should be, and pass that as the
    // content width, to keep its aspect ratio correct when the image is re-sized.
    int targetWidth = Math.round((width * SCALE_FACTOR) / height * targetHeight);
    // With 360x640 and a target height of 320, scale is 640/320 = 2.0 and the target width is
    // 360/640*320 = 180.
    return new WebViewDimensions(targetWidth, targetHeight, scale);
  }

}
