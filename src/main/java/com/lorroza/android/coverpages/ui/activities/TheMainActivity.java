/*
 * Full-screen host activity for the cover page edit screen. onCreate binds the views and sets up
 * the shared UI helpers. It initialises the snapshot web view once the edit view is laid out,
 * starts a full data refresh when the stored database version is out of date, and loads the
 * account in the background to set up the help-desk user. Between onResume and onPause it is
 * registered on the event bus, reacting to logout, close, layout, help, touch-toggle, auth-error
 * and gallery events. Permission and image-picker results are posted back onto the bus, and
 * onDestroy releases the managers, helpers and snapshotter.
 */
package com.lorroza.android.coverpages.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.business.BusinessDepot;
import com.lorroza.android.coverpages.business.CoverPageManager;
import com.lorroza.android.coverpages.business.CoverPagesEventTracker;
import com.lorroza.android.coverpages.business.CurrentCoverPageManager;
import com.lorroza.android.coverpages.business.Syncer;
import com.lorroza.android.coverpages.db.AccountStore;
import com.lorroza.android.coverpages.db.DatabaseVersionStore;
import com.lorroza.android.coverpages.db.MetaStore;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.db.UISettingsStore;
import com.lorroza.android.coverpages.db.model.SquarespaceAccount;
import com.lorroza.android.coverpages.external.ExternalDepot;
import com.lorroza.android.coverpages.external.job.JobScheduler;
import com.lorroza.android.coverpages.internal.AutoBus;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.otto.HideMainSpinnerEvent;
import com.lorroza.android.coverpages.otto.ShowMainSpinnerEvent;
import com.lorroza.android.coverpages.ui.components.Alert;
import com.lorroza.android.coverpages.ui.helpers.BackButtonBaron;
import com.lorroza.android.coverpages.ui.uidepot.EditViewOrchestrator;
import com.lorroza.android.coverpages.ui.uidepot.MainActivityUIHelpers;
import com.lorroza.android.coverpages.ui.uidepot.WebViewSnapshotter;
import com.lorroza.android.coverpages.ui.views.editscreen.CapturePreview;
import com.lorroza.android.coverpages.ui.views.editscreen.dialogs.AboutDialog;
import com.lorroza.android.coverpages.ui.views.editscreen.panels.ControlPanel;
import com.lorroza.android.coverpages.util.AndroidUtils;
import com.lorroza.android.coverpages.util.ToastUtils;
import com.lorroza.android.zendesk.ZendeskActivity;
import com.lorroza.android.zendesk.ZendeskHelper;
import com.squareup.otto.Subscribe;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class TheMainActivity extends AppCompatActivity {

    private static final Logger LOG = new Logger(TheMainActivity.class);

    /**
     * Collaborators are read from the depot singletons when the activity instance is constructed,
     * and these fields keep those references for the activity's lifetime.
     */
    private final AutoBus bus = InternalDepot.get().bus;
    private final BusinessDepot businessDepot = BusinessDepot.get();
    private final CoverPageManager coverPageManager = businessDepot.coverPageManager;
    private final CurrentCoverPageManager currentCoverPageManager = businessDepot.currentCoverPageManager;

    private final StoreDepot storeDepot = StoreDepot.get();
    private final MetaStore metaStore = storeDepot.metaStore;
    private final DatabaseVersionStore databaseVersionStore = storeDepot.databaseVersionStore;
    private final UISettingsStore uiSettingsStore = StoreDepot.get().uiSettingsStore;
    private final AccountStore accountStore = storeDepot.accountStore;
    private final JobScheduler jobScheduler = ExternalDepot.get().jobScheduler;
    private final Syncer syncer = BusinessDepot.get().syncer;
    private final CoverPagesEventTracker eventTracker = BusinessDepot.get().coverPagesEventTracker;

    /**
     * While true, dispatchTouchEvent swallows every touch; it starts false and is changed only by
     * ToggleTouchEventsEnabled events.
     */
    private boolean touchEventsDisabled;

    /**
     * Assigned by the view injector during ButterKnife.inject in onCreate, so these are null
     * before that call; they are protected so the injector in this package can set them.
     */
    @InjectView(R.id.capture_preview) protected CapturePreview capturePreview;
    @InjectView(R.id.edit_main_view) protected ViewGroup editMainView;

    /**
     * Its web view is initialised only after the edit view's first layout, and it is released in
     * onDestroy.
     */
    private WebViewSnapshotter webViewSnapshotter = new WebViewSnapshotter();

    private MainActivityUIHelpers mainActivityUiHelpers;

    /**
     * Filter passed to the help screen so it opens on this knowledge base section.
     */
    private static final String ZENDESK_KNOWLEDGE_BASE_FILTER = "start-app-android";

    // -- live cycle -----------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LOG.debug("onCreate");
        // Window features must be requested before any content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setTheme(R.style.AppThemeMaterial);
        setContentView(R.layout.activity_main);
        // Must come after setContentView so the injected ids can be found; the layout observer and
        // helper setup below depend on editMainView being set.
        ButterKnife.inject(this);

        mainActivityUiHelpers = MainActivityUIHelpers.get();

        // when the edit main view is laid out with all its views, then we can initialize the webview
        AndroidUtils.setOnLayoutObserver(editMainView, () -> initWebview() );

        // Helpers are initialised against this activity and the edit view, which onKeyDown relies
        // on for backButtonBaron.
        mainActivityUiHelpers.initialize(this, editMainView);

        initData();
        initZendeskUser();

        // The flag is cleared right after the check, so the login help alert appears at most once,
        // whether or not it was shown.
        if (metaStore.shouldShowLoginMessage()) {
            showLoginHelpMessage();
        }

        metaStore.setShouldShowLoginMessage(false);
    }

    /**
     * Hides the whole edit screen while the help alert is up and posts the unhide event when it is
     * dismissed.
     */
    private void showLoginHelpMessage() {
        Alert alert = new Alert(this);
        alert.cancelable = true;
        alert.showEditField = false;
        alert.showTitle = true;
        alert.title = getString(R.string.login_help_title);
        alert.message = getString(R.string.login_help_message);
        alert.positiveText = "OK";
        alert.showNegativeButton = false;
        bus.post(new EditViewOrchestrator.HideEverythingEvent());
        alert.show();
        alert.onDismiss = () -> bus.post(new EditViewOrchestrator.UnhideEverythingEvent());
    }

    private void initZendeskUser() {
        // The account read runs on the io scheduler and the result is delivered on the main
        // thread; a failure is only logged, leaving the help-desk user unset.
        Single.fromCallable(() -> accountStore.getAccount())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((Action1<SquarespaceAccount>) (a) -> saveZendeskUser(a),
                    (Throwable e) -> LOG.error("unexpected account error, need to re-log in?", e));
    }

    /**
     * Passes the account's display name and email to the help-desk library as the user identity.
     */
    final void saveZendeskUser(SquarespaceAccount account) {
        ZendeskHelper.setupUserAuth(account.displayName, account.email);
    }

    // makes sure the webview is available for snapshotting later
    private void initWebview() {
        webViewSnapshotter.initWebView(this);
    }

    private void initData() {
        // A full refresh runs only for a logged-in user whose stored database version is out of
        // date.
        if (accountStore.isLoggedIn() && databaseVersionStore.isOutOfDate()) {
            LOG.debug("Database is out of date, running a refresh");
            //Tell the user we're running a full refresh
            ToastUtils.show(this, "Updating data, please wait while we refresh");
            // The spinner and hidden edit screen stay up until the refresh succeeds or fails; both
            // outcomes call hideAlert to undo them.
            bus.post(new ShowMainSpinnerEvent());
            bus.post(new EditViewOrchestrator.HideEverythingEvent());

            //Run the full refresh
            syncer.refresh(true)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ignored -> {
                        // Marked current only on success, so a failed refresh leaves the stored
                        // version as it was.
                        databaseVersionStore.update();
                        hideAlert();
                        LOG.debug("Successfully refreshed");
                    }, ex -> {
                        // On failure the user is told, and the UI is still restored so the screen
                        // is not left blocked.
                        ToastUtils.show(this, R.string.unable_to_refresh);
                        hideAlert();
                    });
        } else {
            // Without a refresh the version is marked current right away; a refresh marks it on success.
            databaseVersionStore.update();
        }
    }

    /**
     * Reverses the two posts made before a refresh: the spinner is hidden and the edit screen
     * unhidden.
     */
    private void hideAlert() {
        bus.post(new HideMainSpinnerEvent());
        bus.post(new EditViewOrchestrator.UnhideEverythingEvent());
    }

    @Override
    protected void onStart() {
        super.onStart();
        LOG.debug("onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LOG.debug("onRestart");
    }

    @Override
    protected void onPause() {
        LOG.debug("onPause");
        super.onPause();
        // OnPauseEvent is posted while still registered, then the preview is paused and the
        // activity unregisters, so bus events posted while paused do not reach this activity.
        bus.post(new OnPauseEvent());

        capturePreview.pause();
        bus.unregister(this);
    }


    @Override
    public void finish() {
        LOG.debug("finish");
        super.finish();
    }

    @Override
    protected void onResume() {
        LOG.debug("onResume");
        super.onResume();
        // Registration mirrors the unregister in onPause; it happens before OnResumeEvent is
        // posted and the preview resumed.
        bus.register(this);

        capturePreview.resume();

        bus.post(new OnResumeEvent());
    }

    @Override
    protected void onDestroy() {
        LOG.debug("onDestroy");
        super.onDestroy();

        // Views under the edit screen are unregistered from the bus before the managers, UI
        // helpers and snapshotter are released.
        AndroidUtils.unregisterViews(bus, editMainView);

        currentCoverPageManager.release();
        coverPageManager.release();
        mainActivityUiHelpers.release();
        webViewSnapshotter.release();
    }

    // -- events ---------------------------------------------------------------

    @Subscribe
    public void on(LogoutEvent event) {
        // Logout can be triggered from anywhere by posting a LogoutEvent on the bus.
        logout();
    }

    private void logout() {
        LOG.debug("logout");
        // The logout is recorded before the stores are cleared and the business layer reset.
        eventTracker.recordLogout();

        storeDepot.clearAll();
        businessDepot.reset();

        // Opens the welcome screen with playVideo false and finishes this activity, so back does
        // not return to the edit screen.
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.putExtra("playVideo", false);
        startActivity(intent);
        finish();
    }

    @Subscribe
    public void on(BackButtonBaron.CloseAppEvent event) {
        // Posted by the back-button logic when the app should close.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // if for some reason this activity gets destroyed when not expected, yet still should
        // have keys pressed, we also need to handle the case where mainActivityUiHelpers isn't there
        boolean result;
        // Falls back to default key handling when the helpers or their backButtonBaron are
        // missing, for example if this activity was torn down unexpectedly.
        if ((mainActivityUiHelpers == null) || (mainActivityUiHelpers.backButtonBaron == null)) {
            result = super.onKeyDown(keyCode, event);
        } else {
            // HANDLED consumes the key; UNHANDLED returns false without calling super, so the
            // activity's default handling is skipped; any other result goes to super.
            switch (mainActivityUiHelpers.backButtonBaron.onKeyDown(keyCode)) {
                case HANDLED: result = true; break;
                case UNHANDLED: result = false; break;
                default: result = super.onKeyDown(keyCode, event); break;
            }
        }
        return result;
    }

    /**
     * Request code for the gallery picker; onActivityResult matches on it.
     */
    protected static final int REQUEST_CODE_PICK_IMAGE = 65;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are forwarded to bus subscribers rather than handled here; the arrays
        // are passed on as received.
        bus.post(new PermissionsResult(requestCode, permissions, grantResults));
    }

    /**
     * Bus event carrying one permission request's results.
     */
    public static class PermissionsResult {
        public final int requestCode;
        public final String[] permissions;
        public final int[] grantResults;

        public PermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            this.requestCode = requestCode;
            this.permissions = permissions;
            this.grantResults = grantResults;
        }
    }

    @Subscribe
    public void on(ControlPanel.LayoutsButtonClickedEvent event) {
        // Opens the layout grid screen on top of this one.
        Intent intent = new Intent(this, LayoutGridActivity.class);
        startActivity(intent);
    }

    /**
     * Bus event that turns touch handling for the whole activity on or off.
     */
    public static class ToggleTouchEventsEnabled {
        public final boolean enabled;

        public ToggleTouchEventsEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * The stored flag is the inverse of the event's value, so enabled=false sets
     * touchEventsDisabled to true.
     */
    @Subscribe
    public void on(ToggleTouchEventsEnabled event) {
        // invert for ease of use
        this.touchEventsDisabled = !event.enabled;
    }

    /**
     * Bus event that ends the session and returns to the welcome screen.
     */
    public static class LogoutEvent {

    }

    /**
     * Inner, non-static class, so each instance holds a reference to this activity.
     */
    public class OnResumeEvent {

    }

    public class OnPauseEvent {

    }

    @Subscribe
    public void on(AboutDialog.HelpClickedEvent event) {
        // Opens the help-desk screen filtered to the knowledge base section, with fade animations
        // on entry and exit.
        Intent intent = ZendeskActivity.createIntent(this,
                ZENDESK_KNOWLEDGE_BASE_FILTER,
                R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
        startActivity(intent);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When touches are disabled, this returns true without calling super, so no view receives
        // the event; otherwise normal dispatch decides the result.
        return touchEventsDisabled || super.dispatchTouchEvent(ev);
    }

    /**
     * Posted when a request fails authentication; this activity responds by logging the user out.
     */
    public static class AuthExceptionEvent {}

    @Subscribe
    public void on(AuthExceptionEvent event) {
        // Tells the user why before logging out.
        ToastUtils.show(this, R.string.auth_exception);
        logout();
    }

    public static class RequestGalleryImageEvent {}

    @Subscribe
    public void on(RequestGalleryImageEvent event) {
        Intent pickImageIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        pickImageIntent.addCategory(Intent.CATEGORY_OPENABLE);
        pickImageIntent.setType("image/*");

        // If no app can handle the intent, the exception is logged and a toast is shown instead of
        // crashing.
        try {
            startActivityForResult(pickImageIntent, REQUEST_CODE_PICK_IMAGE);
        } catch (Exception e) {
            LOG.error("Error opening gallery", e);
            ToastUtils.show(this, "Gallery could not be opened");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for the gallery request is handled here; for example, a
        // cancelled pick (RESULT_CANCELED) goes to super.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_PICK_IMAGE) {
            Uri selectedImageUri = data.getData();
            LOG.info("image uri: " + selectedImageUri);
            // The chosen image is passed to the current cover page manager as a URI string over
            // the bus.
            bus.post(new CurrentCoverPageManager.GalleryUriSelectedEvent(
                    selectedImageUri.toString()));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
