/*
 * Converts a SocialAccount to and from a flat JSON object holding its ids, screen name, icon
 * settings, profile URL and service provider.
 */
package com.lorroza.android.coverpages.business.json;

import com.lorroza.android.coverpages.db.model.SocialAccount;
import com.lorroza.android.coverpages.external.model.OAuthServiceProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialJsonJuggler {

  public static JSONObject toJson(SocialAccount socialAccount) throws JSONException {
    JSONObject socialObject = new JSONObject();

    socialObject.put("websiteId", socialAccount.websiteId);
    socialObject.put("id", socialAccount.id);
    socialObject.put("screenname", socialAccount.screenname);
    socialObject.put("iconUrl", socialAccount.iconUrl);
    // The provider is stored by its numeric code here, whereas slice JSON stores it by name.
    socialObject.put("serviceProvider", socialAccount.serviceProvider.code);
    socialObject.put("iconEnabled", socialAccount.iconEnabled);
    socialObject.put("profileUrl", socialAccount.profileUrl);

    return socialObject;
  }

  public static SocialAccount fromJson(JSONObject socialObject) throws JSONException {

    String websiteId = socialObject.optString("websiteId");
    String id = socialObject.optString("id");
    String screenname = socialObject.optString("screenname");
    String iconUrl = socialObject.optString("iconUrl");
    boolean iconEnabled = socialObject.optBoolean("iconEnabled");
    String profileUrl = socialObject.optString("profileUrl");
    // Every field is optional; a missing serviceProvider is read as 0 by optInt before the lookup
    // through OAuthServiceProvider.fromId.
    OAuthServiceProvider serviceProvider = OAuthServiceProvider.fromId(socialObject.optInt("serviceProvider"));

    SocialAccount socialAccount = new SocialAccount(id, websiteId, screenname, iconUrl, iconEnabled, profileUrl,
        serviceProvider);

    return socialAccount;
  }
}
