/*
 * Lists OAuth service providers, each with a lowercase name and a numeric id, and offers linear
 * lookups by either key that return null on a miss.
 */
package com.lorroza.android.coverpages.external.model;

public enum OAuthServiceProvider {
    FOURSQUARE("foursquare", 1),
    FACEBOOK("facebook", 2),
    FLICKR("flickr", 3),
    TWITTER("twitter", 4),
    /**
     * Deprecated constants remain resolvable, so fromName("google") and fromId(5) still return
     * them.
     */
    @Deprecated GOOGLE("google", 5),
    @Deprecated GOOGLE_SPREADSHEET("google_spreadsheet", 6),
    /**
     * Code 7 is not assigned, so fromId(7) returns null.
     */
    TUMBLR("tumblr", 8),
    DROPBOX("dropbox", 9),
    INSTAGRAM("instagram", 10),
    YOUTUBE("youtube", 11),
    VIMEO("vimeo", 12),
    MAILCHIMP("mailchimp", 13),
    LINKEDIN("linkedin", 14),
    STRIPE("stripe", 15),
    FIVEHUNDREDPIX("fivehundredpix", 16),
    SMUGMUG("smugmug", 17),
    DRIBBBLE("dribbble", 18),
    PINTEREST("pinterest", 19),
    EMAIL("email", 20),
    GOOGLEAUTH2("googleauth2", 21),
    GOOGLEDOCS2("googledocs2", 22),
    GITHUB("github", 23),
    XERO("xero", 24),
    SOUNDCLOUD("soundcloud", 25),
    SPOTIFY("spotify", 26),
    ITUNES("itunes", 27),
    GOOGLEPLAY("googleplay", 28),
    BANDSINTOWN("bandsintown", 29),
    BEHANCE("behance", 30),
    CODEPEN("codepen", 31),
    MEDIUM("medium", 32),
    MEETUP("meetup", 33),
    RDIO("rdio", 34),
    TWITCH("twitch", 35),
    VEVO("vevo", 36),
    VINE("vine", 37),
    VSCO("vsco", 38),
    YELP("yelp", 39);

    /**
     * This field shadows the idea of Enum.name(): provider.name gives "foursquare", while
     * provider.name() gives "FOURSQUARE". Only the field is used by fromName.
     */
    public final String name;
    public final int code;

    OAuthServiceProvider(String name, int code) {
        this.name = name;
        this.code = code;
    }

    /**
     * Matches case-sensitively; a null argument makes equals return false for every constant, so
     * the method returns null rather than throwing.
     */
    public static OAuthServiceProvider fromName(String name) {
        for (OAuthServiceProvider provider : values()) {
            if (provider.name.equals(name)) {
                return provider;
            }
        }
        return null;
    }

    public static OAuthServiceProvider fromId(int serviceId) {
        for (OAuthServiceProvider provider : values()) {
            if (provider.code == serviceId) {
                return provider;
            }
        }
        return null;
    }
}
