/*
 * Builds the request data for listing and saving collection items. Listing parameters are the
 * collection, the workflow states and the paging fields. A save request starts from the Gson
 * serialization of the item, then adds or overrides fields, reading a few from the item's raw JSON
 * with JsonPath and using defaults when they are absent.
 */
package com.lorroza.android.squarespaceapi;

import com.google.api.client.repackaged.com.google.common.base.Joiner;
import com.google.gson.Gson;
import com.jayway.jsonpath.InvalidPathException;
import com.jayway.jsonpath.JsonPath;
import com.lorroza.android.commons.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/* package */ class SquarespaceRequestBuilder {

    private static final Logger LOG = new Logger(SquarespaceRequestBuilder.class);

    private SquarespaceRequestBuilder() {}

    static List<NameValuePair> newGetItemsParams(String collectionId, List<Integer> validStates, RangePager pager) {
        // States are joined with commas, so [1, 4] becomes "1,4"; an empty list gives an empty
        // string.
        final String workflowState = Joiner.on(",").join(validStates);

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(RequestUtils.newParam("collectionId", collectionId));
        params.add(RequestUtils.newParam("workflowState", workflowState));
        params.addAll(RequestUtils.newPageParams(pager));
        return params;
    }

    static JSONObject newSaveItemRequest(RawItem rawItem) {

        JSONObject request;
        try {
            final String rawItemString = new Gson().toJson(rawItem.getItem());
            JSONObject itemRequest = new JSONObject(rawItemString);
            itemRequest.put("addedOn", rawItem.getItem().getPublishOn());
            // The raw body string must be a JSON object; otherwise the JSONException is rethrown
            // unchecked along with the item.
            itemRequest.put("body", new JSONObject(rawItem.getBody()));
            itemRequest.put("recordType", 1);
            itemRequest.put("isClient", true);

            itemRequest.put("displayIndex", parseValue(rawItem, "displayIndex", 0));
            // When no customContent is found the fallback is null, and put with a null value
            // removes the key, so the request then has no customContent at all.
            itemRequest.put("customContent", parseValue(rawItem, "customContent", null));
            itemRequest.put("unsaved", parseValue(rawItem, "unsaved", false));

            itemRequest.put("excerpt", rawItem.getItem().getExcerpt());
            itemRequest.put("shareStates", rawItem.getItem().getShareStates());
            request = itemRequest;

            LOG.debug("SaveItemRequest: " + request.toString());

        } catch (JSONException e) {
            throw new RuntimeException("Could not build JSON: " + rawItem, e);
        }

        return request;
    }

    /**
     * Tries to locate a specific path in the json.  If the name could not be found, fallback is provided.
     */
    private static Object parseValue(RawItem item, String name, Object fallback) {
        // Items without raw JSON skip the lookup and get the fallback. A found value replaces it,
        // so a displayIndex of 3 is sent as 3, while an absent one sends 0.
        Object value = null;
        if (item.getJson() != null) {
            value = findValue(item, name);
        }
        return value != null ? value : fallback;
    }

    private static Object findValue(RawItem item, String name) {
        return findValue(item.getJson(), name);
    }

    private static Object findValue(String string, String name) {
        Object value;
        try {
            value = JsonPath.read(string, "$." + name);
        } catch (InvalidPathException e) {
            LOG.info("Invalid path for '" + name + "' in: " + string);
            value = null;
        }
        return value;
    }

}
