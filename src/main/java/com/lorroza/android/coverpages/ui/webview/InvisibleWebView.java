/*
 * A fully transparent WebView for rendering cover pages out of sight. It creates an
 * InvisibleWebViewBridge and hands it to WebViewUtils.init, logs page console output and swallows
 * all touches.
 */
package com.lorroza.android.coverpages.ui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lorroza.android.commons.util.Logger;

public class InvisibleWebView extends WebView {

    private static final Logger LOG = new Logger(InvisibleWebView.class);

    public InvisibleWebView(Context context) {
        this(context, null);
    }

    public InvisibleWebViewBridge bridge;

    /**
     * Unregisters the bridge from the event bus; call this when discarding the view.
     */
    public void release() {
        bridge.release();
    }

    public InvisibleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bridge = new InvisibleWebViewBridge(this);
        WebViewUtils.init(this, bridge);
        setAlpha(0f);
        // Forwards page console messages to the debug log; returning true marks each message as
        // handled.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage message) {
                LOG.debug("JS: " + message.message());
                return true;
            }
        });

        // Consume every touch so the hidden view never reacts to input
        setOnTouchListener((v, event) -> true);
    }


    @Override
    public void loadUrl(String url) {
        LOG.debug("loading url: " + url);
        super.loadUrl(url);

    }
}
