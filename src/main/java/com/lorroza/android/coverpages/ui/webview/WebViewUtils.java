/*
 * Configures WebViews with shared settings and, for a bridge-backed view, loads the bundled index
 * page with the desktop viewport height passed in its query string. The single-argument init
 * applies baseline settings, routes console output to logcat and hides scrollbars; the
 * two-argument overload runs that first, then wires the bridge and starts loading. onPageFinished
 * is meant to be called once a page has loaded, to make the view transparent and keep software
 * rendering.
 */
package com.lorroza.android.coverpages.ui.webview;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.R;

public class WebViewUtils {
    private final static Logger LOG = new Logger(WebViewUtils.class);
    @SuppressLint("NewApi")
    public static void init(final WebView webView, InvisibleWebViewBridge bridge) {
        init(webView);

        int height = webView.getContext().getResources().getDimensionPixelSize(R.dimen.pseudo_desktop_height);
        // With a dimension of 800 px the URL ends in
        // "viewport-height=800&omit-viewport-width=true", so the page learns its height from the
        // query.
        String url = "file:///android_asset/www/index.html?cp-app=true&viewport-height=" + height + "&omit-viewport-width=true";
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setWebViewClient(bridge);
        // Registered before loadUrl because a JavaScript interface only appears to pages loaded
        // after it is added, so the page sees window.Android from its first script.
        webView.addJavascriptInterface(bridge, "Android");

        Log.d("loading", url);
        webView.loadUrl(url);
    }


    @SuppressLint("NewApi")
    public static void init(final WebView webView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false);
        }
        setBaselineWebSettings(webView.getSettings());

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                Log.d("Console", cm.message());
                // Returning true marks the message as handled, so the default console handling is
                // skipped.
                return true;
            }
        });

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
    }

    public static void setBaselineWebSettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Uses cached content whenever it exists, even if expired, and goes to the network
            // only otherwise.
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }

    public static void onPageFinished(WebView webView) {
        // Zero is a fully transparent ARGB colour, so whatever lies behind the view shows through.
        webView.setBackgroundColor(0);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
}
