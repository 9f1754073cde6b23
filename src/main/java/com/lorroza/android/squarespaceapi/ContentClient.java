/*
 * Wraps each remote content operation as an authenticated call. Every public method builds a
 * Requester.AuthenticatedCall whose execute invokes one Api endpoint, hands it to the shared
 * requester along with the site identifier and auth token, and passes the returned JSON object to
 * ContentResponseParser. Request bodies and query parameters are built before the call object is
 * created, and the anonymous classes capture the final method arguments. Two private helpers turn
 * a JSON body into a UTF-8 typed input and a parameter list into a query map.
 */
package com.lorroza.android.squarespaceapi;

import com.lorroza.android.squarespaceapi.model.ContentCollection;
import com.lorroza.android.squarespaceapi.model.PageResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;

/**
 * Client to manipulate and query collections and their content (comments, photos, posts, etc.).
 *
 */
public class ContentClient {

    /**
     * The one executor every method goes through; each method hands it an AuthenticatedCall plus
     * the identifier and token and gets a JSON object back.
     */
    private final Requester<Api> requester;

    ContentClient(final Requester<Api> requester) {
        this.requester = requester;
    }

    /**
     * @return New collection for given the blog collectionId.
     */
    public ContentCollection copyCollection(final String identifier, final String authToken, final String collectionId)
            throws SquarespaceAuthException {

        final Requester.AuthenticatedCall<Api> authenticatedCall = new Requester.AuthenticatedCall<Api>() {
            @Override
            public Response execute(Api api) throws SquarespaceAuthException {
                return api.copyCollection(collectionId, true);
            }
        };

        final JSONObject response = requester.execute(authenticatedCall, identifier, authToken);
        // The response body itself is read as the collection, not a nested field, so its urlId
        // must be present or parsing throws.
        return ContentResponseParser.parseCopyCollectionResponse(response);
    }

    public List<ContentCollection> getBlogs(final String identifier, final String authToken)
            throws SquarespaceAuthException {

        final Requester.AuthenticatedCall<Api> authenticatedCall = new Requester.AuthenticatedCall<Api>() {
            @Override
            public Response execute(Api api) throws SquarespaceAuthException {
                return api.getBlogs();
            }
        };

        final JSONObject response = requester.execute(authenticatedCall, identifier, authToken);
        // Only entries under the response's blogs object are returned; a malformed entry is logged
        // and skipped rather than failing the whole list.
        return ContentResponseParser.parseCollections(response);
    }

    public RawItem getRawItem(final String identifier, final String authToken, final String collectionId,
            final String itemId) throws SquarespaceAuthException {

        // Issues the same request as getContentItem, and only the parsing differs, so callers that
        // need the untouched JSON use that method instead.
        final JSONObject response = getContentItem(identifier, authToken, collectionId, itemId);
        return ContentResponseParser.parseRawItem(response);
    }

    public JSONObject getContentItem(final String identifier, final String authToken, final String collectionId,
            final String itemId) throws SquarespaceAuthException {

        final Requester.AuthenticatedCall<Api> authenticatedCall = new Requester.AuthenticatedCall<Api>() {
            @Override
            public Response execute(Api api) throws SquarespaceAuthException {
                return api.getContentItem(collectionId, itemId);
            }
        };

        return requester.execute(authenticatedCall, identifier, authToken);
    }

    /**
     * Get a page of container items.
     */
    public PageResponse<RawItem> getContentItems(final String identifier, final String authToken, final String collectionId,
                                                   final int workflowState, final RangePager pager)
            throws SquarespaceAuthException {

        // Wraps the single state in a one-element list, e.g. state 2 becomes [2], and delegates to
        // the list overload.
        return getContentItems(identifier, authToken, collectionId, Arrays.asList(workflowState), pager);
    }

    /**
     * Get a page of container items.
     */
    public PageResponse<RawItem> getContentItems(final String identifier, final String authToken, final String collectionId,
                final List<Integer> workflowStates, final RangePager pager) throws SquarespaceAuthException {

        // Parameters are built once, outside the call, and turned into a map each time execute
        // runs; a repeated name keeps only its last value in asMap.
        final List<NameValuePair> params = SquarespaceRequestBuilder.newGetItemsParams(collectionId, workflowStates, pager);
        final Requester.AuthenticatedCall<Api> authenticatedCall = new Requester.AuthenticatedCall<Api>() {
            @Override
            public Response execute(Api api) throws SquarespaceAuthException {
                return api.getContentItems(collectionId, asMap(params));
            }
        };

        final JSONObject response = requester.execute(authenticatedCall, identifier, authToken);
        return ContentResponseParser.parseGetItemsResponse(response);
    }

    public RawItem saveContentItem(final String identifier, final String authToken, final RawItem item)
            throws SquarespaceAuthException {

        final JSONObject request = SquarespaceRequestBuilder.newSaveItemRequest(item);
        final Requester.AuthenticatedCall<Api> authenticatedCall = new Requester.AuthenticatedCall<Api>() {
            @Override
            public Response execute(Api api) throws SquarespaceAuthException {
                // An item without an id is created through saveContentItem, and one with an id is
                // updated by that id. Both target the item's collection and send the same JSON
                // body.
                return item.getItem().getId() == null ?
                        api.saveContentItem(item.getItem().getCollectionId(), asInput(request)) :
                            api.updateContentItem(item.getItem().getCollectionId(), item.getItem().getId(), asInput(request));
            }
        };

        final JSONObject response = requester.execute(authenticatedCall, identifier, authToken);
        return ContentResponseParser.parseSaveItemResponse(response);
    }

    public SquarespaceImage uploadImage(final String identifier, final String authToken, final ImageUploadRequest request)
            throws SquarespaceAuthException {

        // Guessed from the file name's extension, e.g. photo.jpg gives image/jpeg; the JDK returns
        // null for an extension it does not recognize.
        final String mimeType = URLConnection.guessContentTypeFromName(request.getFilename());
        final Requester.AuthenticatedCall<Api> authenticatedCall = new Requester.AuthenticatedCall<Api>() {
            @Override
            public Response execute(Api api) throws SquarespaceAuthException {
                // The body wrapper reports progress to the request's listener while it writes, and
                // the declared length is the raw data length, so the request must have its data
                // set.
                return api.saveMedia(new NotifyingTypedMediaOutput(mimeType, request), "image",
                        request.getData().length, request.getCollectionId(), request.getItemId(), true);
            }
        };

        final JSONObject response = requester.execute(authenticatedCall, identifier, authToken);
        return ContentResponseParser.parseSaveMediaResponse(response);
    }

    private static TypedInput asInput(final JSONObject json) {
        try {
            // Every JVM must support UTF-8, so the catch exists only to satisfy the checked
            // exception.
            return new TypedByteArray("application/json", json.toString().getBytes("UTF-8"));
        } catch (final UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    private static Map<String, String> asMap(final List<NameValuePair> params) {
        final Map<String, String> map = new HashMap<>();
        for (final NameValuePair param : params) {
            // Duplicate names overwrite, so the last pair with a given name wins.
            map.put(param.getName(), param.getValue());
        }
        return map;
    }

}
