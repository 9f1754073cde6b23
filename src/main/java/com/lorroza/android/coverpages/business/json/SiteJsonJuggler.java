/*
 * Converts a Site to and from JSON. The status is kept as a nested object holding a "value" code,
 * and the site type is kept as an integer. Reading tolerates missing text fields and fills in a
 * primary domain, but it requires status and type.
 */
package com.lorroza.android.coverpages.business.json;

import android.text.TextUtils;

import com.lorroza.android.squarespaceapi.Site;
import com.lorroza.android.squarespaceapi.model.SiteStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class SiteJsonJuggler {

    private static final String DELIMITER = ";";

    public static JSONObject toJson(Site site) throws JSONException {
        JSONObject siteObject = new JSONObject();

        // The model's websiteId is written under "id", which fromJson reads back as the website
        // id.
        siteObject.put("id", site.websiteId);
        siteObject.put("identifier", site.identifier);
        siteObject.put("title", site.title);
        siteObject.put("primaryDomain", site.primaryDomain);

        JSONObject siteStatus = new JSONObject();
        siteStatus.put("value", site.siteStatus.code);
        siteObject.put("siteStatus", siteStatus);

        siteObject.put("websiteType", site.siteType.getValue());
        siteObject.put("createdOn", site.createdOn);

        return siteObject;
    }

    public static Site fromJson(JSONObject siteObject) throws JSONException {
        // optString and optLong return an empty string or 0 for a missing key, so these five
        // fields never cause a failure.
        String websiteId = siteObject.optString("id");
        String identifier = siteObject.optString("identifier");
        String title = siteObject.optString("title");
        String primaryDomain = siteObject.optString("primaryDomain");
        long createdOn = siteObject.optLong("createdOn");

        // Falls back to a domain built from the identifier, e.g. "mysite" gives
        // "mysite.lorroza.com".
        if (TextUtils.isEmpty(primaryDomain)) {
            primaryDomain = identifier + ".lorroza.com";
        }
        // Both status and type are required; a missing key makes getJSONObject or getInt throw
        // JSONException.
        SiteStatus siteStatus = SiteStatus.valueOf(siteObject.getJSONObject("siteStatus").getInt
                ("value"));
        Site.SiteType siteType = Site.SiteType.valueOf(siteObject.getInt("websiteType"));

        Site site = new Site(websiteId, identifier, title, primaryDomain, siteType);
        site.setSiteStatus(siteStatus);
        site.setCreatedOn(createdOn);
        return site;
    }
}
