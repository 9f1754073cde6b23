/*
 * Declares the Retrofit endpoints of the site's HTTP API as one interface that a Requester turns
 * into live calls. Each method's annotation fixes the verb and path. @Path values are substituted
 * into the path, @Query values are appended to the URL, and @Field values form a URL-encoded body
 * under @FormUrlEncoded. @Part values become separate multipart sections, and @Header sets a
 * request header. Most calls return the raw Response for callers to parse. Login and two-factor
 * return typed models converted from the body. Several groups work as start-then-poll pairs, such
 * as the domain batch workers and site purchase requests, where the id from the first response
 * feeds the second call.
 */
package com.lorroza.android.coverpages.external;

import com.lorroza.android.coverpages.external.model.LoginResponse;
import com.lorroza.android.coverpages.external.model.TwoFactorRequest;
import com.lorroza.android.coverpages.util.BufferedNamedTypedArray;
import com.lorroza.android.squarespaceapi.SquarespaceAuthException;
import com.lorroza.android.coverpages.external.model.TwoFactorResponse;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedInput;

interface CoverPageApi {

    /**
     * Matches the "/api/2" prefix that every annotation path below spells out in full.
     */
    public static final String BASE_PATH = "/api/2";
    public static final String OAUTH = "oauth";

    // DOMAINS

    @GET("/api/2/domain-contacts")
    Response getDomainContact() throws SquarespaceAuthException;

    /**
     * The websiteId is placed directly into the path, so it must be a bare id with no slashes.
     */
    @GET("/api/2/rest/domains/{websiteId}/link-status")
    Response getDomainStatus(@Path("websiteId") String websiteId) throws SquarespaceAuthException;

    @GET("/api/2/rest/domains/{id}/email-verification-status")
    Response getEmailVerificationStatus(@Path("id") String id) throws SquarespaceAuthException;

    /**
     * Progress is looked up by a query parameter, not by a path segment like the other job-style
     * calls.
     */
    @GET("/api/2/rest/jobs")
    Response getJobProgress(@Query("id") String id) throws SquarespaceAuthException;

    @GET("/api/2/billing/available-plans/product-types/domain/current")
    Response getDomainProducts() throws SquarespaceAuthException;

    @GET("/api/2/rest/domains")
    Response getPurchasedDomains () throws SquarespaceAuthException;

    /**
     * Paging is offset-based: offset 20 with limit 10 asks for results 21 to 30. The order
     * direction travels as an int.
     */
    @GET("/api/2/domain-listings")
    Response searchDomains(
            @Query("name") String name,
            @Query("limit") int limit,
            @Query("orderBy") String order,
            @Query("orderDirection") int orderDirection,
            @Query("offset") int offset) throws SquarespaceAuthException;

    @POST("/api/2/domain-contacts")
    Response setDomainContact(@Body TypedInput domainContact) throws SquarespaceAuthException;

    /**
     * Form-encoded, so the domain goes in the request body as primaryDomain=<domain> and not as
     * JSON.
     */
    @PUT("/api/2/rest/websites/primary-domain")
    @FormUrlEncoded
    Response setPrimaryDomain(@Field("primaryDomain") String domain) throws SquarespaceAuthException;

    @DELETE("/api/2/rest/domains/{domainId}")
    Response cancelDomain(@Path("domainId") String domainId);

    /**
     * Two calls can share one path because the HTTP verb differs: DELETE on this path cancels the
     * domain and PUT replaces it with the JSON body.
     */
    @PUT("/api/2/rest/domains/{domainId}")
    Response updateDomain(@Body TypedInput body, @Path("domainId") String domainId);

    // AUTHENTICATION

    @FormUrlEncoded
    @POST("/api/2/auth/Login")
    LoginResponse login(@Field("email") String email, @Field("password") String password, @Field("isClient") boolean isClient) throws SquarespaceAuthException;

    /**
     * Takes a typed request model as the body and returns a typed response, unlike most calls
     * here, which pass prebuilt TypedInput.
     */
    @POST("/api/2/auth/two-factor")
    TwoFactorResponse twoFactor(@Body TwoFactorRequest request) throws SquarespaceAuthException;

    /**
     * Signs in with a one-time login token in the query instead of email and password.
     */
    @GET("/api/2/auth/TokenLogin")
    Response tokenLogin(@Query("loginToken") String loginToken) throws SquarespaceAuthException;

    @POST("/api/2/auth/password-reset/email")
    Response recoverPassword(@Body TypedInput recover);

