/*
 * Shows the welcome screen to users who are not logged in and sends logged-in users straight to
 * TheMainActivity. After the first layout it can build a one-time default thumbnail. A snapshot
 * request goes over the event bus, and the returned foreground bitmap is drawn over a
 * Picasso-loaded image off the main thread. That composite is then snapshotted and saved, and only
 * then does MetaStore record that the initial render happened. The activity is on the bus only
 * between onResume and onPause, where a LeaveWelcomeEvent fades the spinner and moves on to the
 * main screen.
 */
package com.lorroza.android.coverpages.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorroza.android.commons.thread.ErrorableListener;
import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.Constants;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.business.coverpagehelpers.CoverPageAlchemist;
import com.lorroza.android.coverpages.db.AccountStore;
import com.lorroza.android.coverpages.db.MetaStore;
import com.lorroza.android.coverpages.db.SnapshotStore;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.db.UISettingsStore;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.db.model.SocialAccount;
import com.lorroza.android.coverpages.internal.AutoBus;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.ui.helpers.snapshotter.CreateSnapshotAndPossiblyReturnUriTask;
import com.lorroza.android.coverpages.ui.helpers.snapshotter.SaveSnapshotTask;
import com.lorroza.android.coverpages.ui.helpers.snapshotter.Snapshot;
import com.lorroza.android.coverpages.ui.webview.SlideMetadata;
import com.lorroza.android.coverpages.ui.uidepot.WebViewSnapshotter;
import com.lorroza.android.coverpages.ui.views.editscreen.WelcomeView;
import com.lorroza.android.coverpages.ui.views.editscreen.dialogs.LoginDialog;
import com.lorroza.android.coverpages.util.AndroidUtils;
import com.lorroza.android.coverpages.util.AsyncUtils;
import com.lorroza.android.coverpages.util.BatteryUtils;
import com.lorroza.android.coverpages.util.Callback;
import com.lorroza.android.coverpages.util.CoverPageUtils;
import com.lorroza.android.coverpages.util.ThreadUtils;
import com.lorroza.android.coverpages.util.imagemagic.picassotransformations.OverlayTransformation;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.Collections;

public class WelcomeActivity extends AppCompatActivity {

    static final Logger LOG = new Logger(WelcomeActivity.class);

    /**
     * Set by ButterKnife.inject in onCreate and null before that, which is why finish checks it.
     */
    @InjectView(R.id.welcome_view)
    protected WelcomeView welcomeView;

    private final AccountStore accountStore = StoreDepot.get().accountStore;
    private final AutoBus bus = InternalDepot.get().bus;
    final MetaStore metaStore = StoreDepot.get().metaStore;
    /**
     * Created with the activity on the main thread, so the delayed navigation posted from the
     * LeaveWelcomeEvent handler runs there.
     */
    private final Handler handler = new Handler();
    /**
     * Gets its web view in doInitialRender and is released on render success, on render error and
     * in finish.
     */
    private final WebViewSnapshotter webViewSnapshotter = new WebViewSnapshotter();
    private final SnapshotStore snapshotStore = StoreDepot.get().snapshotStore;
    private final UISettingsStore uiSettingsStore = StoreDepot.get().uiSettingsStore;

