package com.lorroza.android.coverpages.business;

public class VideoUtils {
    /**
     * Case-sensitive substring checks anywhere in the URL. url must not be null.
     */
    public static boolean isVideoLink (String url) {
        return url.contains("youtu.be")
                || url.contains("youtube.com")
                || url.contains("vimeo")
                || url.contains("wistia.com")
                || url.contains("animoto");
    }

    private VideoUtils() {}
}