    /**
     * The string body is passed to the converter as-is; the endpoint is reached by POST with
     * whatever that parameter holds.
     */
    @POST("/api/2/auth/SignupKey")
    Response getSignupKey(@Body String ignored);

    // GENERIC

    @POST("/api/2/galleries/{galleryId}/images")
    @Multipart
    Response uploadImage(@Path("galleryId") String galleryId,
                         @Part("contentType") String contentType,
                         @Part("process") boolean process,
                         @Part("index") int index,
                         @Part("collectionId") String collectionId,
                         @Part("fileName") String fileName,
                         @Part("fileSize") int fileSize,
                         @Part("Filedata") BufferedNamedTypedArray byteArray)
            throws SquarespaceAuthException;
    
    /**
     * Deletes by account identifier; the same social accounts are listed by getSocialAccounts.
     */
    @DELETE("/api/2/rest/social-accounts/{id}")
    Response deleteSocialAccount(@Path("id") String accountIdentifier) throws SquarespaceAuthException;

    // SITE

    @POST("/api/2/signups/cover-page-sites")
    Response signup(@Body TypedInput requestBody, @Header("X-Key") String key);

    @POST("/api/2/signups/cover-page-sites/authenticated")
    Response authenticatedSignup(@Body TypedInput body, @Header("Authorization") String siteKey) throws SquarespaceAuthException;

    @GET("/api/2/rest/websites/{websiteId}")
    Response getWebsite (@Path("websiteId") String websiteId) throws SquarespaceAuthException;

    /**
     * The type filter is fixed in the path, so no caller can ask this method for another
     * collection type.
     */
    @GET("/api/2/content-collections?type=8")
    Response getCoverPages () throws SquarespaceAuthException;

    @GET("/api/2/content-collections/{collectionId}/content-items")
    Response getContentItems (@Path("collectionId") String collectionId) throws SquarespaceAuthException;

    /**
     * All collection settings travel as query parameters, and the flags are ints, so a flag set to
     * 1 is sent as "1". The JSON body is sent in addition to them.
     */
    @POST("/api/2/commondata/SaveCollection")
    Response createGallery(@Query("title") String title,
                           @Query("navigationTitle") String navigationTitle,
                           @Query("enabled") int enabled,
                           @Query("deleted") int deleted,
                           @Query("folder") int folder,
                           @Query("isDemoCollection") int isDemoCollection,
                           @Query("itemCountExceeded") int itemCountExceeded,
                           @Query("isEmpty") int isEmpty,
                           @Query("localItemCount") int localItemCount,
                           @Query("maxItemCount") int maxItemCount,
                           @Query("typeName") String typeName,
                           @Query("type") int type,
                           @Query("ordering") int ordering,
                           @Query("urlId") String urlId,
                           @Query("itemLimit") int itemLimit,
                           @Query("regionName") String regionName,
                           @Body String jsonBody)
            throws SquarespaceAuthException;

    /**
     * The items to remove go in the query string, and the body carries a separate payload string.
     */
    @POST("/api/2/commondata/RemoveItems")
    Response removeItem(@Query("items") String items, @Body String payload) throws SquarespaceAuthException;

    @POST("/api/2/content-collections/{collectionId}/temporary-url")
    Response createTemporaryContentItemUrl(@Path("collectionId") String collectionId, @Body String payload) throws SquarespaceAuthException;

    /**
     * The fixed slideType query is part of the path, and the same holds for getTweaks. Both read
     * from the collection named by itemId.
     */
    @GET("/api/2/content-collections/{itemId}/slide-summary?slideType=1")
    Response getSlideSummary(@Path("itemId") String itemId) throws SquarespaceAuthException;

    /**
     * Writes back the summary read by getSlideSummary. Its body holds slices, tweaks and slide
     * together as one JSON object.
     */
    @PUT("/api/2/content-collections/{collectionId}/slide-summary")
    Response pushSlideSummary(@Path("collectionId") String itemId, @Body TypedInput body) throws SquarespaceAuthException;

    @GET("/api/2/content-collections/{itemId}/slide-tweaks?slideType=1")
    Response getTweaks(@Path("itemId") String itemId) throws SquarespaceAuthException;

    @GET("/api/2/domain-discount-status")
    Response getDomainDiscountStatus() throws SquarespaceAuthException;

    // NON-OAUTH

    @FormUrlEncoded
    @POST("/api/2/config/CreateNonOAuthAccount")
    Response createEmailAccount(
            @Query("crumb") String crumb,
            @Field("service") int service,
            @Field("username") String email
    ) throws SquarespaceAuthException;

