/*
 * Hands out Retrofit API instances for a host identifier. It builds the base URL from scheme,
 * identifier and domain, and returns the cached instance when there is one. Otherwise it builds a
 * RestAdapter that shares this provider's error handler, interceptor and HTTP client.
 */
package com.lorroza.android.squarespaceapi;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;

class ApiProvider {

  private final String domain;
  private final String scheme;
  private final RestAdapter.LogLevel logLevel;
  private final RequestInterceptor authCookieInterceptor;
  private final OkClient okClient;
  private final ApiCache cache = new ApiCache();
  private final SquarespaceErrorHandler errorHandler = new SquarespaceErrorHandler();

  ApiProvider(String domain, String scheme, RestAdapter.LogLevel logLevel,
              RequestInterceptor authCookieInterceptor, OkClient okClient) {
    this.domain = domain;
    this.scheme = scheme;
    this.logLevel = logLevel;
    this.authCookieInterceptor = authCookieInterceptor;
    this.okClient = okClient;
  }

  <T> T api(String identifier, Class<T> apiClass) {
    final String baseUrl = scheme + "://" + identifier + "." + domain;
    T api = cache.get(apiClass, baseUrl);
    // On a miss the new instance is cached, so later calls with the same class and identifier
    // reuse one adapter.
    if (api == null) {
      api = newApi(apiClass, baseUrl);
      cache.put(apiClass, baseUrl, api);
    }
    return api;
  }

  private <T> T newApi(Class<T> apiClass, String baseUrl) {
    return new RestAdapter.Builder()
            .setErrorHandler(errorHandler)
        .setLogLevel(logLevel)
        .setEndpoint(baseUrl)
        .setRequestInterceptor(authCookieInterceptor)
        .setClient(okClient)
        .build()
        .create(apiClass);
  }

}
