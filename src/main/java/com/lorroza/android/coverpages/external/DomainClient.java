package com.lorroza.android.coverpages.external;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.business.DomainContact;
import com.lorroza.android.coverpages.business.json.EmailVerificationStatusJsonJuggler;
import com.lorroza.android.coverpages.external.model.Domain;
import com.lorroza.android.coverpages.external.model.DomainJobResult;
import com.lorroza.android.coverpages.external.model.DomainOffering;
import com.lorroza.android.coverpages.external.model.EmailVerificationStatus;
import com.lorroza.android.coverpages.external.model.ManagedDomain;
import com.lorroza.android.squarespaceapi.Requester;
import com.lorroza.android.squarespaceapi.Retrofitter;
import com.lorroza.android.squarespaceapi.SquarespaceAuthException;
import com.lorroza.android.squarespaceapi.model.PageResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.mime.TypedInput;

/**
 * Thin wrapper over CoverPageApi: each method builds an authenticated call, runs it through the
 * shared requester and parses the JSON reply. Auth and JSON failures reach the caller, except in
 * getDomainDiscountStatus.
 */
public class DomainClient {

    private static final Logger LOG = new Logger(DomainClient.class);
    private final Retrofitter retrofitter;
    private final Requester<CoverPageApi> requester;

    public DomainClient(Retrofitter retrofitter) {
        this.retrofitter = retrofitter;
        // The requester is built once here and reused by every method, so all calls go through the
        // same Retrofitter.
        this.requester = new Requester<>(retrofitter, CoverPageApi.class);
    }

    /**
     * Search Domains
     *
     * @param identifierToken Identifier of the logged in user.
     * @param authToken       Auth token value.
     * @param query           The string to search for.
     * @param rows            The number of rows to return for use in pagination.
     * @param start           The index of which row to start pagination at.
     */
    public PageResponse<Domain> searchDomains(
            final String identifierToken,
            final String authToken,
            final String query,
            final int rows,
            final int start
    ) throws SquarespaceAuthException, JSONException {

        // Only query, rows and start vary between searches; the "id" and 1 arguments are the same
        // for every search.
        Requester.AuthenticatedCall<CoverPageApi> call =
                api -> api.searchDomains(query, rows, "id", 1, start);

        JSONObject jResponse = requester.execute(call, identifierToken, authToken);
        LOG.debug("billing response: " + jResponse);
        return CoverPageResponseParser.parseDomainsResponse(jResponse);
    }

    /**
     * POST domain contact.
     * @param identifierToken Identifier of the logged in user.
     * @param authToken Auth token value.
     * @param contactParams The domain contact to send.
     *
     * @return the domain contact parsed from the response.
     */
    public DomainContact setDomainContact(
            final String identifierToken,
            final String authToken,
            final DomainContact contactParams) throws SquarespaceAuthException, JSONException {

        // The request body is built before the call, so the lambda only captures it, and a failure
        // while building it happens before any request is sent.
        TypedInput params = CoverPageRequestBuilder.buildDomainContactRequest(contactParams);

        Requester.AuthenticatedCall<CoverPageApi> call =
                api -> api.setDomainContact(params);

        JSONObject jResponse = requester.execute(call, identifierToken, authToken);
        LOG.debug("Domain contact response: " + jResponse);
        return CoverPageResponseParser.parseDomainContactResponse(jResponse);
    }

    /**
     * Kicks off the job for adding the domain to the user's account.
     * @param identifierToken Identifier of the logged in user.
     * @param authToken Auth token value.
     * @param domainContactId id of the domain contact.
     * @param domain to start a job for purchasing.
     *
     * @return The job id for the started job.
     */

    public String startDomainJob(
            final String identifierToken,
            final String authToken,
            final String domainContactId,
            final Domain domain) throws JSONException, SquarespaceAuthException {

        // Same order as setDomainContact: the body is built first, then captured by the call.
        TypedInput params = CoverPageRequestBuilder.buildStartDomainJobRequest(domainContactId, domain);

        Requester.AuthenticatedCall<CoverPageApi> call =
                api -> api.startDomainJob(params);

        JSONObject jResponse = requester.execute(call, identifierToken, authToken);
        // The returned job id is what checkJobStatus expects for polling this job.
        return CoverPageResponseParser.startDomainJobResponse(jResponse);
    }

