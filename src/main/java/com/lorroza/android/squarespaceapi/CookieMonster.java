package com.lorroza.android.squarespaceapi;

import com.lorroza.android.commons.util.Utils;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * Manages cookies in the default {@code CookieManager}.
 */
class CookieMonster {
    static {
        // Runs once per class load and installs a process-wide default that accepts every cookie.
        // All HttpURLConnection traffic then shares this store.
        final CookieManager cm = new CookieManager();
        cm.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(cm);
    }

    /**
     * The store is the process-wide default, so every instance rewrites and reads it under this
     * one lock.
     */
    private static final Object STORE_LOCK = new Object();

    private final String domain;
    private final String scheme;

    CookieMonster(final String domain, final String scheme) {
        this.domain = domain;
        this.scheme = scheme;
    }

    /**
     * Set the crumb cookie.
     */
    void setCrumbCookie(final String identifier, final String crumb) {
        setCookie(identifier, "crumb", crumb);
    }

    /**
     * Set the authentication cookie.
     */
    void setAuthCookie(final String identifier, final String authToken) {
        // A blank token leaves any stored auth cookie in place.
        if (Utils.isNotBlank(authToken)) {
            setCookie(identifier, "secureauthtoken", authToken);
        }
    }

    /**
     * Replaces every cookie of this name, whatever its domain. The new one is added first, then
     * every other cookie of this name is removed; other cookies are left in place.
     */
    void setCookie(final String identifier, final String name, final String value) {
        synchronized (STORE_LOCK) {
            final CookieStore cookieStore = getCookieManager().getCookieStore();
            final List<HttpCookie> cookies = getCookies();
            final HttpCookie added = newCookie(name, value, getDomain(identifier));
            addCookie(added);
            for (final HttpCookie cookie : cookies) {
                if (cookie.getName().equals(name) && !cookie.equals(added)) {
                    removeCookie(cookieStore, cookie);
                }
            }
        }
    }

    /**
     * Get all cookies, as a copy: the JDK's store hands out a live view of itself. Requests run in
     * parallel, and this waits while setCookie or pruneJsessions changes the store.
     */
    List<HttpCookie> getCookies() {
        synchronized (STORE_LOCK) {
            return new ArrayList<>(getCookieManager().getCookieStore().getCookies());
        }
    }

    /**
     * Get the current crumb.
     */
    String getCrumb() {
        for (final HttpCookie cookie : getCookies()) {
            if (cookie.getName().equals("crumb")) {
                return cookie.getValue();
            }
        }
        // Null when no crumb cookie is stored.
        return null;
    }

    /**
     * Remove all but the first JSESSIONID cookie. All other cookies are kept.
     */
    void pruneJsessions() {
        synchronized (STORE_LOCK) {
            final CookieStore cookieStore = getCookieManager().getCookieStore();
            final List<HttpCookie> cookies = getCookies();
            // Keeps the first JSESSIONID in the store's iteration order.
            boolean addJsession = true;

            for (final HttpCookie cookie : cookies) {
                if (cookie.getName().equals("JSESSIONID")) {
                    if (addJsession) {
                        addJsession = false;
                    } else {
                        removeCookie(cookieStore, cookie);
                    }
                }
            }
        }
    }

    private void addCookie(final String identifier, final String name, final String value) {
        final String domain = getDomain(identifier);
        final HttpCookie cookie = newCookie(name, value, domain);
        addCookie(cookie);
    }

    private void addCookie(final HttpCookie cookie) {
        try {
            // Store entries are keyed by a URI built from the configured scheme and the cookie's
            // own domain.
            final URI uri = new URI(scheme + "://" + cookie.getDomain());
            getCookieManager().getCookieStore().add(uri, cookie);
        } catch (final URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }

    private static void removeCookie(final CookieStore cookieStore, final HttpCookie cookie) {
        for (final URI uri : cookieStore.getURIs()) {
            if (cookieStore.remove(uri, cookie)) {
                return;
            }
        }
    }

    private static HttpCookie newCookie(final String key, final String value, final String domain) {
        final HttpCookie cookie = new HttpCookie(key, value);
        cookie.setDomain(domain);
        cookie.setPath("/");
        return cookie;
    }

    private String getDomain(final String identifier) {
        // For example, identifier "abc" with domain "d" gives "abc.d".
        return identifier + "." + domain;
    }

    private static CookieManager getCookieManager() {
        // The cast relies on the static block installing a CookieManager. It fails if the default
        // is replaced with another handler.
        return (CookieManager) CookieManager.getDefault();
    }

}