    /**
     * Intent extra key; when the extra is absent onCreate reads true and the welcome view is told
     * to play its video.
     */
    public static final String PLAY_VIDEO = "playVideo";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Must be requested before content is set, or the platform rejects the window feature
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setTheme(R.style.AppThemeMaterial);
        setContentView(R.layout.activity_welcome);
        ButterKnife.inject(WelcomeActivity.this);
        // A logged-in user skips the welcome screen entirely; finish also releases the view and
        // the snapshotter.
        if (accountStore.isLoggedIn()) {
            startActivity(new Intent(WelcomeActivity.this, TheMainActivity.class));
            finish();
        } else {
            final boolean playVideo = getIntent().getBooleanExtra(PLAY_VIDEO, true);
            welcomeView.init(playVideo);
        }
        // Installed on both branches, so the default render can start even while handing over to
        // the main screen; the MetaStore flag stops it from repeating once the whole chain has
        // succeeded.
        AndroidUtils.setOnLayoutObserver(welcomeView, new Runnable() {
            @Override
            public void run() {
                if (!metaStore.getDidInitialRender()) {
                    doInitialRender();
                }
            }
        });
    }


    /**
     * Prepares the snapshotter's web view, then asks over the bus for a new cover page in the
     * default layout, rendered at the pseudo-desktop height with no social accounts. Only the
     * bitmap and error callbacks do work, and the slide-metadata and uri results are ignored.
     * Either outcome releases the snapshotter, so its web view is not kept after this single
     * render.
     */
    private void doInitialRender() {
        webViewSnapshotter.initWebView(this);
        final CoverPage coverPage = CoverPageAlchemist.createNewCoverPage(Constants.DEFAULT_LAYOUT);
        final int size = getResources().getDimensionPixelSize(R.dimen.pseudo_desktop_height);
        bus.post(new WebViewSnapshotter.SnapshotRequestEvent(coverPage, Constants.DEFAULT_LAYOUT,
                                                             1f, 3, size, Collections.<SocialAccount>emptyList(), AsyncUtils.<SlideMetadata>emptyCallback(),
                                                             new Callback<Bitmap>() {
                                                                 @Override
                                                                 public void run(Bitmap foregroundBitmap) {
                                                                     final Uri uri = CoverPageUtils.getImageOrDemoUri(coverPage);
                                                                     webViewSnapshotter.release();
                                                                     storeDefaultRender(foregroundBitmap, uri);
                                                                 }
                                                             }, AsyncUtils.<Uri>emptyCallback(),
                                                             new Callback<Throwable>() {
                                                                 @Override
                                                                 public void run(Throwable param) {
                                                                     LOG.error("Error getting default snapshot", param);
                                                                     webViewSnapshotter.release();
                                                                 }
                                                             }));
    }


    /**
     * Runs on a background thread because Picasso's get() loads synchronously and is not allowed
     * on the main thread. The image at uri is resized to the stored thumbnail size and
     * center-cropped to fill that box. The overlay then draws foregroundBitmap over it, and the
     * composite goes to a snapshot task that reports to snapshotStoredListener. Any exception is
     * only logged, leaving the initial-render flag unset.
     */
    private void storeDefaultRender(final Bitmap foregroundBitmap, final Uri uri) {
        ThreadUtils.execute(AsyncUtils.simpleTask(new Runnable() {
                                                      @Override
                                                      public void run() {
                                                          try {
                                                              final OverlayTransformation overlay = new OverlayTransformation(foregroundBitmap,
                                                                                                                              "defaultRender");
                                                              final Bitmap defaultRender =
                                                                      Picasso.with(WelcomeActivity.this).load(uri)
                                                                      .resize(uiSettingsStore.getThumbnailWidth(), uiSettingsStore.getThumbnailHeight())
                                                                      .centerCrop().transform(overlay).get();
                                                              final CreateSnapshotAndPossiblyReturnUriTask task = new CreateSnapshotAndPossiblyReturnUriTask(defaultRender,
                                                                                                                                                             "defaultRender",
                                                                                                                                                             1.0f,
                                                                                                                                                             3,
                                                                                                                                                             snapshotStoredListener());
                                                              ThreadUtils.execute(task);
                                                          } catch (Exception ex) {
                                                              LOG.error("Error creating default render", ex);
                                                          }

                                                      }
                                                  }
        ));
    }


    /**
     * Persists a created snapshot with SaveSnapshotTask, and marks the initial render done in
     * MetaStore only when that save completes. A failure at any earlier step leaves the flag
     * false, so the layout observer's check will still see it unset.
     */
    private ErrorableListener<Snapshot> snapshotStoredListener() {
        return new ErrorableListener<Snapshot>() {
            @Override
            public void onSuccess(final Snapshot snapshot) {
                ThreadUtils.execute(new SaveSnapshotTask(snapshot,
                                                         3, AsyncUtils.errorSquelchingListener(new Callback<Void>() {
                    @Override
                    public void run(Void param) {
                        LOG.debug("Finally stored initial render, " + snapshot.file.toString());
                        metaStore.setDidInitialRender(true);
                    }
                })));
            }

            @Override
            public void onError(final Exception exception) {
                LOG.error("Creating default snapshot failed", exception);
            }
        };
    }

    /**
     * Returns true only when the battery reading is strictly above 0.25; a reading of exactly 0.25
     * gives false.
     */
    private boolean deviceCanHandleIntroVideo() {
        final float batt = BatteryUtils.getBatteryPercentage(this);
        LOG.debug("Battery percentage = " + batt);
        return batt > 0.25f;
    }


    /**
     * Posted from onPause and onResume so other bus subscribers can follow whether this activity
     * is visible.
     */
    public class OnPauseEvent {}
    public class OnResumeEvent {}

    /**
     * Delivered only while registered, between onResume and onPause. The spinner fades first, and
     * navigation waits 200 ms on the handler before starting the main screen and finishing.
     */
    @Subscribe
    public void on(final LoginDialog.LeaveWelcomeEvent loginEvent) {
        welcomeView.fadeSpinner();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                goToMainActivity();
            }

        }, 200);
    }

    private void goToMainActivity() {
        startActivity(new Intent(WelcomeActivity.this, TheMainActivity.class));
        finish();
    }

    protected void onStart() {
        super.onStart();
        LOG.debug("onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LOG.debug("onRestart");
    }

    /**
     * Posts the pause event while still registered, then unregisters so no LeaveWelcomeEvent
     * reaches a paused activity. If MetaStore says the intro has not run, the view is released and
     * the activity finishes instead of waiting to be resumed.
     */
    protected void onPause() {
        super.onPause();
        bus.post(new OnPauseEvent());
        LOG.debug("onPause");
        bus.unregister(this);
        if (!metaStore.didIntroRun()) {
            welcomeView.release();
            finish();
        }
    }

    @Override
    public void finish() {
        LOG.debug("finish");
        if (welcomeView != null) {
            welcomeView.release();
        }
        webViewSnapshotter.release();
        super.finish();
    }


    /**
     * Registers before posting OnResumeEvent, so the activity is already subscribed when other
     * subscribers learn it has resumed.
     */
    protected void onResume() {
        LOG.debug("onResume");
        super.onResume();
        bus.register(this);
        bus.post(new OnResumeEvent());
    }

    protected void onDestroy() {
        LOG.debug("onDestroy");
        super.onDestroy();
    }

    /**
     * Only the back key is handled: the welcome view gets it first, and the activity finishes if
     * the view does not consume it. True is returned either way. Any other key returns false
     * without going to the superclass.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean hasBeenHandled = false;
        boolean hasBeenHandledEnough = false;
        int back = KeyEvent.KEYCODE_BACK;
        if (keyCode == back) {
            boolean consumed = welcomeView.back();
            if (!consumed) {
                finish();
            }
            hasBeenHandled = true;
            hasBeenHandledEnough = true;
        }
        // Both flags are set together only in the back-key branch, so this is true exactly when
        // keyCode is KEYCODE_BACK.
        boolean stopTheMadness = hasBeenHandled && hasBeenHandledEnough;
        if (stopTheMadness) {
            return true;
        } else {
            return false;
        }
    }
}
