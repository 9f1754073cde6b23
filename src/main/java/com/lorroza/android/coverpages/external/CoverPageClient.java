/*
 * Maps the site server's cover-page API onto plain method calls. Each public method builds its
 * request from CoverPageRequestBuilder or from plain arguments, sends it either through the bare
 * oauth API or through the Requester, and hands the reply JSON to CoverPageResponseParser.
 * Requester calls name a target, which is CoverPageApi.OAUTH or a site identifier, and carry an
 * auth token. Several flows must run their calls in order because later calls use ids from earlier
 * replies: signup, pushImage, updateSiteIdentifier and getCoverPages.
 */
package com.lorroza.android.coverpages.external;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.lorroza.android.commons.util.IoUtils;
import com.lorroza.android.coverpages.business.SignupParams;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.db.model.Profile;
import com.lorroza.android.coverpages.db.model.SocialAccount;
import com.lorroza.android.coverpages.db.model.slice.GallerySliceContent;
import com.lorroza.android.coverpages.db.model.slice.Slice;
import com.lorroza.android.coverpages.db.model.slice.SliceType;
import com.lorroza.android.coverpages.external.model.JobStatus;
import com.lorroza.android.coverpages.external.model.LoginResponse;
import com.lorroza.android.coverpages.external.model.SaveImageResponse;
import com.lorroza.android.coverpages.external.model.SlideSummary;
import com.lorroza.android.coverpages.external.model.TwoFactorRequest;
import com.lorroza.android.coverpages.external.model.TwoFactorResponse;
import com.lorroza.android.coverpages.util.BufferedNamedTypedArray;
import com.lorroza.android.coverpages.util.functional.Lists;
import com.lorroza.android.squarespaceapi.Requester;
import com.lorroza.android.squarespaceapi.Retrofitter;
import com.lorroza.android.squarespaceapi.Site;
import com.lorroza.android.squarespaceapi.SquarespaceAuthException;
import com.lorroza.android.squarespaceapi.model.WebsiteRole;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;
import retrofit.mime.TypedInput;

/**
 * The cover-page calls of the site server. Account calls (login, two-factor, sign-up, password)
 * go to the oauth host without the auth cookie; the others go through the {@link Requester}, to the
 * oauth host for account-wide calls and to the site's own host for site calls.
 */
public class CoverPageClient {

    /**
     * Gallery type name and number that pushImage sends when it creates the gallery for an upload.
     */
    private static final String GALLERY_TYPE_NAME = "gallery";
    private static final int GALLERY_TYPE = 2;

    /**
     * Used directly for the account calls that go out unauthenticated.
     */
    private final Retrofitter retrofitter;
    private final Requester<CoverPageApi> requester;

    public CoverPageClient(Retrofitter retrofitter) {
        this.retrofitter = retrofitter;
        // A single Requester bound to CoverPageApi serves every authenticated call.
        requester = new Requester<>(retrofitter, CoverPageApi.class);
    }

    // Account

    /**
     * The token goes to {@link Profile#authToken}. A reply with a password or email error becomes
     * a SquarespaceAuthException of that type.
     */
    public Profile login(String email, String password) throws SquarespaceAuthException {
        LoginResponse response = oauthApi().login(email, password, true);
        if (response.errors != null) {
            // The password error is checked first, so a reply with both errors throws PASSWORD;
            // errors with neither field set fall through and a profile is still built.
            if (response.errors.password != null) {
                throw new SquarespaceAuthException(SquarespaceAuthException.Type.PASSWORD);
            } else if (response.errors.email != null) {
                throw new SquarespaceAuthException(SquarespaceAuthException.Type.EMAIL);
            }
        }
        Profile profile = new Profile(response.account, null);
        // authToken is a static field of Profile, so the token is shared across the process and
        // each login overwrites it.
        Profile.authToken = response.secureauthtoken;
        return profile;
    }

    /**
     * Returns the server's exception code; 0 means the code was accepted.
     */
    public int twoFactor(String email, String authCode) throws SquarespaceAuthException {
        TwoFactorResponse response = oauthApi().twoFactor(new TwoFactorRequest(email, authCode));
        // A null reply and a reply without exceptionCode both read as 0; the Integer is unboxed
        // only after the null check.
        return response != null && response.exceptionCode != null ? response.exceptionCode : 0;
    }

    /**
     * Asks for a sign-up key, then creates the account with its first site.
     */
    public Profile signup(SignupParams params, String layoutIdentifier) throws JSONException {
        // The key request is sent with an empty string, and the key parsed from its reply goes
        // with the sign-up request, so these two calls must run in this order.
        String key = CoverPageResponseParser.parseSignupKey(json(oauthApi().getSignupKey("")));
        Response response = oauthApi().signup(CoverPageRequestBuilder.buildSignupRequest(layoutIdentifier,
                params.firstName, params.lastName, params.email, params.password), key);
        return CoverPageResponseParser.parseSignupResponse(json(response));
    }

