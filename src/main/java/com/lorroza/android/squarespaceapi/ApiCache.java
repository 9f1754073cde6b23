/*
 * Remembers one created API instance per interface class and base URL, so ApiProvider builds each
 * client only once.
 */
package com.lorroza.android.squarespaceapi;

import com.lorroza.android.commons.util.Logger;

import java.util.HashMap;
import java.util.Map;

class ApiCache {

  private static final Logger LOG = new Logger(ApiCache.class);

  private final Map<String, Object> keyToAdapter = new HashMap<String, Object>();

  @SuppressWarnings("unchecked")
  <T> T get(Class<T> apiClass, String baseUrl) {
    String key = key(apiClass, baseUrl);
    // Returns null on a miss. The unchecked cast holds because put stores only a T under that
    // class's key.
    return (T) keyToAdapter.get(key);
  }

  <T> void put(Class<T> apiClass, String baseUrl, T api) {
    String key = key(apiClass, baseUrl);
    keyToAdapter.put(key, api);
    LOG.info("Cache has size of " + keyToAdapter.size() + " after putting: (" + key + " -> " + api);
  }

  private static <T> String key(Class<T> apiClass, String baseUrl) {
    // The class name and the URL are joined with no separator.
    return apiClass.getName() + baseUrl;
  }
}
