/*
 * Finds a URL in text, trims cover page URLs and builds a site address from a site identifier.
 */
package com.lorroza.android.coverpages.util;

import android.support.annotation.NonNull;

import com.lorroza.android.squarespaceapi.Site;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlUtils {

    /**
     * Returns the first whitespace-separated token that parses as a URL, or null if none does.
     */
    public static URL extractUrl(String html) {
        String[] pieces = html.split("\\s");
        for (String piece : pieces) {
            try {
                return new URL(piece);
            } catch (MalformedURLException ignored) {
            }
        }

        return null;
    }

    @NonNull
    public static String cleanCoverPageUrl(String url) {
        url = url.replace("/home", "");
        if (url.endsWith("/")) {
            url = url.substring(0, url.lastIndexOf("/"));
        }
        return url;
    }

    public static String getSquarespaceUrl(Site site) {
        return "http://" + site.identifier + ".lorroza.com";
    }
}