    /**
     * Creates a new site for the signed-in account.
     */
    public Profile authenticatedSiteCreate(String authToken, String layoutIdentifier)
            throws SquarespaceAuthException, JSONException {
        // Unlike signup, this goes through the Requester to the OAUTH target, and the token is
        // passed both inside the call and as the Requester's token.
        JSONObject response = requester.execute(api -> api.authenticatedSignup(
                CoverPageRequestBuilder.buildAuthenticatedSignupRequest(layoutIdentifier), authToken),
                CoverPageApi.OAUTH, authToken);
        return CoverPageResponseParser.parseAuthenticatedSignupResponse(response);
    }

    public boolean recoverPassword(String email) throws JSONException {
        Response response = oauthApi().recoverPassword(CoverPageRequestBuilder.buildRecoverPasswordRequest(email));
        return CoverPageResponseParser.parsePasswordChangeSuccess(json(response));
    }

    /**
     * The account's sites, whatever its role on them.
     */
    public List<Site> getSites(String authToken, String accountId) throws SquarespaceAuthException, JSONException {
        // Collects the number of every WebsiteRole and joins them with commas, so roles 1, 2 and 3
        // become "1,2,3" and a single request covers all roles.
        List<String> roles = new ArrayList<>();
        for (WebsiteRole role : WebsiteRole.values()) {
            roles.add(Integer.toString(role.getRole()));
        }
        String role = TextUtils.join(",", roles);
        JSONObject response = requester.execute(api -> api.sitesForRoles(accountId, role), CoverPageApi.OAUTH, authToken);
        return CoverPageResponseParser.parseSites(response);
    }

    // Cover pages