    /**
     * Same endpoint as createEmailAccount. It differs only in sending a profileUrl field as well,
     * with the username carrying the Vine name.
     */
    @FormUrlEncoded
    @POST("/api/2/config/CreateNonOAuthAccount")
    Response createVineAccount(
            @Query("crumb") String crumb,
            @Field("service") int service,
            @Field("profileUrl") String url,
            @Field("username") String vineName
    ) throws SquarespaceAuthException;

    // USER

    @GET("/api/2/rest/websites/mine")
    Response getSite() throws SquarespaceAuthException;

    @GET("/api/2/rest/social-accounts")
    Response getSocialAccounts() throws SquarespaceAuthException;

    @PUT("/api/2/rest/websites/mine")
    Response setSite(@Body TypedInput site) throws SquarespaceAuthException;

    /**
     * Lists the websites where the given member account holds the given role.
     */
    @GET("/api/2/member-accounts/{memberAccountId}/websites")
    Response sitesForRoles(@Path("memberAccountId") String memberAccountId, @Query("role") String role) throws SquarespaceAuthException;

    // CUSTOMER BILLING

    @GET("/api/2/billing/customer")
    Response getCustomerBillingInfo() throws SquarespaceAuthException;

    @PUT("/api/2/billing/customer")
    Response updateCustomerBillingInfo(@Body TypedInput request) throws SquarespaceAuthException;

    // CUSTOMER SUBSCRIPTION

    @GET("/api/2/billing/subscriptions")
    Response getAllSubscriptions() throws SquarespaceAuthException;

    /**
     * Same path as getAllSubscriptions, narrowed by a type query parameter.
     */
    @GET("/api/2/billing/subscriptions")
    Response getSubscriptions(@Query("type") String type) throws SquarespaceAuthException;

    /**
     * The body goes first and the path id second. Retrofit binds by annotation, not by position,
     * so the order here does not affect the URL.
     */
    @PUT("/api/2/billing/subscriptions/{subscriptionId}")
    Response updateCustomerSubscription(@Body TypedInput request, @Path("subscriptionId") String id) throws SquarespaceAuthException;

    @DELETE("/api/2/billing/subscriptions/{subscriptionId}")
    Response cancelSubscription(@Path("subscriptionId") String id) throws SquarespaceAuthException;

    // CUSTOMER BILLING
    @GET("/api/2/billing/summary")
    Response getBillingSummary() throws SquarespaceAuthException;

    /**
     * Removal is a POST to a billing endpoint with a JSON body, not a DELETE on the website.
     */
    @POST("/api/2/billing/RemoveAccount")
    Response deleteSite(@Body TypedInput request) throws SquarespaceAuthException;

    @GET("/api/2/billing/subscriptions/{subscriptionId}/cancellation-preview")
    Response getCancellationPreview(@Path("subscriptionId") String subscriptionId) throws SquarespaceAuthException;

    // MEMBERS

    @GET("/api/2/member-accounts/{accountId}")
    Response getAccount(@Path("accountId") String accountId) throws SquarespaceAuthException;

    // GENERIC

    @GET("/api/2/billing/tax-status/preview")
    Response checkVatStatus(@Query("userProvidedCountryCode") String userProvidedCountryCode,
                            @Query("creditCardCountryCode") String creditCardCountryCode,
                            @Query("businessName") String businessName,
                            @Query("vatNumber") String vatNumber) throws SquarespaceAuthException;

    /**
     * Starts a domain batch job; the job id from the response is what checkDomainJob polls.
     */
    @POST("/api/2/domain-batch-workers")
    Response startDomainJob(@Body TypedInput request) throws SquarespaceAuthException;

    @GET("/api/2/domain-batch-workers/{jobId}")
    Response checkDomainJob(@Path("jobId") String jobId) throws SquarespaceAuthException;

    /**
     * Starts a site purchase request; its id from the response is passed to pollSitePurchaseJob.
     */
    @POST("/api/2/billing/subscription-requests/website")
    Response startSitePurchaseJob(@Body TypedInput request);

    @GET("/api/2/billing/subscription-requests/{id}")
    Response pollSitePurchaseJob(@Path("id") String id) throws SquarespaceAuthException;

    /**
     * Both path segments are required: a null for either leaves the URL unbuildable.
     */
    @GET("/api/2/billing/available-plans/product-types/{productType}/product-lines/{productLine}/applicable")
    Response getApplicableProducts(@Path("productType") String productType,
                                   @Path("productLine") String productLine) throws SquarespaceAuthException;

}
