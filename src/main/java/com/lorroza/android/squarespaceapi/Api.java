/*
 * Declares the Retrofit endpoints of the versioned API, grouped into authentication and content
 * calls, and ApiProvider turns this interface into a working client for each base URL. Calls that
 * return Response hand the raw reply to their callers, which extract and parse the body
 * themselves. login and twoFactor are converted straight into typed responses.
 */
package com.lorroza.android.squarespaceapi;

import java.util.Map;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

interface Api {
  /**
   * Prefixed to every path below, so all endpoints sit under one version root.
   */
  String BASE_PATH = "/api/2";



  // AUTHENTICATION ENDPOINTS
  // ----------------------------------------------------------------------------------------------

  @FormUrlEncoded
  @POST(BASE_PATH + "/auth/Login")
  LoginResponse login(
      @Field("email") String email,
      @Field("password") String password,
      @Field("isClient") boolean isClient
  ) throws SquarespaceAuthException;

  /**
   * The request object is sent as the body and serialized by the adapter's converter, unlike
   * login, which is form-encoded.
   */
  @POST(BASE_PATH + "/auth/two-factor")
  TwoFactorResponse twoFactor(
          @Body AuthenticationClient.TwoFactorRequest twoFactorRequest
  ) throws SquarespaceAuthException;

  @GET(BASE_PATH + "/auth/CheckAuthentication")
  Response checkAuthentication();

  /**
   * memberAccountId is substituted into the path segment of the same name.
   */
  @GET(BASE_PATH + "/member-accounts/{memberAccountId}/editable-websites")
  Response sites(@Path("memberAccountId") String memberAccountId)
          throws SquarespaceAuthException;

  /**
   * role carries the comma-separated role numbers built by AuthenticationClient.getSitesForRoles.
   */
  @GET(BASE_PATH + "/member-accounts/{memberAccountId}/websites")
  Response sitesForRoles(
          @Path("memberAccountId") String memberAccountId,
          @Query("role") String role)
          throws SquarespaceAuthException;

  // CONTENT ENDPOINTS
  // ----------------------------------------------------------------------------------------------

  @FormUrlEncoded
  @POST(BASE_PATH + "/commondata/CopyCollection")
  Response copyCollection(
      @Field("collectionId") String collectionId,
      @Field("processPointedCollections") boolean processPointedCollections)
      throws SquarespaceAuthException;

  /**
   * Each entry in options becomes an extra query parameter.
   */
  @GET(BASE_PATH + "/content-collections/{collectionId}/content-items")
  Response getContentItems(@Path("collectionId") String collectionId,
      @QueryMap Map<String, String> options)
      throws SquarespaceAuthException;

  @GET(BASE_PATH + "/content-collections/{collectionId}/content-items/{contentItemId}")
  Response getContentItem(@Path("collectionId") String collectionId,
      @Path("contentItemId") String contentItemId)
      throws SquarespaceAuthException;

  @GET(BASE_PATH + "/content-collections/blogs")
  Response getBlogs() throws SquarespaceAuthException;

  /**
   * POST creates an item in the collection, while updateContentItem below uses PUT and addresses
   * an existing item by its id.
   */
  @POST(BASE_PATH + "/content-collections/{collectionId}/content-items")
  Response saveContentItem(@Path("collectionId") String collectionId, @Body TypedInput body)
      throws SquarespaceAuthException;

  @PUT(BASE_PATH + "/content-collections/{collectionId}/content-items/{contentItemId}")
  Response updateContentItem(
      @Path("collectionId") String collectionId,
      @Path("contentItemId") String contentItemId,
      @Body TypedInput body)
      throws SquarespaceAuthException;

  /**
   * The file goes in a multipart part named Filedata. Its type, size, target collection, an item
   * to replace and the process flag travel as query parameters.
   */
  @Multipart
  @POST(BASE_PATH + "/commondata/SaveMedia")
  Response saveMedia(
      @Part("Filedata") TypedOutput typedOutput,
      @Query("contentType") String contentType,
      @Query("fileSize") int fileSize,
      @Query("collectionId") String collectionId,
      @Query("replaceItemId") String replaceItemId,
      @Query("process") boolean process
  ) throws SquarespaceAuthException;
}
