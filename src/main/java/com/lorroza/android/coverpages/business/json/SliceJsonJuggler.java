/*
 * Converts Slice models to and from JSON objects, picking a content parser or writer by the
 * slice's SliceType. fromJson reads the common slice fields and passes the whole slice object to
 * sliceContentFromJson, whose parse methods each read into the nested "content" object. toJson
 * writes the common fields and puts the object built by getContentJson under "content". Logo and
 * action slices are written as a wrapper holding currentType, acceptedTypes and a nested
 * currentContent, and their parsers read back from that currentContent. Types with no case of
 * their own keep their content as an opaque JSONObject, and each JSONException is rethrown as an
 * unchecked RuntimeException.
 */
package com.lorroza.android.coverpages.business.json;

import android.text.TextUtils;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.db.model.SocialAccount;
import com.lorroza.android.coverpages.db.model.slice.ActionButton;
import com.lorroza.android.coverpages.db.model.slice.ActionSliceContent;
import com.lorroza.android.coverpages.db.model.slice.GallerySliceContent;
import com.lorroza.android.coverpages.db.model.slice.LogoSliceContent;
import com.lorroza.android.coverpages.db.model.slice.OpaqueSliceContent;
import com.lorroza.android.coverpages.db.model.slice.Slice;
import com.lorroza.android.coverpages.db.model.slice.SliceContent;
import com.lorroza.android.coverpages.db.model.slice.SliceType;
import com.lorroza.android.coverpages.db.model.slice.SocialIconsSliceContent;
import com.lorroza.android.coverpages.db.model.slice.TextSliceContent;
import com.lorroza.android.coverpages.db.model.slice.VideoSliceContent;
import com.lorroza.android.coverpages.external.model.OAuthServiceProvider;
import com.lorroza.android.coverpages.util.HtmlUtils;
import com.lorroza.android.coverpages.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SliceJsonJuggler {

  private static final Logger LOG = new Logger(SliceJsonJuggler.class);

  /**
   * Parses the elements in order; the first element that is not an object or fails to parse aborts
   * the whole call with a RuntimeException, so no partial list is returned.
   */
  public static List<Slice> manyFromJson(JSONArray arr) {
    try {
      List<Slice> slices = new ArrayList<Slice>();
      for (int i = 0; i < arr.length(); i ++) {
        slices.add(fromJson(arr.getJSONObject(i)));
      }
      return slices;
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Writes each slice through toJson in list order; an exception from any slice ends the call.
   */
  public static JSONArray manyToJson(List<Slice> slices) {
    JSONArray arr = new JSONArray();
    for (Slice slice : slices) {
      arr.put(toJson(slice));
    }
    return arr;
  }

  /**
   * Converts a single slice JSON object into a Slice.
   */
  public static Slice fromJson(JSONObject sliceJSON) {
    try {
      // optString gives an empty string when "id" is absent, and toJson skips an empty id, so an
      // unsaved slice round-trips without an id key.
      String sliceId = sliceJSON.optString("id");
      // The type code chooses the content parser; getInt throws if "type" is missing or not
      // numeric, which surfaces as a RuntimeException.
      SliceType type = SliceType.valueForCode(sliceJSON.getInt("type"));
      SliceContent sliceContent = sliceContentFromJson(type, sliceJSON);
      // isDemo and slideId are required: getBoolean and getString throw when they are missing,
      // even though the content has already been parsed by then.
      boolean demo = sliceJSON.getBoolean("isDemo");
      String slideId = sliceJSON.getString("slideId");
      String websiteId = sliceJSON.optString("websiteId");
      long createdOn = JsonUtils.getLongOrZero(sliceJSON, "createdOn");
      long updatedOn = JsonUtils.getLongOrZero(sliceJSON, "updatedOn");

      return new Slice(sliceId, type, demo, slideId, websiteId, createdOn, updatedOn, sliceContent);
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Converts a slice into a single JSON object.
   */
  public static JSONObject toJson(Slice slice) {
    // The content object and the isCompoundType flag are always written; isCompoundType comes from
    // the SliceType and fromJson does not read it back.
    try {
      // Create the slice model around the slice content
      JSONObject result = JsonUtils.object(
          "slideId", slice.slideId,
          "type", slice.sliceType.code,
          "isDemo", slice.demo,
          "isCompoundType", slice.sliceType.compound,
          "content", getContentJson(slice.sliceType, slice.sliceContent)
      );

      // add optional fields only when set
      if (!TextUtils.isEmpty(slice.id)) {
        // TextUtils.isEmpty is true for both null and zero-length ids, so an id that fromJson read
        // as an empty string is left out here.
        result.put("id", slice.id);
      }
      if (!TextUtils.isEmpty(slice.websiteId)) {
        result.put("websiteId", slice.websiteId);
      }
      // Timestamps of zero or below count as unset and are not written.
      if (slice.createdOn > 0) {
        result.put("createdOn", slice.createdOn);
      }
      if (slice.updatedOn > 0) {
        result.put("updatedOn", slice.updatedOn);
      }

      return result;
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * BODY and HEADING share one parser that reads the type again to find the text; every type
   * without a case here falls back to opaque content, which keeps the raw "content" object.
   */
  private static SliceContent sliceContentFromJson(SliceType type, JSONObject sliceJSON) {
    switch (type) {
      case BODY:
      case HEADING:
        return parseText(sliceJSON);
      case LOGO:
        return parseLogo(sliceJSON);
      case GALLERY:
        return parseGallery(sliceJSON);
      case SOCIAL_ICONS:
        return parseSocial(sliceJSON);
      case VIDEO:
        return parseVideo(sliceJSON);
      case ACTION:
        return parseButtons(sliceJSON);
      default:
        return parseOpaque(sliceJSON);
    }
  }

  /**
   * Maps a wrapper slice type to the type of its current content: ACTION to BUTTONS and LOGO to
   * HEADING, while other types map to themselves. Example: for LOGO this returns
   * SliceType.HEADING.code, which logoToJson writes as currentType.
   */
  private static int getAbsoluteType(SliceType sliceType, SliceContent sliceContent) {
    switch (sliceType) {
      case ACTION:
        return SliceType.BUTTONS.code;
      case LOGO:
        return SliceType.HEADING.code;
      default:
        return sliceType.code;
    }
  }

  /**
   * Each case casts the content to the class that the matching parser creates; a Slice whose
   * content class does not match its type fails with ClassCastException.
   */
  private static JSONObject getContentJson(SliceType sliceType, SliceContent sliceContent) {
    switch (sliceType) {
      case BODY:
        return bodyToJSON((TextSliceContent) sliceContent);
      case HEADING:
        return headingToJSON((TextSliceContent) sliceContent);
      case LOGO:
        return logoToJson((LogoSliceContent) sliceContent);
      case GALLERY:
        return galleryToJSON((GallerySliceContent) sliceContent);
      case SOCIAL_ICONS:
        return socialToJSON((SocialIconsSliceContent) sliceContent);
      case VIDEO:
        return videoToJSON((VideoSliceContent) sliceContent);
      case ACTION:
        return actionToJson((ActionSliceContent) sliceContent);
      default:
        return opaqueToJSON((OpaqueSliceContent) sliceContent);
    }
  }

  /**
   * Same mapping as getContentJson, except that ACTION and LOGO yield only the inner
   * current-content object instead of the wrapper with currentType and acceptedTypes.
   */
  private static JSONObject getAbsoluteContentJson(SliceType sliceType, SliceContent sliceContent) {
    switch (sliceType) {
      case ACTION:
        return actionToAbsoluteJson((ActionSliceContent) sliceContent);
      case GALLERY:
        return galleryToJSON((GallerySliceContent) sliceContent);
      case LOGO:
        return logoToAbsoluteJson((LogoSliceContent) sliceContent);
      case BODY:
        return bodyToJSON((TextSliceContent) sliceContent);
      case HEADING:
        return headingToJSON((TextSliceContent) sliceContent);
      case SOCIAL_ICONS:
        return socialToJSON((SocialIconsSliceContent) sliceContent);
      case VIDEO:
        return videoToJSON((VideoSliceContent) sliceContent);
      default:
        return opaqueToJSON((OpaqueSliceContent) sliceContent);
    }
  }

  // Opaque slice implementation

  private static JSONObject opaqueToJSON(OpaqueSliceContent sliceContent) {
    // Returns the stored JSONObject itself, not a copy.
    return sliceContent.content;
  }

  // Gallery slice implementation

  private static JSONObject galleryToJSON(GallerySliceContent sliceContent) {
    try {
      JSONObject contentCollection = null;
      // The model keeps the collection as a JSON string; it is parsed again here, and a null
      // string leaves contentCollection null. A malformed string raises JSONException, which is
      // rethrown unchecked.
      if (sliceContent.contentCollectionJSON != null){
        contentCollection = new JSONObject(sliceContent.contentCollectionJSON);
      }
      return JsonUtils.object(
          "_type", "Gallery",
          "contentCollectionId", sliceContent.contentCollectionId,
          "contentCollection", contentCollection,
          "disableImages", sliceContent.disableImages,
          "hasVideo", sliceContent.hasVideo
      );
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
  }

  // Video slice implementation

  private static JSONObject videoToJSON(VideoSliceContent sliceContent) {
    // Both fields are written as held; parseVideo reads them back with optString, so absent values
    // come back as empty strings.
    return JsonUtils.object(
        "_type", "Video",
        "contentItemId", sliceContent.contentItemId,
        "url", sliceContent.url
    );
  }

  // Social slice implementation

  private static JSONObject socialToJSON(SocialIconsSliceContent sliceContent) {
    try {
      JSONArray listJson = new JSONArray();

      for (SocialAccount socialAccount : sliceContent.socialAccounts) {
        // Null entries in the account list are skipped. Only profileUrl, iconEnabled and the
        // provider name are written, the same three fields parseSocial reads back; websiteId, id
        // and screenname are not part of slice JSON.
        if (socialAccount != null) {
          JSONObject accountJson = new JSONObject();
          accountJson.put("profileUrl", socialAccount.profileUrl);
          accountJson.put("iconEnabled", socialAccount.iconEnabled);
          // The provider is written by name here, whereas SocialJsonJuggler writes its numeric
          // code; parseSocial resolves it with OAuthServiceProvider.fromName.
          accountJson.put("serviceName", socialAccount.serviceProvider.name);
          listJson.put(accountJson);
        }
      }

      return JsonUtils.object(
          "_type", "SocialIcons",
          "display", sliceContent.display,
          "socialAccounts", listJson
      );
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
  }

  // Body slice implementation

  private static JSONObject bodyToJSON(TextSliceContent sliceContent) {
    // The model holds plain text, which is turned into HTML on write and back into text by
    // parseTextString on read; raw is always false.
    return JsonUtils.object(
        "_type", "Body",
        "body", JsonUtils.object(
            "html", HtmlUtils.textToHtml(sliceContent.text),
            "raw", false
        )
    );
  }

  // Heading Implementation

  private static JSONObject headingToJSON(TextSliceContent sliceContent) {
    return JsonUtils.object(
        "_type", "Heading",
        "text", sliceContent.text
    );
  }

  // Logo Slice implementation

  private static JSONObject logoToJson(LogoSliceContent sliceContent) {
    // A logo is written as a wrapper whose current content is a heading: currentType is HEADING's
    // code from getAbsoluteType, while acceptedTypes lists HEADING and IMAGE.
    return JsonUtils.object(
        "_type", "Logo",
        "currentType", getAbsoluteType(SliceType.LOGO, sliceContent),
        "acceptedTypes", JsonUtils.array(SliceType.HEADING.code, SliceType.IMAGE.code),
        "currentContent", logoToAbsoluteJson(sliceContent)
    );
  }

  /**
   * Writes only the heading text, with no contentItemId.
   */
  private static JSONObject logoToAbsoluteJson(TextSliceContent sliceContent) {
    return JsonUtils.object(
        "_type", "Heading",
        "text", sliceContent.text
    );
  }

  /**
   * Writes the logo as a Heading object that also carries contentItemId; parseLogo reads both
   * fields from content.currentContent.
   */
  private static JSONObject logoToAbsoluteJson(LogoSliceContent sliceContent) {
    return JsonUtils.object(
        "_type", "Heading",
        "text", sliceContent.text,
        "contentItemId", sliceContent.contentItemId
    );
  }

  // Action slice implementation

  private static JSONObject actionToJson(ActionSliceContent sliceContent) {
    // Unlike the logo wrapper, currentType comes from the content's own currentType, so the stored
    // BUTTONS or NAVIGATION is reported; parseActionSlice reads it back from content.currentType.
    return JsonUtils.object(
        "_type", "Action",
        "acceptedTypes", JsonUtils.array(SliceType.BUTTONS.code, SliceType.NAVIGATION.code),
        "currentType", sliceContent.currentType.code,
        "currentContent", actionToAbsoluteJson(sliceContent)
    );
  }

  private static JSONObject actionToAbsoluteJson(ActionSliceContent sliceContent) {
    try {
      // _type is Navigation only for NAVIGATION; every other currentType, BUTTONS included, is
      // written as Buttons.
      JSONObject result = JsonUtils.object(
          "_type", sliceContent.currentType == SliceType.NAVIGATION ? "Navigation" : "Buttons",
          "limit", sliceContent.limit
      );
      // links is left out when there are no buttons; parseRawButtons treats a missing links array
      // as an empty list, so an empty list round-trips.
      if (!sliceContent.buttons.isEmpty()) {
        result.put("links", buttonsToJson(sliceContent.buttons));
      }
      return result;
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
  }

  private static JSONArray buttonsToJson(List<ActionButton> buttons) {
    JSONArray arr = new JSONArray();
    for (ActionButton button : buttons) {
      // Each label goes under text, and the URL and newWindow flag are nested in a clickthroughUrl
      // object, the shape parseRawButtons expects.
      arr.put(JsonUtils.object(
          "text", button.label,
          "clickthroughUrl", JsonUtils.object(
              "url", button.clickthroughUrl,
              "newWindow", button.newWindow
          )
      ));
    }
    return arr;
  }

  private static TextSliceContent parseText(JSONObject slice) {
    return new TextSliceContent(parseTextString(slice));
  }

  private static LogoSliceContent parseLogo(JSONObject slice) {
    try {
      // content and its currentContent object are required; text and contentItemId fall back to
      // empty strings through optString.
      JSONObject currentContent = slice.getJSONObject("content").getJSONObject("currentContent");
      String text = currentContent.optString("text");
      String contentItemid = currentContent.optString("contentItemId");
      return new LogoSliceContent(text, contentItemid);
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
  }

  private static SocialIconsSliceContent parseSocial(JSONObject slice) {
    try {
      List<SocialAccount> socialAccounts = new ArrayList<SocialAccount>();

      // content is required but socialAccounts is optional, and a missing array gives an empty
      // account list.
      JSONObject content = slice.getJSONObject("content");
      JSONArray accountsArray = content.optJSONArray("socialAccounts");
      if (accountsArray != null) {
        for (int i = 0; i < accountsArray.length(); i++) {
          JSONObject account = accountsArray.getJSONObject(i);
          SocialAccount socialAccount = new SocialAccount();

          // profileUrl defaults to empty and iconEnabled to false, but serviceName is required, so
          // one entry without it fails the whole slice.
          socialAccount.profileUrl = account.optString("profileUrl");
          socialAccount.iconEnabled = account.optBoolean("iconEnabled");
          socialAccount.serviceProvider = OAuthServiceProvider.fromName(account.getString("serviceName"));
          socialAccounts.add(socialAccount);
        }
      }

      // display defaults to true when absent.
      boolean display = content.optBoolean("display", true);

      return new SocialIconsSliceContent(socialAccounts, display);
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
  }

  private static VideoSliceContent parseVideo(JSONObject slice) {
    try {
      // content is required; contentItemId and url default to empty strings.
      JSONObject content = slice.getJSONObject("content");

      String contentItemId = content.optString("contentItemId");
      String url = content.optString("url");

      VideoSliceContent sliceContent = new VideoSliceContent(contentItemId, url);
      return sliceContent;
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
  }

  private static String parseTextString(JSONObject slice) {
    try {
      // Reads the type from the slice again instead of taking it as an argument; only HEADING and
      // BODY are handled, and any other type throws an Error, which the JSONException handler does
      // not catch.
      SliceType sliceType = SliceType.valueForCode(slice.getInt("type"));
      switch (sliceType) {
        case HEADING:
          return slice.getJSONObject("content").getString("text");
        case BODY:
          // Body text comes from content.body.html and is converted from HTML to plain text, the
          // reverse of bodyToJSON.
          return HtmlUtils.htmlToText(slice.getJSONObject("content").getJSONObject("body").getString("html"));
        default:
          throw new Error("unknown slicetype: " + sliceType);
      }
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
  }

  private static OpaqueSliceContent parseOpaque(JSONObject slice) {
    try {
      // The content object is kept whole so that opaqueToJSON can write it back unchanged.
      return new OpaqueSliceContent(slice.getJSONObject("content"));
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
  }

  private static GallerySliceContent parseGallery(JSONObject slice) {
    try {
      JSONObject content = slice.getJSONObject("content");
      String contentCollectionId = content.optString("contentCollectionId");
      JSONObject contentCollection = content.optJSONObject("contentCollection");
      boolean disableImages = content.optBoolean("disableImages");
      JSONObject video = content.optJSONObject("video");
      // hasVideo is true when a nested video object has a non-empty url or when the hasVideo flag
      // is set, since && binds before ||. Example: video {"url":""} with hasVideo true gives true,
      // and video {"url":"x"} with no flag also gives true. galleryToJSON writes only the flag, so
      // after one round trip the flag alone carries it.
      boolean hasVideo = video != null && !TextUtils.isEmpty(video.optString("url")) ||
          content.optBoolean("hasVideo");

      // The collection is stored in its string form; galleryToJSON parses it back into an object.
      return new GallerySliceContent(
          contentCollectionId,
          contentCollection == null ? null : contentCollection.toString(),
          disableImages,
          hasVideo
      );
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
  }

  private static ActionSliceContent parseButtons(JSONObject slice) {
    return parseActionSlice(slice);
  }

  private static ActionSliceContent parseActionSlice(JSONObject slice) {
    try {
      // Buttons are read from content.currentContent.links, but currentType is read from content
      // itself, the level where actionToJson writes it; limit is required inside currentContent
      // and must be an int.
      List<ActionButton> actions = parseRawButtons(slice);
      JSONObject content = slice.getJSONObject("content");
      JSONObject currentContent = content.getJSONObject("currentContent");
      return new ActionSliceContent(
          actions,
          SliceType.valueForCode(content.getInt("currentType")),
          currentContent.getInt("limit")
      );
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
  }

  private static List<ActionButton> parseRawButtons(JSONObject slice) {
    try {
      List<ActionButton> buttons = new ArrayList<ActionButton>();
      // A missing links array yields an empty list; each link needs text, a clickthroughUrl object
      // and a boolean newWindow, while the url inside it defaults to an empty string.
      JSONArray links = slice.getJSONObject("content").getJSONObject("currentContent").optJSONArray("links");
      if (links != null ) {
        for (int i = 0; i < links.length(); i ++) {
          JSONObject link = links.getJSONObject(i);
          String label = link.getString("text");

          JSONObject clickthroughUrlObject = link.getJSONObject("clickthroughUrl");
          String clickThroughUrl = clickthroughUrlObject.optString("url");
          boolean newWindow = clickthroughUrlObject.getBoolean("newWindow");

          buttons.add(new ActionButton(label, clickThroughUrl, newWindow));
        }
      }
      return buttons;
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
  }
}
