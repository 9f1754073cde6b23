/*
 * Builds the whole client stack for one host through factory methods that differ only in host,
 * scheme and log level. depot gives one CookieMonster to both the request interceptor and the
 * Retrofitter, places the interceptor in an ApiProvider and wraps that in a Retrofitter. The
 * constructor then hands one shared Requester to both clients. Each depot has its own API cache,
 * because every depot gets a fresh ApiProvider.
 */
package com.lorroza.android.squarespaceapi;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;

/**
 * Holds each of the API clients.  Minimizes the number of interfaces users need to manage.
 * Used to encapsulate protocol and host info, as well as log level.  Avoids having to pass these
 * values into each client individually.
 */
public class ClientDepot {

  /**
   * Among the preset factories, only createDev uses plain HTTP.
   */
  private static final String SCHEME_HTTP = "http";
  private static final String HOST_DEV = "dev.apihost.example";

    private static final String SCHEME_HTTPS = "https";
    private static final String HOST_STAGING = "staging.apihost.example";

    private static final String HOST_PRODUCTION = "lorroza.com";

    public final AuthenticationClient authenticationClient;
      public final ContentClient contentClient;

  public final Retrofitter retrofitter;

    /**
     * Dev and staging log full requests and responses, while production logs only basic request
     * and response lines.
     */
    public static ClientDepot createDev(String agentHeader, String appHeader, String osHeader, String hardwareHeader, OkClient okClient) {
        final String host = HOST_DEV;
        final String scheme = SCHEME_HTTP;
        final RestAdapter.LogLevel logLevel = RestAdapter.LogLevel.FULL;
        return depot(host, scheme, logLevel, agentHeader, appHeader, osHeader, hardwareHeader, okClient);
    }

  public static ClientDepot createStaging( String agentHeader, String appHeader, String osHeader, String hardwareHeader, OkClient okClient) {
      final String host = HOST_STAGING;
      final String scheme = SCHEME_HTTPS;
      final RestAdapter.LogLevel logLevel = RestAdapter.LogLevel.FULL;
      return depot(host, scheme, logLevel, agentHeader, appHeader, osHeader, hardwareHeader, okClient);
  }

  public static ClientDepot createProduction(String agentHeader, String appHeader, String osHeader, String hardwareHeader, OkClient okClient) {
      final String host = HOST_PRODUCTION;
      final String scheme = SCHEME_HTTPS;
      final RestAdapter.LogLevel logLevel = RestAdapter.LogLevel.BASIC;
      return depot(host, scheme, logLevel, agentHeader, appHeader, osHeader, hardwareHeader, okClient);
  }

  /**
   * Lets callers choose any host, scheme and log level, with the same wiring as the presets.
   */
  public static ClientDepot createCustom(String host, String scheme,
                                         RestAdapter.LogLevel logLevel, String agentHeader, String appHeader, String osHeader, String hardwareHeader, OkClient okClient) {
    return depot(host, scheme, logLevel, agentHeader, appHeader, osHeader, hardwareHeader, okClient);
  }

  private ClientDepot(Retrofitter retrofitter) {
    // A single Requester over the Retrofitter for the Api interface is shared by the
    // authentication and content clients.
    Requester<Api> requester = new Requester<Api>(retrofitter, Api.class);
    this.authenticationClient = new AuthenticationClient(requester, retrofitter);
    this.contentClient = new ContentClient(requester);

    this.retrofitter = retrofitter;
  }

  private static ClientDepot depot(String host, String scheme, RestAdapter.LogLevel logLevel, String agentHeader, String appHeader, String osHeader, String hardwareHeader, OkClient okClient) {
    // One CookieMonster, built from host and scheme, goes to both the interceptor that sends
    // cookies and the Retrofitter, so both work on the same instance.
    CookieMonster cookieMonster = new CookieMonster(host, scheme);
    final RequestInterceptor authCookieInterceptor = new AuthCookieInterceptor(cookieMonster, agentHeader, appHeader, osHeader, hardwareHeader);
    ApiProvider apiProvider = new ApiProvider(host, scheme, logLevel, authCookieInterceptor, okClient);
    Retrofitter retrofitter = new Retrofitter(apiProvider, cookieMonster);
    return new ClientDepot(retrofitter);
  }
}
