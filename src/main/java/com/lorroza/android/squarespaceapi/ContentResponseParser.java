/*
 * Turns JSON bodies from the content endpoints into model objects: collections, pages of items,
 * saved items and uploaded images. Single items go through parseRawItem, which keeps the full JSON
 * text and the body as a string next to a ContentItem built from the top-level fields. List
 * parsers log each entry that fails, skip it and keep going. A missing top-level field, or a
 * failing single-object parse, is rethrown as an unchecked RuntimeException.
 */
package com.lorroza.android.squarespaceapi;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.commons.util.Utils;
import com.lorroza.android.squarespaceapi.model.ContentCollection;
import com.lorroza.android.squarespaceapi.model.ContentItem;
import com.lorroza.android.squarespaceapi.model.PageResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utilities for parsing content and collection JSON response objects.
 *
 */
class ContentResponseParser {
    private static final Logger LOG = new Logger(ContentResponseParser.class);

    private ContentResponseParser() {}

    static ContentCollection parseCopyCollectionResponse(final JSONObject response) {
        try {
            return parseCollection(response);
        } catch (JSONException e) {
            LOG.error("Could not extract collectino from JSON: " + response, e);
            throw new RuntimeException(e);
        }
    }

    static List<ContentCollection> parseCollections(final JSONObject body) {
        try {
            final List<ContentCollection> collections = new ArrayList<>();
            final JSONObject collectionsJson = body.getJSONObject("blogs");
            final JSONArray collectionNames = collectionsJson.names();

            // names() returns null for an empty object, so an empty blogs object yields an empty
            // list instead of an exception.
            if (collectionNames != null) {
                for (int i = 0; i < collectionNames.length(); i++) {
                    try {
                        final String name = collectionNames.getString(i);
                        final JSONObject collectionJson = collectionsJson.getJSONObject(name);
                        final ContentCollection collection = parseCollection(collectionJson);
                        collections.add(collection);
                    } catch (Exception e) {
                        // Logs the whole blogs object, not just the entry that failed.
                        final String message = "Could not extract collection from JSON: " + collectionsJson;
                        LOG.error(message, e);
                    }
                }
            }
            return collections;
        } catch (JSONException e) {
            // Reached when the response has no blogs object.
            throw new RuntimeException(e);
        }
    }