    /**
     * Each cover page of the site, with its slide summary and, when its gallery has one, its image.
     */
    public List<CoverPage> getCoverPages(Site site, String authToken) throws SquarespaceAuthException {
        // A JSONException from any parse below is wrapped in a RuntimeException, so this method
        // declares only SquarespaceAuthException.
        try {
            JSONObject collections = requester.execute(CoverPageApi::getCoverPages, site.identifier, authToken);
            List<CoverPage> coverPages = CoverPageResponseParser.parseCoverPages(site, collections);
            for (CoverPage coverPage : coverPages) {
                // Requests run one after another: one for the collections, one summary per page
                // and at most one gallery per page, so n pages cost between n+1 and 2n+1 requests.
                JSONObject summary = requester.execute(api -> api.getSlideSummary(coverPage.getId()),
                        site.identifier, authToken);
                CoverPageResponseParser.parseAndSetCoverPageData(summary, coverPage);

                // The gallery lookup reads the page's slices only after the summary parse has set
                // the page's data; a null from Lists.find means the page has no gallery slice.
                Slice gallery = Lists.find(coverPage.getSlices(), Slice.byType(SliceType.GALLERY));
                // A GALLERY slice's content is read as GallerySliceContent to get its collection
                // id.
                String galleryId = gallery == null ? null : ((GallerySliceContent) gallery.sliceContent).contentCollectionId;
                // Both a null and an empty collection id skip the image request.
                if (!TextUtils.isEmpty(galleryId)) {
                    JSONObject items = requester.execute(api -> api.getContentItems(galleryId), site.identifier, authToken);
                    CoverPageResponseParser.parseAndSetCoverImage(items, coverPage);
                }
            }
            return coverPages;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public SlideSummary pullSlideSummary(String identifier, String authToken, String coverPageId)
            throws SquarespaceAuthException, JSONException {
        JSONObject response = requester.execute(api -> api.getSlideSummary(coverPageId), identifier, authToken);
        return CoverPageResponseParser.parseSlideSummary(response);
    }

    /**
     * Puts the summary to its cover page's collection and returns the server's summary.
     */
    public SlideSummary pushSlideSummary(String identifier, String authToken, SlideSummary summary)
            throws SquarespaceAuthException, JSONException {
        TypedInput body = CoverPageRequestBuilder.buildSlideSummaryRequest(summary);
        JSONObject response = requester.execute(api -> api.pushSlideSummary(summary.slide.collectionId, body),
                identifier, authToken);
        return CoverPageResponseParser.parseSlideSummary(response);
    }

    // Images

    /**
     * Makes a new gallery and uploads the file into it; the server then processes the image in a
     * job.
     */
    public SaveImageResponse pushImage(String identifier, String authToken, String fileName, File file)
            throws SquarespaceAuthException, JSONException {
        // Creates a gallery named after the file; the other arguments are the same for every
        // upload.
        JSONObject gallery = requester.execute(api -> api.createGallery(fileName, fileName, 1, 0, 0, 0, 0, 1, 0, 0,
                GALLERY_TYPE_NAME, GALLERY_TYPE, 0, fileName, 0, "", ""), identifier, authToken);
        // The new gallery's id is both the collection the upload goes into and an argument to the
        // reply parser, so the upload cannot start before this reply is in.
        String collectionId = gallery.getString("id");

        // Picked from the file extension, with image/jpeg as the fallback.
        String mimeType = mimeType(fileName);
        BufferedNamedTypedArray data = new BufferedNamedTypedArray(mimeType, file, fileName);
        // The size is sent as an int, narrowed from the long that File.length returns.
        JSONObject response = requester.execute(api -> api.uploadImage(collectionId, mimeType, true, 0,
                collectionId, fileName, (int) file.length(), data), identifier, authToken);
        return CoverPageResponseParser.parsePushImageReponse(collectionId, response);
    }

    /**
     * The status of the image job; the server answers it as an array.
     */
    public JobStatus checkImageJob(String identifier, String authToken, String jobId)
            throws SquarespaceAuthException, JSONException {
        // executeRaw returns the reply wrapper, and the parser reads its jsonArray field.
        return CoverPageResponseParser.parseImageJobResponse(
                requester.executeRaw(api -> api.getJobProgress(jobId), identifier, authToken).jsonArray);
    }

    // Sites

    public String createTemporaryContentItemUrl(String identifier, String authToken, String coverPageId)
            throws SquarespaceAuthException, JSONException {
        JSONObject response = requester.execute(api -> api.createTemporaryContentItemUrl(coverPageId, ""),
                identifier, authToken);
        return CoverPageResponseParser.parseCreateTemporaryUrlResponse(response);
    }

    /**
     * Renames the site, then redeems the login token of the reply on the new host. Returns the new
     * auth token; throws when the server refused the rename.
     */
    public String updateSiteIdentifier(String identifier, String authToken, String newIdentifier)
            throws SquarespaceAuthException, JSONException {
        // Fetches the whole site object so that the update sends it back with only its identifier
        // changed.
        JSONObject site = requester.execute(CoverPageApi::getSite, identifier, authToken);
        site.put("identifier", newIdentifier);
        // Still addressed to the old identifier, because the site only takes the new one once this
        // call succeeds.
        JSONObject response = requester.execute(api -> api.setSite(RetrofitUtils.asInput(site)), identifier, authToken);
        String loginToken = CoverPageResponseParser.parseUpdateSiteIdentifierResponse(response);
        // A null login token from the parser means the rename was refused, and the whole reply
        // goes into the exception message.
        if (loginToken == null) {
            throw new RuntimeException("site rename refused: " + response);
        }
        // Sent to the new identifier with the old auth token, and the parser pulls the new token
        // from the reply.
        JSONObject login = requester.execute(api -> api.tokenLogin(loginToken), newIdentifier, authToken);
        return CoverPageResponseParser.parseTokenLoginResponse(login);
    }

    public boolean deleteSite(String identifier, String authToken) throws SquarespaceAuthException, JSONException {
        // The delete body takes no arguments, so only the identifier target picks the site to
        // delete.
        JSONObject response = requester.execute(api -> api.deleteSite(CoverPageRequestBuilder.buildDeleteSiteRequest()),
                identifier, authToken);
        return CoverPageResponseParser.parseDeletionSuccess(response);
    }

    // Social accounts

    public List<SocialAccount> getSocialAccounts(List<Site> sites, String authToken)
            throws SquarespaceAuthException, JSONException {
        // Accounts from every site are gathered into one flat list in site order. An empty sites
        // list returns an empty list without any request, and a failure on any site throws,
        // dropping what was gathered so far.
        List<SocialAccount> accounts = new ArrayList<>();
        for (Site site : sites) {
            JSONObject response = requester.execute(CoverPageApi::getSocialAccounts, site.identifier, authToken);
            accounts.addAll(CoverPageResponseParser.parseGetSocialAccountsResponse(response));
        }
        return accounts;
    }

    public boolean deleteSocialAccount(String identifier, String authToken, String accountId)
            throws SquarespaceAuthException, JSONException {
        JSONObject response = requester.execute(api -> api.deleteSocialAccount(accountId), identifier, authToken);
        return CoverPageResponseParser.parseDeleteConnectedAccountResponse(response);
    }

    private CoverPageApi oauthApi() {
        // Fetched from the retrofitter for each account call, so signup asks for it twice.
        return retrofitter.api(CoverPageApi.OAUTH, CoverPageApi.class);
    }

    private static String mimeType(String fileName) {
        // photo.png gives image/png; an unknown or missing extension gives null, which the next
        // line replaces with the fallback.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(fileName));
        return type == null ? "image/jpeg" : type;
    }

    /**
     * Reads the whole raw reply body as UTF-8 and parses it as one JSON object; an IOException
     * while reading becomes a RuntimeException, while malformed JSON stays a JSONException.
     */
    private static JSONObject json(Response response) throws JSONException {
        try {
            return new JSONObject(IoUtils.asString(response.getBody().in()));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
