/*
 * Connects an external social account to the current cover page's site, in one of three ways
 * chosen by the provider in the selection event. Web providers load a server login page in the
 * embedded WebView, with the account token set as a cookie. Vine and email collect input in an
 * Alert and call ConnectedAccountClient on an IO thread. Every successful path ends in
 * onOAuthSuccess, which polls Socializer and posts a complete or failed event on the bus.
 * setCoverPage must be called before a provider is selected, because the site lookup reads the
 * cover page.
 */
package com.lorroza.android.coverpages.ui.views.editscreen;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.business.BusinessDepot;
import com.lorroza.android.coverpages.business.CoverPagesEventTracker;
import com.lorroza.android.coverpages.business.CurrentCoverPageManager;
import com.lorroza.android.coverpages.business.Socializer;
import com.lorroza.android.coverpages.db.AccountStore;
import com.lorroza.android.coverpages.db.SiteStore;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.external.ConnectedAccountClient;
import com.lorroza.android.coverpages.external.ExternalDepot;
import com.lorroza.android.coverpages.external.model.OAuthServiceProvider;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.otto.HideMainSpinnerEvent;
import com.lorroza.android.coverpages.otto.ShowMainSpinnerEvent;
import com.lorroza.android.coverpages.ui.components.Alert;
import com.lorroza.android.coverpages.ui.webview.WebViewUtils;
import com.lorroza.android.squarespaceapi.Site;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SocialOAuthView extends FrameLayout {

  private static final Logger LOG = new Logger(SocialOAuthView.class);

  // Regex used to validate and format vine urls
  private static final Pattern VINE_URL = Pattern.compile("^http.*?vine", Pattern.CASE_INSENSITIVE);
  private static final Pattern STARTS_WITH_HTTP = Pattern.compile("^https?://");

  private static final String PATH = ".lorroza.com/auth/ExternalAuthenticationInitiate?serviceProvider=";
  private static final String PROTOCOL = "https://";

  protected @InjectView(R.id.oauth_webview) WebView webView;
  protected @InjectView(R.id.oauth_spinner_holder) View spinnerHolder;

  private final Bus bus = InternalDepot.get().bus;
  private final SiteStore siteStore = StoreDepot.get().siteStore;
  private final AccountStore accountStore = StoreDepot.get().accountStore;
  private final CurrentCoverPageManager currentCoverPageManager = BusinessDepot.get().currentCoverPageManager;
  private final CoverPagesEventTracker eventTracker = BusinessDepot.get().coverPagesEventTracker;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final ConnectedAccountClient connectedAccountClient = ExternalDepot.get().connectedAccountClient;
  private final Socializer socializer = BusinessDepot.get().socializer;


  /**
   * Set by each provider selection and read later by the visibility handler and every success
   * path.
   */
  private OAuthServiceProvider currentServiceProvider;
  private ObjectAnimator lastAnimator;

  private CoverPage coverPage;
  /**
   * Cleared by reset() so a delayed finished-loading callback cannot reveal the web view after the
   * flow ended.
   */
  private boolean active = false;
  /**
   * Set on any load or request failure so onPageFinished stops revealing the page; openLoginUrl
   * clears it before each new load.
   */
  private boolean pageErrored = false;

  /**
   * Failure notification carrying a string resource id for the message to show.
   */
  public static final class OAuthFailedEvent {
    public final int errorMessage;

    public OAuthFailedEvent(int errorMessage) {
      this.errorMessage = errorMessage;
    }
  }

  public static final class OAuthCompleteEvent {}
  public static final class OAuthCanceledEvent {}

  public SocialOAuthView(Context context) {
    this(context, null);
  }

  /**
   * Order matters: the view registers on the bus, then inflates and injects views, and only then
   * calls init(), which dereferences webView.
   */
  public SocialOAuthView(Context context, AttributeSet attrs) {
    super(context, attrs);

    bus.register(this);

    View view = inflate(context, R.layout.social_oauth_view, this);
    ButterKnife.inject(this, view);

    setBackgroundColor(context.getResources().getColor(R.color.off_white));

    init();
  }

  /**
   * Form data saving is off so typed login details are not kept by the WebView.
   */
  private void init() {
    WebSettings webSettings = webView.getSettings();
    WebViewUtils.setBaselineWebSettings(webSettings);

    webView.setWebViewClient(new OAuthWebviewClient());
    webSettings.setSaveFormData(false);
  }

  /**
   * Entry point for a flow: Vine and email open dialogs and every other provider loads the web
   * login page.
   */
  @Subscribe
  public void on(SocialGridView.AuthProviderSelectedEvent event) {
    eventTracker.recordView("externalAuthentication");
    currentServiceProvider = event.provider;
    active = true;

    if (currentServiceProvider == OAuthServiceProvider.VINE) {
      openVineDialog();

    } else if (currentServiceProvider == OAuthServiceProvider.EMAIL) {
      openEmailDialog();

    } else {
      openLoginUrl();
    }
  }

  @Subscribe()
  public void on(SocialSliceEditor.SocialOAuthViewBecameVisibleEvent event) {
    // Web providers hide the page and show the spinner until loading finishes; a null provider
    // also takes this branch.
    if (currentServiceProvider != OAuthServiceProvider.EMAIL && currentServiceProvider != OAuthServiceProvider.VINE) {
      onWebViewStartedLoading();
    }
  }

  /**
   * Loading a blank page drops the provider's login page so it is not shown again on the next use.
   */
  public void reset() {
    active = false;
    if (lastAnimator != null) {
      lastAnimator.cancel();
      lastAnimator = null;
    }
    webView.loadUrl("about:blank");
    webView.setVisibility(View.INVISIBLE);
    spinnerHolder.setVisibility(View.INVISIBLE);
  }

  private void onWebViewStartedLoading() {
    LOG.debug("onWebViewStartedLoading()");
    webView.setVisibility(View.INVISIBLE);
    spinnerHolder.setVisibility(View.VISIBLE);
  }

  private void onWebViewFinishedLoading() {
    LOG.debug("onWebViewFinishedLoading()");

    if (lastAnimator != null) {
      lastAnimator.cancel();
      lastAnimator = null;
    }

    // Skipped once reset() has run, so a delayed callback cannot make a dismissed web view
    // visible.
    if (active) {
      webView.setVisibility(View.VISIBLE);
      spinnerHolder.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Waits 500 ms and then posts the failure, followed by a reset 300 ms later, so the reset lands
   * 800 ms after the call.
   */
  private void onOAuthError() {
    handler.postDelayed(() -> {
      bus.post(new OAuthFailedEvent(R.string.social_oauth_errored));
      handler.postDelayed(() -> reset(), 300);
    }, 500);
  }

  /**
   * Uses the same 500 ms then 300 ms timing as onOAuthError, but posts the invalid Vine URL
   * message instead.
   */
  private void onVineValidationError() {
    handler.postDelayed(() -> {
      bus.post(new OAuthFailedEvent(R.string.enter_valid_vine_url));
      handler.postDelayed(() -> reset(), 300);
    }, 500);
  }

  private void openEmailDialog() {
    Alert alert = new Alert(getContext());
    alert.showTitle = true;
    alert.title = getContext().getString(R.string.add_email);
    alert.message = getContext().getString(R.string.enter_email_address);
    alert.showEditField = true;
    alert.hint = getContext().getString(R.string.email_address);
    alert.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
    alert.negativeText = getContext().getString(R.string.cancel);
    alert.positiveText = getContext().getString(R.string.okay);
    alert.onPositive = () -> {
      String email = alert.getInput();

      // Site and token lookup and the network call run on an IO thread; the boolean result is
      // handled on the main thread.
      Single.fromCallable(() -> {
        String identifier = getCurrentSiteIdentifier();
        String authToken = getAuthToken();
        return connectedAccountClient.addEmailAccount(identifier, authToken, email);
      }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(success -> {
            // A false result and a thrown error are handled alike: pageErrored is marked and the
            // delayed error path is scheduled.
            if (success) {
              onOAuthSuccess(currentServiceProvider);
            } else {
              pageErrored = true;
              handler.post(() -> {
                onOAuthError();
              });
            }
          }, error -> {
            pageErrored = true;
            handler.post(() -> {
              onOAuthError();
            });
          });
    };
    // Dismissing the dialog and pressing cancel both post OAuthCanceledEvent and reset the view.
    alert.onDismiss = () -> {
      dismissNonOauth();
    };
    alert.onNegative = () -> {
      dismissNonOauth();
    };
    alert.show();
    LOG.debug("Showing email alert");
  }

  /**
   * Shows the main spinner, then polls Socializer for the provider on the cover page. The poll
   * gets 7000 ms before a timeout error, and doAfterTerminate hides the spinner after success and
   * after failure alike.
   */
  private void onOAuthSuccess(OAuthServiceProvider serviceProvider) {
    bus.post(new ShowMainSpinnerEvent("Authorizing..."));
    socializer
        .pollForService(coverPage, serviceProvider)
        .subscribeOn(Schedulers.io())
        .timeout(7000L, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .doAfterTerminate(() -> {
          bus.post(new HideMainSpinnerEvent());
        })
        .subscribe((list) -> {
          bus.post(new OAuthCompleteEvent());
        }, (error) -> {
          // A timeout also lands here, so the user sees the generic social error.
          bus.post(new OAuthFailedEvent(R.string.error_social));
        });
  }

  private void openVineDialog() {
    webView.setVisibility(View.INVISIBLE);
    Alert alert = new Alert(getContext());
    alert.showTitle = true;
    alert.title = getContext().getString(R.string.create_vine_link);
    alert.message = getContext().getString(R.string.enter_vine_url_and_title);
    alert.showEditField = true;
    alert.hint = getContext().getString(R.string.vine_url);
    alert.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI
        | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
    alert.showSecondEditField = true;
    alert.secondHint = getContext().getString(R.string.vine_title);
    alert.secondInputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
    alert.negativeText = getContext().getString(R.string.cancel);
    alert.positiveText = getContext().getString(R.string.okay);
    alert.onPositive = () -> {
      String vineUrl;
      if (!STARTS_WITH_HTTP.matcher(alert.getInput()).find()) {
        vineUrl = "http://" + alert.getInput();
      } else {
        vineUrl = alert.getInput();
      }
      String vineTitle = alert.getSecondInput();
      // Rejected input never reaches the network; only the delayed validation failure and reset
      // follow.
      if (!VINE_URL.matcher(vineUrl).find()) {
        onVineValidationError();
      } else {
        Single.fromCallable(() -> {
          String identifier = getCurrentSiteIdentifier();
          String authToken = getAuthToken();
          return connectedAccountClient.addVineAccount(identifier, authToken, vineUrl, vineTitle);
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(success -> {
              if (success) {
                onOAuthSuccess(currentServiceProvider);
              } else {
                pageErrored = true;
                handler.post(() -> {
                  onOAuthError();
                });
              }
            }, error -> {
              pageErrored = true;
              handler.post(() -> {
                onOAuthError();
              });
            });
      }
    };
    alert.onDismiss = () -> {
      dismissNonOauth();
    };
    alert.onNegative = () -> {
      dismissNonOauth();
    };
    alert.show();
  }

  /**
   * Shared cancel path for both dialogs: it notifies listeners, then clears the view state.
   */
  final void dismissNonOauth() {
    bus.post(new OAuthCanceledEvent());
    reset();
  }

  private void openLoginUrl() {
    LOG.debug("loading webview for oauth provider: " + currentServiceProvider);

    Site site = getSite();

    setAuthTokenCookie(site);

    // Built from the site identifier as a subdomain, the fixed host and initiation path, and the
    // provider's code.
    String url = PROTOCOL + site.identifier + PATH + currentServiceProvider.code;

    LOG.debug("auth url: " + url);

    // Cleared before the new load so that onPageFinished for this page is not ignored because of
    // an earlier failure.
    pageErrored = false;
    webView.loadUrl(url);
  }

  /**
   * Scopes the account token cookie to the site's domain with path "/", so the login page request
   * is authenticated; it must be set before loadUrl.
   */
  private void setAuthTokenCookie(Site site) {
    String domain = site.identifier + ".lorroza.com";
    String url = PROTOCOL + domain;
    String value = "secureauthtoken=" + accountStore.getAuthToken() + "; expires=Fri, 31 Dec 9999 23:59:59 GMT; domain=" + domain + "; path=/";
    CookieManager.getInstance().setCookie(url, value);
    LOG.debug("setting cookie: " + url);
  }

  public void clearReferences() {
    bus.unregister(this);
  }

  /**
   * Drives the web flow: it tracks load completion, reports errors and spots the completion URL
   * during redirects.
   */
  class OAuthWebviewClient extends WebViewClient {

    /**
     * Holds the pending reveal callback so a later page finish can cancel it and restart the
     * delay.
     */
    private Runnable lastFinishedRunnable;

    private OAuthWebviewClient() {}

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      LOG.debug("ssl error: " + error);
      // The base implementation cancels the load, so an SSL error shows no page.
      super.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
      super.onReceivedError(webView, errorCode, description, failingUrl);
      LOG.debug("webview error: " + errorCode);
      // The error path is posted to the handler, so it runs after this callback returns.
      pageErrored = true;
      handler.post(() -> {
        onOAuthError();
      });
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);

      LOG.debug("onPageFinished: " + url);
      if (pageErrored) {
        LOG.debug("page errored, bailing out");
        return;
      }

      // Debounces redirects: pages that finish at 0 ms and 400 ms reveal the web view once, at
      // 1400 ms.
      if (lastFinishedRunnable != null) {
        handler.removeCallbacks(lastFinishedRunnable);
      }
      lastFinishedRunnable = () -> {
        onWebViewFinishedLoading();
      };
      handler.postDelayed(lastFinishedRunnable, 1000);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      LOG.debug("auth webview requested url: " + url);
      // Every navigation is loaded in this same WebView and claimed by returning true, so the
      // completion check sees each redirect URL.
      view.loadUrl(url);
      checkForCompletion(url);
      return true;
    }

    private void checkForCompletion(String url) {
      // Detect the callback url, indicating the login is complete, via the URL.
      if (!TextUtils.isEmpty(url) && url.contains("ExternalAuthenticationComplete")) {
        if (Build.VERSION.SDK_INT >= 21) {
          CookieManager.getInstance().removeAllCookies(null);
        } else {
          CookieManager.getInstance().removeAllCookie();
        }
        onOAuthSuccess(currentServiceProvider);
      }
    }
  }

  /**
   * Must be called before any provider is selected, because getSite() dereferences coverPage.
   */
  public void setCoverPage(CoverPage page) {
    this.coverPage = page;
  }

  /**
   * Looked up on each call through the cover page's website id, so it follows the current cover
   * page.
   */
  private Site getSite() {
    return siteStore.getSiteByWebsiteId(coverPage.getWebsiteId());
  }

  private String getCurrentSiteIdentifier() {
    return getSite().identifier;
  }

  private String getAuthToken() {
    return accountStore.getAuthToken();
  }
}
