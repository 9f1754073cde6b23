/*
 * Converts account-level responses: the site list, the authenticated member, and the crumb fields.
 * Site parsing reads its required fields with throwing getters, so one malformed site fails the
 * whole list. It then keeps only sites whose status value is one of four accepted numbers.
 */
package com.lorroza.android.squarespaceapi;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.squarespaceapi.model.MemberAccount;
import com.lorroza.android.squarespaceapi.model.SiteStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utilities for parsing various JSON response objects.
 */
class JsonResponseParser {
    private static final Logger LOG = new Logger(JsonResponseParser.class);

    private JsonResponseParser() {}

    static List<Site> parseGetWebsitesResponse(JSONObject response) {
        try {
            return parseSites(response.getJSONArray("results"));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    static MemberAccount parseCheckAuthenticationResponse(final JSONObject response) {
        try {
            // The member object is required; without it the parse throws an unchecked exception.
            return parseMemberAccount(response.getJSONObject("member"));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private static List<Site> parseSites(final JSONArray sitesJson) throws JSONException {
        final List<Site> sites = new ArrayList<Site>();
        for (int i = 0; i < sitesJson.length(); i++) {
            final JSONObject siteObject = sitesJson.getJSONObject(i);
            final String id = siteObject.getString("id");
            final String identifier = siteObject.getString("identifier");
            final String title = siteObject.getString("siteTitle");
            // A missing or non-integer websiteType throws here, before the status filter is
            // applied.
            final Site.SiteType siteType = Site.SiteType.valueOf(siteObject.getInt("websiteType"));
            final int statusValue = siteObject.getJSONObject("siteStatus").getInt("value");
            String primaryDomain = JsonResponseUtils.optString(siteObject, "primaryDomain");
            // An absent or blank primaryDomain falls back to the identifier joined to a fixed
            // domain suffix.
            if (primaryDomain == null) {
                primaryDomain = identifier + ".lorroza.com";
            }

            // statusValue is read before the filter, so every site is logged, including those that
            // are dropped.
            LOG.debug(String.format("Parsed site. id: %s, identifier: %s, title: %s, status: %s",
                    id, identifier, title, statusValue));

            // only add the site if it's in an acceptable state
            if (statusValue == 3 || statusValue == 6 || statusValue == 7 || statusValue == 8) {
                // Sites with any other status value are parsed and then dropped; only the four
                // listed values get through.
                final Site site = new Site(id, identifier, title, primaryDomain, siteType);
                site.setCreatedOn(siteObject.optLong("createdOn"));
                site.setSiteStatus(SiteStatus.valueOf(statusValue));
                sites.add(site);
            }

        }
        return sites;
    }

    private static MemberAccount parseMemberAccount(final JSONObject json) throws JSONException {
        final MemberAccount account = new MemberAccount();
        // Every member field is optional: absent or blank strings become null, and a missing
        // createdOn becomes 0.
        account.setId(JsonResponseUtils.optString(json, "id"));
        account.setAvatarAssetUrl(JsonResponseUtils.optString(json, "avatarAssetUrl"));
        account.setCreatedOn(json.optLong("createdOn"));
        account.setEmail(JsonResponseUtils.optString(json, "email"));
        account.setDisplayName(JsonResponseUtils.optString(json, "displayName"));
        return account;
    }

    /**
     * Detects whether the response is flagged as a crumb failure.
     */
    static boolean hasCrumbFailure(final JSONObject response) {
        // An absent flag counts as no failure.
        return response.optBoolean("crumbFail", false);
    }

    /**
     * Extract the Crumb from the Crumb JSON response body.
     */
    static String parseCrumb(final JSONObject response) {
        try {
            // A response without a crumb field is rethrown as an unchecked exception rather than
            // returning null.
            return response.getString("crumb");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

}
