/*
 * Adds fixed client headers, a CSRF token and the current cookies to each outgoing request. All
 * the token and cookie data is read from the CookieMonster that ClientDepot also gives to the
 * Retrofitter.
 */
package com.lorroza.android.squarespaceapi;

import java.net.HttpCookie;
import java.util.List;

import retrofit.RequestInterceptor;

/**
 * Sets the client headers, the CSRF token and the stored cookies on every request, after
 * pruning JSESSIONID cookies.
 */
class AuthCookieInterceptor implements RequestInterceptor {

  private final CookieMonster cookieMonster;
  private final String agentHeader;
  private final String appHeader;
  private final String osHeader;
  private final String hardwareHeader;

  AuthCookieInterceptor(CookieMonster cookieMonster, String agentHeader, String appHeader, String osHeader, String hardwareHeader) {
    this.cookieMonster = cookieMonster;
    this.agentHeader = agentHeader;
    this.appHeader = appHeader;
    this.osHeader = osHeader;
    this.hardwareHeader = hardwareHeader;
  }

  @Override
  public void intercept(RequestFacade request) {
    // Pruning runs first, so cookies it removes are not read into this request's headers.
    cookieMonster.pruneJsessions();
    setHeaders(request);
  }

  private void setHeaders(RequestFacade request) {
    List<HttpCookie> cookies = cookieMonster.getCookies();

    request.addHeader("User-Agent", agentHeader);
    request.addHeader("X-MOBILE-APP", appHeader);
    request.addHeader("X-MOBILE-OS", osHeader);
    request.addHeader("X-MOBILE-HW", hardwareHeader);

    request.addHeader("X-CSRF-Token", cookieMonster.getCrumb());
    // Each cookie becomes its own Cookie header rather than one joined header. An empty cookie
    // list sends only the CSRF token.
    for (HttpCookie cookie : cookies) {
      String c = buildCookieHeaderValue(cookie);
      request.addHeader("Cookie", c);
    }
  }

  private static String buildCookieHeaderValue(HttpCookie cookie) {
    // Uses the cookie's own path and domain, so a cookie a=1 with path / and domain d yields "a=1;
    // path=/; domain=d;".
    return cookie.getName() +
        "=" + cookie.getValue() +
        "; path=" + cookie.getPath() +
        "; domain=" + cookie.getDomain() + ";";
  }
}
