/*
 * Connects a rendering WebView to the app's Otto bus in both directions. render builds the render
 * URL on a worker thread and loads it. The page script then calls sendRequest, and a slide success
 * or failure becomes a SlideUpdatedEvent or a SlideErroredEvent. Page load completion becomes a
 * WebViewLoadedEvent, and Typekit requests are proxied through OkHttp. Every bus post goes through
 * a main-looper Handler, so subscribers receive events on the UI thread.
 */
package com.lorroza.android.coverpages.ui.webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.business.json.SlideMetadataJsonJuggler;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.db.model.Layout;
import com.lorroza.android.coverpages.db.model.slice.Slice;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.util.AsyncUtils;
import com.lorroza.android.coverpages.util.Callback;
import com.lorroza.android.coverpages.util.ThreadUtils;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.otto.Bus;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public class InvisibleWebViewBridge extends WebViewClient {


    private final Bus bus = InternalDepot.get().bus;
    private final WebView webView;
    private final CoverPageRenderWrangler coverPageRenderWrangler = InternalDepot.get().coverPageRenderWrangler;
    /**
     * Set by render and read when the page reports back, possibly on another thread, hence
     * volatile; both handlers log the difference as the render duration.
     */
    private volatile long lastStartTime;
    private static final Logger LOG = new Logger(InvisibleWebViewBridge.class);
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Taken when the bridge is built, so onPageFinished reports time since construction rather
     * than since the last loadUrl.
     */
    private final long startLoadingWebViewTime = System.currentTimeMillis();

    public InvisibleWebViewBridge(WebView webView) {
        this.webView = webView;
    }

    public void release() {
        bus.unregister(this);
    }


    /**
     * Called from page script; eventType values other than slideUpdated and slideErrored are
     * ignored.
     */
    @JavascriptInterface
    public void sendRequest(String eventType, String args) {
        if ("slideUpdated".equals(eventType)) {
            handleSlideUpdated(args);
        } else if ("slideErrored".equals(eventType)) {
            handleSlideErrored();
        }
    }

    private void handleSlideUpdated(String args) {
        long errorTime = System.currentTimeMillis() - lastStartTime;
        LOG.debug("slide updated; WebView took " + errorTime + " ms");
        try {
            // args must be a JSON object; if parsing fails the error is only logged and no event
            // reaches the bus.
            SlideMetadata sliceMetadata = SlideMetadataJsonJuggler.fromJson(new JSONObject(args));
            // JavaScript interface calls arrive off the main thread, so the post is moved to the
            // main looper.
            mainHandler.post(() -> bus.post(new SlideUpdatedEvent(sliceMetadata)));
        } catch (JSONException e) {
            LOG.error("error parsing json", e);
        }
    }

    private void handleSlideErrored() {
        long errorTime = System.currentTimeMillis() - lastStartTime;
        LOG.debug("slide errored after " + errorTime + " ms");
        // The event carries no details from the page; only the console output, forwarded by
        // InvisibleWebView, has them.
        mainHandler.post(() -> bus.post(new SlideErroredEvent(new RuntimeException("webview errored out, see console.log for details"))));
    }

    public void render(Layout layout, CoverPage coverPage, WebViewDimensions dimensions) {
        lastStartTime = System.currentTimeMillis();
        LOG.debug("Rendering layout: " + layout.identifier);
        for (Slice slice : coverPage.getSlices()) {
            LOG.debug("Slice: " + slice);
        }
        // The URL is built on a worker via ThreadUtils and then passed to loadUrl; renderGallery
        // is false here, so any gallery slice is removed before rendering.
        ThreadUtils.execute(AsyncUtils.simpleTask((Callable<String>) () ->
                coverPageRenderWrangler.createRenderUrl(layout, coverPage, dimensions, false), (Callback<String>) webView::loadUrl));
    }

    public static class SlideErroredEvent {
        public final Throwable error;

        public SlideErroredEvent(Throwable error) {
            this.error = error;
        }
    }

    public static class WebViewLoadedEvent {

        public WebViewLoadedEvent() {
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        long pageLoadTime = System.currentTimeMillis() - startLoadingWebViewTime;
        LOG.debug("Webview finished loading, took " + pageLoadTime + " ms");
        super.onPageFinished(view, url);
        // WebViewUtils gets its post-load step before listeners are told the page is ready.
        WebViewUtils.onPageFinished(webView);
        mainHandler.post(() -> bus.post(new WebViewLoadedEvent()));
    }


    // Typekit requests are fetched here with a fixed Referer header and served back as CSS
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if ("use.typekit.net".equals(request.getUrl().getHost())) {
            OkHttpClient client = new OkHttpClient();
            Request.Builder requestBuilder = new Request.Builder()
                    .url(request.getUrl().toString())
                    .addHeader("Referer", "http://start-app.lorroza.com");

            // Incoming headers are copied except Referer, so the fixed Referer set above is the
            // only one sent.
            Map<String, String> requestHeaders = request.getRequestHeaders();
            for (String headerKey : requestHeaders.keySet()) {
                if (!headerKey.equalsIgnoreCase("Referer")) {
                    requestBuilder.addHeader(headerKey, requestHeaders.get(headerKey));
                }
            }
            try {
                // Runs synchronously, which blocks only the background thread that WebView uses
                // for shouldInterceptRequest.
                Response typeKitResponse = client.newCall(requestBuilder.build()).execute();

                // The whole body is read into memory as a string and re-encoded as UTF-8 to match
                // the declared charset.
                InputStream inputStream = new ByteArrayInputStream(typeKitResponse.body().string().getBytes(StandardCharsets.UTF_8));
                Map<String, String> responseHeaders = new HashMap<>();
                for (String headerKey : typeKitResponse.headers().names()) {
                    responseHeaders.put(headerKey, typeKitResponse.header(headerKey));
                }
                // MIME type and status are fixed at text/css and 200; only the headers are taken
                // from the upstream response.
                return new WebResourceResponse("text/css", "utf-8", 200, "OK", responseHeaders, inputStream);
            } catch (Exception e) {
                // Any failure falls through to the default handling below, which lets the WebView
                // fetch the resource itself.
                LOG.debug("", e);
            }
        }
        return super.shouldInterceptRequest(view, request);
    }


    /**
     * Posted once per successful slideUpdated call, carrying the parsed metadata.
     */
    public static class SlideUpdatedEvent {
        public SlideMetadata slideMetadata;

        public SlideUpdatedEvent(SlideMetadata slideMetadata) {
            this.slideMetadata = slideMetadata;
        }
    }
}
