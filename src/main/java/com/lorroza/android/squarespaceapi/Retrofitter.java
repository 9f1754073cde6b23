/*
 * Forwards API lookups to an ApiProvider and cookie writes to a CookieMonster, both keyed by
 * websiteId.
 */
package com.lorroza.android.squarespaceapi;

/**
 * Pass through class enabling provider to setup and cookies.
 */
public class Retrofitter {

    private final ApiProvider provider;
    private final CookieMonster cookieMonster;

    public Retrofitter(ApiProvider provider, CookieMonster cookieMonster) {
        this.provider = provider;
        this.cookieMonster = cookieMonster;
    }

    public <T> T api(String websiteId, Class<T> client) {
        return provider.api(websiteId, client);
    }

    /**
     * The cookie setters are package-private, so only code in this package, such as Requester, can
     * change a site's cookies.
     */
    void setCrumbCookie(String websiteId, String value) {
        cookieMonster.setCrumbCookie(websiteId, value);
    }

    void setAuthCookie(String websiteId, String value) {
        cookieMonster.setAuthCookie(websiteId, value);
    }

    void setCookie(String websiteId, String name, String value) {
        cookieMonster.setCookie(websiteId, name, value);

    }
}
