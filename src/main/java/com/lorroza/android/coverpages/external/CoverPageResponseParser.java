/*
 * Converts JSON responses from the site, domain, social and subscription web API into app model
 * objects, through static methods with one per call type; the private constructor keeps the class
 * from being instantiated. Most methods read required keys with get*, so a missing key throws
 * JSONException, while optional keys fall back to opt* defaults; a few methods wrap JSONException
 * in RuntimeException instead. A cover page is built in steps: parseCoverPage creates it with a
 * fresh local id, parseAndSetCoverPageData fills tweaks, slices and slide and then resolves the
 * video URL from those slices, and parseAndSetCoverImage adds the first gallery image. The only
 * shared state is the last issued local id and the static Profile.authToken, which the signup
 * parsers write. Nested objects are handed to the JSON juggler classes or to Gson.
 */
package com.lorroza.android.coverpages.external;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.business.Credentials;
import com.lorroza.android.coverpages.business.DomainContact;
import com.lorroza.android.coverpages.business.json.AccountJsonJuggler;
import com.lorroza.android.coverpages.business.json.ColorJsonJuggler;
import com.lorroza.android.coverpages.business.json.DomainContactJsonJuggler;
import com.lorroza.android.coverpages.business.json.ProductsJSONJuggler;
import com.lorroza.android.coverpages.business.json.SiteJsonJuggler;
import com.lorroza.android.coverpages.business.json.SliceJsonJuggler;
import com.lorroza.android.coverpages.business.json.SlideJsonJuggler;
import com.lorroza.android.coverpages.business.json.TweaksJsonJuggler;
import com.lorroza.android.coverpages.db.model.ColorData;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.db.model.Profile;
import com.lorroza.android.coverpages.db.model.Slide;
import com.lorroza.android.coverpages.db.model.SocialAccount;
import com.lorroza.android.coverpages.db.model.SquarespaceAccount;
import com.lorroza.android.coverpages.db.model.product.Product;
import com.lorroza.android.coverpages.db.model.slice.Slice;
import com.lorroza.android.coverpages.db.model.slice.SliceType;
import com.lorroza.android.coverpages.db.model.slice.VideoSliceContent;
import com.lorroza.android.coverpages.db.model.tweaks.Tweaks;
import com.lorroza.android.coverpages.external.model.AddDomainResultCode;
import com.lorroza.android.coverpages.external.model.Domain;
import com.lorroza.android.coverpages.external.model.DomainContactError;
import com.lorroza.android.coverpages.external.model.DomainJobResult;
import com.lorroza.android.coverpages.external.model.DomainOffering;
import com.lorroza.android.coverpages.external.model.DomainPlanLevel;
import com.lorroza.android.coverpages.external.model.JobStatus;
import com.lorroza.android.coverpages.external.model.ManagedDomain;
import com.lorroza.android.coverpages.external.model.OAuthServiceProvider;
import com.lorroza.android.coverpages.external.model.PendingSubscriptionRequest;
import com.lorroza.android.coverpages.external.model.SaveImageResponse;
import com.lorroza.android.coverpages.external.model.SlideSummary;
import com.lorroza.android.coverpages.external.model.VATStatus;
import com.lorroza.android.coverpages.util.DomainUtils;
import com.lorroza.android.coverpages.util.functional.Lists;
import com.lorroza.android.coverpages.util.imagemagic.gpuimage.FilterSetting;
import com.lorroza.android.squarespaceapi.JsonResponseUtils;
import com.lorroza.android.squarespaceapi.Site;
import com.lorroza.android.squarespaceapi.SquarespaceAuthException;
import com.lorroza.android.squarespaceapi.model.PageResponse;
import com.lorroza.android.squarespaceapi.model.SiteStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoverPageResponseParser {

    private static final Logger LOG = new Logger(CoverPageResponseParser.class);

    /**
     * Highest local id handed out so far. It starts at 0 and only nextLocalId reads or writes it.
     */
    private static long lastLocalId;

    private CoverPageResponseParser() {
    }

    /**
     * A missing "results" array throws JSONException to the caller, but a failure inside any
     * single item is rethrown as RuntimeException, so one bad entry aborts the whole list.
     */
    public static List<CoverPage> parseCoverPages(Site site, JSONObject response)
            throws JSONException {
        List<CoverPage> coverPages = new ArrayList<>();
        JSONArray responseArray = response.getJSONArray("results");
        for (int i = 0; i < responseArray.length(); i++) {
            JSONObject item = responseArray.getJSONObject(i);
            try {
                coverPages.add(parseCoverPage(site, item));
            } catch (JSONException jse) {
                throw new RuntimeException(jse);
            }
        }
        return coverPages;
    }

    public static CoverPage parseCoverPage(Site site, JSONObject item)
            throws JSONException {
        // The site's primary domain, run through DomainUtils.fixHost, becomes the URL of every
        // cover page parsed for this site.
        String url = site.primaryDomain;
        url = DomainUtils.fixHost(url);

        // The local id is based on the current wall-clock time in milliseconds, kept unique
        // across calls, not a value from the response.
        return new CoverPage(item.getString("id"))
                .setLocalId(nextLocalId())
                .setUrl(url)
                .setHasWebsite(true)
                .setWebsiteId(item.optString("websiteId"))
                .setFilterSetting(new FilterSetting());
    }

    /**
     * Returns the current time in milliseconds, or one more than the last id if the clock has not
     * moved past it. For example, with lastLocalId 1000, a call at 1000 ms returns 1001 and a
     * later call at 2000 ms returns 2000. Being synchronized keeps two threads from getting the
     * same id.
     */
    private static synchronized long nextLocalId() {
        long now = System.currentTimeMillis();
        lastLocalId = Math.max(now, lastLocalId + 1);
        return lastLocalId;
    }

    /**
     * Add tweaks, slices, and slide data to the cover page object
     * @throws org.json.JSONException
     * @throws com.lorroza.android.squarespaceapi.SquarespaceAuthException
     */
    public static void parseAndSetCoverPageData(JSONObject slideSummary, CoverPage coverPage)
            throws SquarespaceAuthException, JSONException {

        // Slices must be set on the cover page before the video step below runs, because
        // parseAndSetVideoData looks for the video slice in coverPage.getSlices().
        coverPage.setTweaks(TweaksJsonJuggler.fromJson(slideSummary.getJSONObject("tweaks")))
                .setSlices(SliceJsonJuggler.manyFromJson(slideSummary.getJSONArray("slices")))
                .setSlide(SlideJsonJuggler.fromJson(slideSummary.getJSONObject("slide")));

        parseAndSetVideoData(slideSummary, coverPage);
    }

    public static void parseAndSetCoverImage(JSONObject galleryResults, CoverPage coverPage)
            throws JSONException {
        // obtain the first image from the gallery
        JSONArray results = galleryResults.optJSONArray("results");
        // When "results" is missing or empty, the cover page is left unchanged.
        if (results != null && results.length() > 0) {
            JSONObject contentItem = results.getJSONObject(0);
            String urlString = contentItem.getString("assetUrl");
            String currentGalleryImageId = contentItem.getString("id");
            Uri uri = Uri.parse(urlString);
            coverPage.setImageUri(uri);
            coverPage.setCurrentGalleryImageId(currentGalleryImageId);

            // colorData is required once an image exists, and the image URI and gallery id are
            // already set by the time a missing colorData throws.
            JSONObject colorDataObject = contentItem.getJSONObject("colorData");
            ColorData colorData = ColorJsonJuggler.fromJson(colorDataObject);

            coverPage.setColorData(colorData);
        }
    }

    /**
     * Reads the image ID from the first media entry and the job ID from the response.
     */
    public static SaveImageResponse parsePushImageReponse(String collectionId, JSONObject response)
            throws JSONException {
        JSONArray media = response.optJSONArray("media");
        // A missing or empty media array is reported as RuntimeException rather than
        // JSONException, with the full response in the message.
        if (media == null || media.length() == 0) {
            throw new RuntimeException("push image failure, response did not contain proper media array: " + response);
        }
        String imageId = media.getJSONObject(0).getString("id");
        // The job id is read from a nested "job" object, separate from the media entries.
        String jobId = response.getJSONObject("job").getString("id");

        return new SaveImageResponse(collectionId, imageId, jobId);
    }

    public static Profile parseSignupResponse(JSONObject signupResponse) throws JSONException {
        // The account is optional here and may be passed on as null. The website and
        // secureAuthToken are required.
        JSONObject accountObject = signupResponse.optJSONObject("account");
        SquarespaceAccount account = parseSquarespaceAccount(accountObject);

        JSONObject website = signupResponse.getJSONObject("website");
        Site site = parseSite(website);

        Profile profile = new Profile(account, site);
        // authToken is static, so each successful signup parse replaces the token held for the
        // whole process.
        Profile.authToken = signupResponse.getString("secureAuthToken");
        return profile;
    }

    public static Site parseSite(JSONObject siteObject) throws JSONException {
        return SiteJsonJuggler.fromJson(siteObject);
    }

    public static SquarespaceAccount parseSquarespaceAccount(JSONObject accountObject) throws JSONException {
        return AccountJsonJuggler.fromJSON(accountObject);
    }

    public static String parseTokenLoginResponse(JSONObject response) throws JSONException {
        // JSON keys are case sensitive, so this lowercase key differs from the "secureAuthToken"
        // key read by the signup parsers.
        return response.getString("secureauthtoken");
    }

    public static PageResponse<Domain> parseDomainsResponse(JSONObject response) throws JSONException {
        List<Domain> domains = new ArrayList<>();

        boolean hasNextPage = response.getBoolean("hasNextPage");
        boolean hasPreviousPage = response.getBoolean("hasPreviousPage");
        // The value is discarded, but reading it makes a response without totalCount fail with
        // JSONException.
        response.getInt("totalCount");

        JSONArray results = response.getJSONArray("results");
        for (int i = 0; i < results.length(); i++) {
            domains.add(parseDomain(results.getJSONObject(i)));
        }

        PageResponse<Domain> domainPageResponse = new PageResponse<>();
        domainPageResponse.getResults().addAll(domains);
        domainPageResponse.setHasNextPage(hasNextPage);
        domainPageResponse.setHasPreviousPage(hasPreviousPage);

        return domainPageResponse;
    }

    private static Domain parseDomain(JSONObject domainObject) throws JSONException {
        String name = domainObject.getString("name");
        String tld = domainObject.getString("tld");
        // Availability is an integer flag: only 1 means available, and any other value maps to
        // false.
        boolean available = domainObject.getInt("availability") == 1;
        String levelString = domainObject.getString("level");
        DomainPlanLevel domainPlanLevel = DomainPlanLevel.fromLabel(levelString);

        return new Domain(name, tld, available, domainPlanLevel);
    }

    /**
     * Returns the contact held by the response itself when there is no "results" array, the first
     * entry when the array has entries, and null when it is empty.
     */
    public static DomainContact parseDomainContactResponse(JSONObject response) throws JSONException {

        JSONArray results = response.optJSONArray("results");
        JSONObject result;

        if (null == results) {
            // no results array: the response itself is the contact
            result = response;
        } else {
            if (results.length() == 0) {
                return null;
            }
            result = results.getJSONObject(0);
        }

        return DomainContactJsonJuggler.fromJson(result);
    }

    public static boolean parseNonOauthResponseAndReturnTrueIfSucceeded(JSONObject response) throws JSONException {
        // Succeeds unless "error" is present and true. For example, {"error":false} and {} both
        // return true, while an "error" value that cannot be read as a boolean throws
        // JSONException.
        return !(response.has("error") && response.getBoolean("error"));
    }

    public static String startDomainJobResponse(JSONObject response) throws JSONException {
        return response.getString("jobId");
    }

    public static DomainJobResult parsecheckJobResponse(JSONObject response) throws JSONException {
        // The numeric status is mapped through JobStatus.valueOf. The result code and managed
        // domain are read only for SUCCESS and stay null for any other status.
        int status = response.getInt("status");
        JobStatus jobStatus = JobStatus.valueOf(status);
        AddDomainResultCode addDomainResultCode = null;
        // result code of the first domain task
        if (jobStatus == JobStatus.SUCCESS) {
            // On success, domainTasks must be present with at least one entry, or getJSONObject(0)
            // throws. A missing responseCode is read as 0.
            JSONArray domainTasks = response.getJSONArray("domainTasks");
            JSONObject firstTask = domainTasks.getJSONObject(0);
            int code = firstTask.optInt("responseCode");
            addDomainResultCode = AddDomainResultCode.fromCode(code);
        }
        // managed domains
        ManagedDomain managedDomain = null;
        if (jobStatus == JobStatus.SUCCESS) {
            managedDomain = parseDomainFromDomainTask(response.getJSONArray("domainTasks"));
        }
        return new DomainJobResult(managedDomain, jobStatus, addDomainResultCode);
    }


    public static boolean parsePasswordChangeSuccess(JSONObject passwordResponse) throws JSONException {
        return passwordResponse.getBoolean("success");
    }

    /**
     * Parsing social response data
     */
    public static List<SocialAccount> parseGetSocialAccountsResponse(JSONObject response) {

        // JSONException from any entry is rethrown as RuntimeException, so callers need not
        // declare it.
        try {
            List<SocialAccount> results = new ArrayList<>();
            JSONArray items = response.getJSONArray("results");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                boolean pushEnabled = item.getBoolean("pushEnabled");
                // only accounts with push enabled are returned
                if (pushEnabled) {
                    String id = item.getString("id");
                    String siteId = item.optString("websiteId");
                    // A missing serviceId becomes 0 before OAuthServiceProvider.fromId maps it.
                    int serviceId = item.optInt("serviceId");
                    String screenname = item.getString("screenname");
                    String iconUrl = item.optString("iconUrl");
                    String profileUrl = item.optString("profileUrl");
                    boolean iconEnabled = item.optBoolean("iconEnabled");

                    OAuthServiceProvider provider = OAuthServiceProvider.fromId(serviceId);
                    SocialAccount account = new SocialAccount(id, siteId, screenname, iconUrl,
                            iconEnabled, profileUrl, provider);
                    results.add(account);
                }
            }
            return results;
        } catch (JSONException jse) {
            throw new RuntimeException(jse);
        }
    }

    /**
     * Package-private, and rethrows a missing temporaryUrl as RuntimeException.
     */
    static String parseCreateTemporaryUrlResponse(JSONObject response) {
        try {
            return response.getString("temporaryUrl");
        } catch (JSONException jse) {
            throw new RuntimeException(jse);
        }
    }

    public static boolean parseDeleteConnectedAccountResponse(JSONObject response) {
        // A missing or non-boolean "success" counts as a failed deletion.
        return response.optBoolean("success");
    }

    public static String parseUpdateSiteIdentifierResponse(JSONObject response) throws JSONException {
        if (response.optBoolean("success")) {
            // On success, redirectUrl is required, and the returned token comes from its query
            // string.
            return parseLoginToken(response.getString("redirectUrl"));
        } else {
            // if unsuccessful, loginToken is null
            return null;
        }
    }

    /**
     * Returns null for a null or empty URL. For a redirect URL whose query is loginToken=abc it
     * returns "abc", and it also returns null when that parameter is absent.
     */
    private static String parseLoginToken(String redirectUrl) {
        return TextUtils.isEmpty(redirectUrl) ? null : Uri.parse(redirectUrl).getQueryParameter("loginToken");
    }

    public static List<DomainOffering> parseDomainOfferings(JSONObject response) throws JSONException {
        Gson gson = new Gson();

        ArrayList<DomainOffering> offerings = new ArrayList<>();
        JSONArray products = response.getJSONArray("results");
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.getJSONObject(i);
            // Gson fills the offering from the product's fields by name; domainPlanLevel is then
            // set separately from the required "featureLevel" label.
            DomainOffering offering = gson.fromJson(product.toString(), DomainOffering.class);
            offering.domainPlanLevel = DomainPlanLevel.fromLabel(product.getString("featureLevel"));
            offerings.add(offering);
        }

        return offerings;
    }

    public static List<ManagedDomain> parsePurchasedDomainsResponse(JSONObject response) throws JSONException {
        JSONArray results = response.getJSONArray("results");
        return parsePurchasedDomains(results);
    }

    private static List<ManagedDomain> parsePurchasedDomains(JSONArray results) {
        Gson gson = new Gson();

        // Gson turns the whole array into ManagedDomain objects in one pass. The result is copied
        // into an ArrayList because Arrays.asList returns a fixed-size list.
        ManagedDomain[] array = gson.fromJson(results.toString(), ManagedDomain[].class);
        return new ArrayList<>(Arrays.asList(array));
    }

    private static ManagedDomain parseDomainFromDomainTask(JSONArray domainTasks) throws JSONException {

        ManagedDomain managedDomain = null;

        // An empty task list yields null. Otherwise the first task's required "domain" object is
        // turned into the ManagedDomain by Gson.
        if (domainTasks.length() > 0) {
            JSONObject firstTask = domainTasks.getJSONObject(0);
            Gson gson = new Gson();
            String domainJSON = firstTask.getJSONObject("domain").toString();

            managedDomain = gson.fromJson(domainJSON, ManagedDomain.class);
        }

        return managedDomain;
    }

    public static boolean parseSetPrimaryDomainResponse(JSONObject response, String expectedDomain) {
        // Exact, case-sensitive comparison against the domain the server now reports as primary;
        // expectedDomain must not be null.
        return expectedDomain.equals(response.optString("primaryDomain"));
    }

    private static Credentials parseCredentials(JSONObject signupResponse) throws JSONException {
        JSONObject credentialsJson = signupResponse.getJSONObject("credentials");
        String email = credentialsJson.getString("email");
        String password = credentialsJson.getString("password");
        return new Credentials(email, password);
    }

    public static boolean parseDomainDiscountStatus(JSONObject response) throws JSONException {
        return response.getBoolean("isAvailable");
    }

    private static void parseAndSetVideoData(JSONObject json, CoverPage coverPage)
            throws JSONException {
        // The references object is keyed by content item id. Nothing changes unless the response
        // carries references and the cover page has a video slice.
        JSONObject sliceContentReferences = json.optJSONObject("sliceContentReferences");
        Slice videoSlice =
                Lists.find(coverPage.getSlices(), Slice.byType(SliceType.VIDEO));

        if (sliceContentReferences != null && videoSlice != null) {
            VideoSliceContent sliceContent =
                    (VideoSliceContent) videoSlice.sliceContent;

            JSONObject reference = sliceContentReferences.optJSONObject(sliceContent.contentItemId);

            if (reference != null) {
                // The oembed value is itself a JSON document stored as a string, so it is parsed a
                // second time, and its "url" is required.
                JSONObject oembed = new JSONObject(reference.optString("oembed"));
                if (oembed != null) {
                    sliceContent.url = oembed.getString("url");
                }
            }
        }
    }

    public static void updateLocalSlice(Slice localSliceToUpdate, JSONObject remoteSlice)
            throws JSONException {
        // Copies the server-assigned slice id and slide id onto the local slice so later calls
        // refer to the server's records.
        localSliceToUpdate.id = remoteSlice.getString("id");
        localSliceToUpdate.slideId = remoteSlice.getString("slideId");
    }

    /**
     * Parses a signup response that carries no account; the profile is built without one.
     */
    public static Profile parseAuthenticatedSignupResponse(JSONObject response) throws JSONException {
        Site site = parseSite(response.getJSONObject("website"));
        Profile profile = new Profile(null, site);
        // Writes the same static token as parseSignupResponse.
        Profile.authToken = response.getString("secureAuthToken");
        return profile;
    }

    public static boolean parseDeletionSuccess(JSONObject response) throws JSONException {
        return response.getBoolean("success");
    }

    public static SlideSummary parseSlideSummary(JSONObject response) throws JSONException {
        Tweaks tweaks = TweaksJsonJuggler.fromJson(response.getJSONObject("tweaks"));
        Slide slide = SlideJsonJuggler.fromJson(response.getJSONObject("slide"));
        List<Slice> slices = SliceJsonJuggler.manyFromJson(response.getJSONArray("slices"));

        // Unlike parseAndSetCoverPageData, this builds a standalone summary with no video URL
        // step, and its first argument is left null.
        return new SlideSummary(null, slide, slices, tweaks);
    }

    /**
     * Maps the first field found in the "errors" object of the error response to a DomainContactError.
     */
    public static DomainContactError parseDomainContactError(Throwable throwable) {

        // A null message makes the split below throw, and the catch turns that into a null result
        // like any other parse failure.
        String message = throwable.getMessage();
        try {
            JSONObject responseJson = getResponseFromMessage(message);

            if (responseJson == null) {
                return null;
            }

            JSONObject errors = responseJson.getJSONObject("errors");
            if (errors == null) {
                // not a validation error
                return null;
            }

            // Fields are checked in the enum's declaration order, so when several fields have
            // errors, the first declared one is returned.
            for (DomainContactError contactError : DomainContactError.values()) {
                Object error = errors.opt(contactError.fieldName);

                if (error != null) {
                    return contactError;
                }
            }
        } catch (Exception e) {
            // Parsing problems are only logged and end in null, so callers see null both for
            // unrelated errors and for bodies that cannot be parsed.
            LOG.error("exception parsing exception", e);
        }
        return null;
    }

    // the response body follows "body: " in the exception message
    @Nullable
    private static JSONObject getResponseFromMessage(String message) throws JSONException {
        // For a message like "HTTP 400 body: {...}", the text after the marker is parsed as the
        // JSON body; without the marker the method returns null.
        String[] split = message.split("body: ");
        if (split.length < 2) {
            return null;
        }
        String body = split[1];
        return new JSONObject(body);
    }

    public static PendingSubscriptionRequest parseSubscriptionRequest(JSONObject response) throws JSONException {
        PendingSubscriptionRequest pendingSubscriptionRequest = new PendingSubscriptionRequest();
        pendingSubscriptionRequest.id = response.getString("id");
        pendingSubscriptionRequest.state = PendingSubscriptionRequest.SubscriptionRequestState.from(response.getString("state"));
        // An absent errorCode reads as 0, and the state string is mapped through
        // SubscriptionRequestState.from.
        pendingSubscriptionRequest.errorCode = response.optInt("errorCode");
        pendingSubscriptionRequest.errorMessage = response.optString("errorMessage");
        LOG.debug("subscription job state: " + pendingSubscriptionRequest.state);
        return pendingSubscriptionRequest;
    }

    public static String parseSignupKey(JSONObject signupKeyResponse) throws JSONException {
        return signupKeyResponse.getString("key");
    }

    public static List<Site> parseSites(JSONObject json) throws JSONException {

        JSONArray sitesJson = json.getJSONArray("results");
        List<Site> sites = new ArrayList<>();

        LOG.debug("Site count: " + sitesJson.length());

        for (int i = 0; i < sitesJson.length(); i++) {
            JSONObject siteObject = sitesJson.getJSONObject(i);

            String id = siteObject.getString("id");
            String identifier = siteObject.getString("identifier");
            String title = siteObject.getString("siteTitle");
            // Site type and status arrive as integers and are mapped through their enums' valueOf.
            Site.SiteType siteType = Site.SiteType.valueOf(siteObject.getInt("websiteType"));
            int statusValue = siteObject.getJSONObject("siteStatus").getInt("value");
            String primaryDomain = JsonResponseUtils.optString(siteObject, "primaryDomain");
            // When no primary domain is given, the identifier's subdomain is used, e.g. "mysite"
            // becomes "mysite.lorroza.com".
            if (primaryDomain == null) {
                primaryDomain = identifier + ".lorroza.com";
            }
            SiteStatus siteStatus = SiteStatus.valueOf(statusValue);

            LOG.debug("Primary domain: " + primaryDomain + ", Site status: " + siteStatus.name());

            // Sites with status REMOVED are left out, so the returned count can be smaller than
            // the logged count. createdOn is required only for the sites that are kept.
            if (siteStatus != SiteStatus.REMOVED) {
                Site site = new Site(id, identifier, title, primaryDomain, siteType);
                site.setSiteStatus(SiteStatus.valueOf(statusValue));
                sites.add(site);
                site.setCreatedOn(siteObject.getLong("createdOn"));
            }

        }
        return sites;
    }

    public static float parseCancellationPreview(JSONObject response) throws JSONException {
        // The refund's decimal value is narrowed from double to float.
        return (float) response.getJSONObject("refundAmount").getDouble("decimalValue");
    }

    public static List<Product> parseApplicableProductsResponse(JSONObject response) throws JSONException {
        JSONArray results = response.getJSONArray("results");
        return ProductsJSONJuggler.productsFromJson(results);
    }

    public static VATStatus parseVatStatus(JSONObject response) {
        Gson gson = new Gson();
        return gson.fromJson(response.toString(), VATStatus.class);
    }

    // job status of the first entry in the image job response
    public static JobStatus parseImageJobResponse(JSONArray response) throws JSONException {
        // An empty array throws JSONException because the first entry is read directly.
        return JobStatus.valueOf(response.getJSONObject(0).getInt("status"));
    }
}