        /**
         * Polls to find the status of the domain job.
         * @param identifierToken Identifier of the logged in user.
         * @param authToken Auth token value.
         * @param jobId ID for the job we are polling for.
         *
         * @return DomainJobResult parsed from the response.
         */
        public DomainJobResult checkJobStatus(
                final String identifierToken,
                final String authToken,
                final String jobId
        ) throws SquarespaceAuthException, JSONException {

            // Each call makes a single request; repeated polling is up to the caller.
            Requester.AuthenticatedCall<CoverPageApi> call =
                    api -> api.checkDomainJob(jobId);

            JSONObject jResponse = requester.execute(call, identifierToken, authToken);
            return CoverPageResponseParser.parsecheckJobResponse(jResponse);
    }

    /**
     * Gets available domain offerings
     *
     * @param identifierToken Identifier of the logged in user.
     * @param authToken       Auth token value.
     *
     * @return List of DomainOffering
     */
    public List<DomainOffering> getDomainOfferings(final String identifierToken, final String authToken)
            throws SquarespaceAuthException, JSONException {

        Requester.AuthenticatedCall<CoverPageApi> call =
                api -> api.getDomainProducts();

        JSONObject jResponse = requester.execute(call, identifierToken, authToken);
        return CoverPageResponseParser.parseDomainOfferings(jResponse);
    }

    /**
     * Gets purchased domains list
     *
     * @param identifierToken Identifier of the logged in user.
     * @param authToken       Auth token value.
     *
     * @return list of managed domains
     */
    public List<ManagedDomain> getPurchasedDomains(final String identifierToken, final String authToken)
            throws SquarespaceAuthException, JSONException {

        Requester.AuthenticatedCall<CoverPageApi> call =
                api -> api.getPurchasedDomains();

        JSONObject jResponse = requester.execute(call, identifierToken, authToken);
        return CoverPageResponseParser.parsePurchasedDomainsResponse(jResponse);
    }

    /**
     * Returns if domain discount status is active
     *
     * @param identifierToken Identifier of the logged in user.
     * @param authToken       Auth token value.
     *
     * @return true if discount is active.
     */
    public boolean getDomainDiscountStatus(final String identifierToken, final String authToken) {
        // Unlike the other methods, this one declares no checked exceptions.
        try {
            Requester.AuthenticatedCall<CoverPageApi> call =
                    api -> api.getDomainDiscountStatus();

            JSONObject jResponse = requester.execute(call, identifierToken, authToken);
            return CoverPageResponseParser.parseDomainDiscountStatus(jResponse);
        } catch (Exception e) {
            // Every failure, auth and JSON errors included, is rethrown unchecked with the
            // original as its cause.
            throw new RuntimeException(e);
        }
    }

    /**
     * Updates the specified domain on the server.
     *
     * @param identifierToken Identifier of the logged in user.
     * @param authToken Auth token value.
     * @param newDomain - the new Domain whose params will be sent to the server.
     */
    public void updateDomain(
            final String identifierToken,
            final String authToken,
            final ManagedDomain newDomain
    ) throws JSONException, SquarespaceAuthException {

        // The body comes from newDomain and its id goes in the request, so newDomain must not be
        // null.
        TypedInput body = CoverPageRequestBuilder.buildPurchasedDomainRequest(newDomain);
        Requester.AuthenticatedCall<CoverPageApi> call =
                (api) -> api.updateDomain(body, newDomain.id);
        // The response is ignored; the only sign of success is that no exception is thrown.
        requester.execute(call, identifierToken, authToken);
    }

    /**
     * Fetches the status of the current verification process.
     *
     * @param identifierToken Identifier of the logged in user.
     * @param authToken Auth token value.
     * @param managedDomain the domain whose verification status is fetched.
     * @return the email verification status.
     */
    public EmailVerificationStatus getEmailVerificationStatus(
            final String identifierToken,
            final String authToken,
            ManagedDomain managedDomain
    ) throws SquarespaceAuthException, JSONException {
        // managedDomain.id is read only when the call runs, so a null domain fails inside the
        // requester.
        Requester.AuthenticatedCall<CoverPageApi> call =
                (api) -> api.getEmailVerificationStatus(managedDomain.id);
        final JSONObject json = requester.execute(call, identifierToken, authToken);
        // This reply is parsed by EmailVerificationStatusJsonJuggler rather than
        // CoverPageResponseParser.
        return EmailVerificationStatusJsonJuggler.fromJson(json);
    }

    /**
     * Cancel the domain with specified id.
     *
     * @param identifierToken Identifier of the logged in user.
     * @param authToken Auth token value.
     * @param domainId Id of the domain that is being canceled.
     */

    public void cancelDomain(
            final String identifierToken,
            final String authToken,
            final String domainId)
            throws SquarespaceAuthException {

        // Only SquarespaceAuthException is declared, and the response body is not read.
        Requester.AuthenticatedCall<CoverPageApi> call =
                api -> api.cancelDomain(domainId);

        requester.execute(call, identifierToken, authToken);
    }
}