    static PageResponse<RawItem> parseGetItemsResponse(final JSONObject response) {
        final PageResponse<RawItem> pageResponse = new PageResponse<>();
        try {
            // Pagination flags and cursors are copied before the results are read, so they are set
            // even when some items fail to parse.
            JsonResponseUtils.setParsedPagination(response, pageResponse);
            final JSONArray commentJsons = response.getJSONArray("results");
            for (int i = 0; i < commentJsons.length(); i++) {
                try {
                    final JSONObject commentJson = commentJsons.getJSONObject(i);
                    final RawItem rawItem = parseRawItem(commentJson);
                    pageResponse.getResults().add(rawItem);
                } catch (Exception e) {
                    // The bad item is left out of the page, while the pagination cursors still
                    // describe the page the server sent.
                    LOG.warn("Could not parse ContentItem from: " + response, e);
                }
            }
            return pageResponse;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    static RawItem parseSaveItemResponse(final JSONObject response) {
        return parseRawItem(response);
    }

    static SquarespaceImage parseSaveMediaResponse(final JSONObject response) {
        try {
            final JSONObject job = response.getJSONObject("job");
            final JSONArray media = response.getJSONArray("media");
            // The stored item JSON comes from the last media entry, while id and asset URL come
            // from the first; with a single entry both are the same object. An empty media array
            // makes index -1 fail, and the parse throws.
            final JSONObject itemRepresentation = media.getJSONObject(media.length() - 1);
            final JSONObject mediaFirstItem = media.getJSONObject(0);
            final SquarespaceImage squarespaceImage = new SquarespaceImage();
            squarespaceImage.setContentItemId(mediaFirstItem.getString("id"));
            squarespaceImage.setUrl(mediaFirstItem.getString("assetUrl"));
            squarespaceImage.setImageProcessingJobId(job.getString("id"));
            squarespaceImage.setItemJson(itemRepresentation);
            squarespaceImage.setJobJson(job);
            return squarespaceImage;
        } catch(JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Lightweight parse function. Parses ContentItem with all attributes except 'body',
     * which is kept as JSON.
     */
    public static RawItem parseRawItem(final JSONObject itemJson) {
        try {
            // The item is serialized once. The string is kept whole and parsed again to pull out
            // body, so an item without a body object fails the whole parse.
            final String json = itemJson.toString();
            final ContentItem item = parseItem(itemJson);
            return new RawItem(json, parseBody(json), item);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Convert a {@code JSONArray} to a {@code Set} of strings in a stupid way.
     */
    static Set<String> jsonArrayToSet(final String jsonArray) {
        final Set<String> set;
        // Works on the array's JSON text, not on a JSONArray. Text shorter than three characters,
        // such as null or [], gives an empty set. Otherwise every double quote is removed and the
        // first and last characters are dropped, e.g. ["a","b"] becomes a,b and then {a, b}.
        if (jsonArray == null || jsonArray.length() < 3) {
            set = new HashSet<>();
        } else {
            final String s = jsonArray.replace("\"", "");
            set = split(s.substring(1, s.length() - 1));
        }
        return set;
    }

    private static Set<String> split(final String s) {
        // StringUtils.split with a char separator drops empty tokens, so a,,b gives {a, b}; spaces
        // around values are kept.
        return Utils.isBlank(s) ?
                new HashSet<String>() : new HashSet<>(Arrays.asList(StringUtils.split(s, ',')));
    }

    private static ContentCollection parseCollection(final JSONObject json) throws JSONException {
        final ContentCollection collection = new ContentCollection();
        collection.setId(json.optString("id"));
        collection.setWebsiteId(json.optString("websiteId"));
        collection.setTypeName(json.optString("typeName"));
        collection.setNavigationTitle(json.optString("navigationTitle"));
        collection.setEnabled(json.optBoolean("enabled"));
        collection.setCommentCount(json.optInt("commentCount"));
        // urlId is the only required field here; the others fall back to an empty string, false or
        // 0 when absent.
        collection.setUrlId(json.getString("urlId"));
        collection.setDemo(json.optBoolean("isDemoContent"));
        return collection;
    }

    private static ContentItem parseItem(final JSONObject json) throws JSONException {
        // The author is always set on the item; without an author field it stays an empty Author.
        final ContentItem.Author author = new ContentItem.Author();

        if (json.has("author")) {
            final JSONObject authorJson = json.getJSONObject("author");
            author.setId(authorJson.optString("id"));
            author.setDisplayName(authorJson.optString("displayName"));
        }

        final ContentItem item = new ContentItem();
        // JsonResponseUtils.optString maps absent or blank values to null, while plain optString,
        // as used for title, gives an empty string.
        item.setId(JsonResponseUtils.optString(json, "id"));
        item.setCollectionId(JsonResponseUtils.optString(json, "collectionId"));
        item.setAuthorId(JsonResponseUtils.optString(json, "authorId"));
        item.setCoverImageUrl(JsonResponseUtils.optString(json, "coverImageUrl"));
        item.setTitle(json.optString("title"));
        item.setWorkflowState(json.optInt("workflowState"));
        item.setUpdatedOn(json.optLong("updatedOn"));
        item.setPublishOn(json.optLong("publishOn"));
        // For an array value optString yields its JSON text, which is what jsonArrayToSet expects.
        item.setCategories(jsonArrayToSet(json.optString("categories")));
        item.setTags(jsonArrayToSet(JsonResponseUtils.optString(json, "tags")));
        item.setAuthor(author);
        item.setSystemDataId(JsonResponseUtils.optString(json, "systemDataId"));
        // commentState and commentCount are required; if either is missing the parse throws and
        // the item is rejected.
        item.setCommentState(json.getInt("commentState"));
        item.setCommentCount(json.getInt("commentCount"));
        item.setStarred(json.optBoolean("starred"));
        item.setUrlId(JsonResponseUtils.optString(json, "urlId"));
        item.setSourceUrl(JsonResponseUtils.optString(json, "sourceUrl"));
        item.setPassthrough(json.optBoolean("passthrough"));
        item.setExcerpt(json.optJSONObject("excerpt"));
        return item;
    }

    private static String parseBody(final String json) throws JSONException {
        // Parses the text a second time, so the returned string is a fresh serialization of only
        // the body object.
        return new JSONObject(json)
            .getJSONObject("body")
            .toString();
    }

}
