package com.lorroza.android.coverpages;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.lorroza.android.coverpages.business.BusinessDepot;
import com.lorroza.android.coverpages.business.SignupParams;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.db.UISettingsStore;
import com.lorroza.android.coverpages.ui.activities.TheMainActivity;
import com.lorroza.android.coverpages.ui.webview.InvisibleWebView;
import com.lorroza.android.coverpages.ui.webview.InvisibleWebViewBridge;
import com.lorroza.android.coverpages.util.VisualUtils;

import com.lorroza.android.squarespaceapi.Site;
import com.lorroza.android.squarespaceapi.model.SiteStatus;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs the app's main looper for tests and the start, and plays the part of the renderer page
 * (www/index.html) in the app's hidden WebView, which runs no script under Robolectric: a page
 * load is reported finished, and each app.render(...) call is answered through the "Android"
 * bridge with the slices stacked top to bottom, as the page does.
 */
public final class AppDriver {

    private static final long STEP_MILLIS = 10;
    private static final Map<WebView, String> handled = new IdentityHashMap<>();
    private static final Set<View> surfaces = Collections.newSetFromMap(new IdentityHashMap<>());

    private AppDriver() {
    }

    /**
     * The device's part before a start: UISettingsStore leaves the cover page size unset under
     * Robolectric, so it is set from the screen by the store's own rule; the media player plays the
     * 19 s intro video; the screen is used by touch.
     */
    public static void prepareDevice() {
        Context context = RuntimeEnvironment.getApplication();
        Point size = VisualUtils.getScreenSize(context);
        Resources resources = context.getResources();
        float margin = resources.getDimension(R.dimen.main_view_margin);
        int width = (int) (size.x - 2 * margin - resources.getDimension(R.dimen.control_panel_width));
        int height = (int) (size.y - 2 * margin);
        UISettingsStore store = StoreDepot.get().uiSettingsStore;
        ReflectionHelpers.callInstanceMethod(store, "setCoverPageDimensions",
                ReflectionHelpers.ClassParameter.from(int.class, width), ReflectionHelpers.ClassParameter.from(int.class, height));
        store.setThumbnailDimensions(size.x / 2, size.x / 2 * height / width);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(19000, 0));
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /**
     * Runs the looper, in steps of 10 ms of the app's clock, and plays the device's and the
     * renderer's parts, until the condition holds or the given real time has passed.
     */
    public static boolean idleUntil(Callable<Boolean> condition, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            step();
            if (condition.call()) {
                return true;
            }
        }
        return false;
    }

    /** Runs the looper, and plays the device's and the renderer's parts, for the given app time. */
    public static void idleFor(long millis) throws Exception {
        for (long elapsed = 0; elapsed < millis; elapsed += STEP_MILLIS) {
            step();
        }
    }

    /** Signs up through the app's Syncer, as the welcome screen does, and waits for the pull. */
    public static void signUp(String email) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        BusinessDepot.get().syncer.signup(new SignupParams("Alan", "Turing", email, "enigma1"))
                .subscribe(result::set, result::set);
        if (!idleUntil(() -> result.get() != null, 10000) || result.get() instanceof Throwable) {
            throw new AssertionError("sign-up failed: " + result.get());
        }
    }

    /** Starts the main screen, as the welcome screen does after a log-in. */
    public static TheMainActivity mainScreen() throws Exception {
        TheMainActivity activity = Robolectric.buildActivity(TheMainActivity.class).setup().get();
        idleFor(1000);
        return activity;
    }

    /** Signs up, starts the main screen and opens the page in the editor. */
    public static TheMainActivity editor() throws Exception {
        signUp("alan@example.com");
        TheMainActivity activity = mainScreen();
        click(activity.findViewById(R.id.list_item_main_view));
        idleFor(1500);
        return activity;
    }

    /** Replaces the demo heading "Welcome" in the editor's text pager and confirms. */
    public static void editHeading(Activity main, String text) throws Exception {
        click(main.findViewById(R.id.button_text));
        for (View field : main.findViewById(R.id.text_pager).getFocusables(View.FOCUS_FORWARD)) {
            if (field instanceof EditText && "Welcome".equals(((EditText) field).getText().toString())) {
                ((EditText) field).setText(text);
            }
        }
        click(main.findViewById(R.id.confirm_button_editing));
    }

    /** The signed-up site as a later pull brings it, with another status. */
    public static void siteBecomes(SiteStatus status) throws Exception {
        Site site = StoreDepot.get().siteStore.getAll().get(0);
        Site pulled = new Site(site.websiteId, site.identifier, site.title, site.primaryDomain, site.siteType);
        pulled.setSiteStatus(status);
        StoreDepot.get().siteStore.save(pulled);
        idleFor(500);
    }

    /** Taps the view as a user does, then lets the app answer. */
    public static void click(View view) throws Exception {
        view.performClick();
        idleFor(600);
    }

    private static void step() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MILLIS));
        Context context = RuntimeEnvironment.getApplication();
        ShadowWindowManagerImpl windowManager = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windowManager.getViews()) {
            serveViews(view);
        }
        Thread.sleep(1);
    }

    private static void serveViews(View view) throws Exception {
        if (view instanceof InvisibleWebView) {
            serve((WebView) view);
        } else if (view instanceof SurfaceView && view.isAttachedToWindow() && surfaces.add(view)) {
            ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                serveViews(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void serve(WebView webView) throws Exception {
        ShadowWebView shadow = Shadow.extract(webView);
        String url = shadow.getLastLoadedUrl();
        if (url == null || url == handled.get(webView)) {
            return;
        }
        handled.put(webView, url);
        if (url.startsWith("file:///android_asset/www/index.html")) {
            shadow.getWebViewClient().onPageFinished(webView, url);
        } else if (url.startsWith("javascript:") && url.contains("app.render(")) {
            JSONTokener tokener = new JSONTokener(url.substring(url.indexOf("app.render(") + "app.render(".length()));
            JSONObject slide = (JSONObject) tokener.nextValue();
            tokener.nextClean();
            JSONArray slices = (JSONArray) tokener.nextValue();
            tokener.nextClean();
            String layoutId = (String) tokener.nextValue();
            JSONArray locations = new JSONArray();
            int height = slices.length() == 0 ? 0 : 600 / slices.length();
            for (int i = 0; i < slices.length(); i++) {
                locations.put(new JSONObject().put("x", 0).put("y", i * height).put("width", 360)
                        .put("height", height).put("slice", slices.getJSONObject(i)));
            }
            InvisibleWebViewBridge bridge = (InvisibleWebViewBridge) shadow.getJavascriptInterface("Android");
            bridge.sendRequest("slideUpdated", new JSONObject().put("slideId", slide.optString("id"))
                    .put("layoutId", layoutId).put("sliceLocations", locations).toString());
        }
    }
}
