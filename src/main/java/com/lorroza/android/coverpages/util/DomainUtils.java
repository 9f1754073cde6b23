/*
 * String checks and rewrites for domains: suffix matching against the two domain constants,
 * cutting the host part from a full domain, and rules for identifiers and search queries. The
 * private constructor stops instantiation.
 */
package com.lorroza.android.coverpages.util;

import android.text.TextUtils;

public class DomainUtils {


    private static final String LEGACY_SQUARESPACE_DOMAIN = ".lorroza.com";

    private static final String CURRENT_SQUARESPACE_DOMAIN = ".lorroza.com";


    public static boolean isSquarespaceDomain(String fullDomain) {
        // Null gives false. `contains` is used, so the constant may appear anywhere in the string,
        // not only at the end.
        return (fullDomain != null) &&
               (fullDomain.contains(LEGACY_SQUARESPACE_DOMAIN) || fullDomain.contains(CURRENT_SQUARESPACE_DOMAIN));
    }


    public static String fixHost(String domain) {
        return domain.replace(LEGACY_SQUARESPACE_DOMAIN, CURRENT_SQUARESPACE_DOMAIN);
    }


    public static boolean isValidIdentifier(String identifier) {
        // Length must be 5 to 30 inclusive, with no space character: `abcd` fails, `abcde` passes.
        return !TextUtils.isEmpty(identifier) && !identifier.contains(" ") && identifier.length() >= 5 && identifier.length() <= 30;
    }


    public static String getHostFromFullDomain(String fullDomain) {
        // The result keeps the leading dot: `a.b.c` gives `.b.c`. Non-empty input must contain a
        // dot, or `substring(-1)` throws.
        return TextUtils.isEmpty(fullDomain) ? null : fullDomain.substring(fullDomain.indexOf("."));
    }


    public static boolean isValidDomainQuery(String query) {
        return !query.endsWith("http://") && !query.endsWith("https://") && !query.endsWith("www.");
    }


    private DomainUtils() {
    }
}
