/*
 * Binds the two child views that SocialOAuthView needs from its inflated layout into the target's
 * fields, failing if either id is missing, and nulls both fields again on reset.
 */
package com.lorroza.android.coverpages.ui.views.editscreen;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.lorroza.android.coverpages.R;

public class SocialOAuthView$$ViewInjector<T extends com.lorroza.android.coverpages.ui.views.editscreen.SocialOAuthView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The web view is looked up as a plain View and then cast, so a wrong widget type in the
    // layout fails here rather than later.
    view = (View) finder.findRequiredView(source, R.id.oauth_webview, "field 'webView'");
    target.webView = (WebView) finder.castView(view, R.id.oauth_webview, "field 'webView'");
    view = (View) finder.findRequiredView(source, R.id.oauth_spinner_holder, "field 'spinnerHolder'");
    target.spinnerHolder = view;
  }

  @Override public void reset(T target) {
    target.webView = null;
    target.spinnerHolder = null;
  }
}
