/*
 * Defines the fixed set of supported social service providers and tests whether a social account
 * uses one of them.
 */
package com.lorroza.android.coverpages.business;

import com.lorroza.android.coverpages.db.model.SocialAccount;
import com.lorroza.android.coverpages.external.model.OAuthServiceProvider;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * This class specifies the list of supported social service providers.
 */
public class OAuthWhiteList {
    /**
     * Wrapped as unmodifiable, so callers cannot add or remove providers.
     */
    public static final List<OAuthServiceProvider> WHITE_LIST = Collections.unmodifiableList(Arrays.asList(
            OAuthServiceProvider.FACEBOOK,
            OAuthServiceProvider.INSTAGRAM,
            OAuthServiceProvider.EMAIL,
            OAuthServiceProvider.TWITTER,
            OAuthServiceProvider.LINKEDIN,
            OAuthServiceProvider.YOUTUBE,
            OAuthServiceProvider.VINE,
            OAuthServiceProvider.PINTEREST,
            OAuthServiceProvider.FLICKR,
            OAuthServiceProvider.TUMBLR));
    /**
     * Returns false for a null account or an account without a provider, so callers need no null
     * checks of their own.
     */
    public static boolean onWhiteList(final SocialAccount socialAccount) {
        return socialAccount != null && socialAccount.serviceProvider != null && WHITE_LIST.contains(socialAccount.serviceProvider);
    }

    /**
     * Private so the class is never instantiated; it only holds static members.
     */
    private OAuthWhiteList() {}
}
