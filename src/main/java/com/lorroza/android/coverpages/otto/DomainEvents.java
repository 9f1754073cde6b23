/*
 * Bus event payloads for domain search, billing and domain jobs. Search has a request event, a
 * results event and a failure event, and the domain job has a request event and a finished event.
 * Each class holds final fields set once in its constructor.
 */
package com.lorroza.android.coverpages.otto;

import com.lorroza.android.coverpages.business.DomainSearchRequest;
import com.lorroza.android.coverpages.external.model.BillingInfo;
import com.lorroza.android.coverpages.external.model.Domain;
import com.lorroza.android.coverpages.external.model.DomainJobResult;
import com.lorroza.android.squarespaceapi.model.PageResponse;

public class DomainEvents {

  public static class RequestDomainSearchEvent {
    public final DomainSearchRequest request;
    public RequestDomainSearchEvent(DomainSearchRequest request) {
      this.request = request;
    }
  }
  /**
   * Carries the query string alongside the response, so subscribers can match results to the
   * search text.
   */
  public static class DomainSearchResultsEvent {
    public final String query;
    public final PageResponse<Domain> domainPageResponse;
    public DomainSearchResultsEvent(String query, PageResponse<Domain> domainPageResponse) {
      this.query = query;
      this.domainPageResponse = domainPageResponse;
    }
  }

  public static class DomainSearchFailedEvent {
    public final Throwable throwable;
    public DomainSearchFailedEvent(Throwable throwable) {
      this.throwable = throwable;
    }
  }

  public static class BillingUpdatedEvent {
    public final BillingInfo billingInfo;
    public BillingUpdatedEvent(BillingInfo billingInfo) {
      this.billingInfo = billingInfo;
    }
  }

  /**
   * Pairs the contact id with the domain, and both are stored as given, without null checks.
   */
  public static class RequestStartDomainJobEvent {
    public final String domainContactId;
    public final Domain domain;
    public RequestStartDomainJobEvent(String domainContactId, Domain domain) {
      this.domainContactId = domainContactId;
      this.domain = domain;
    }
  }

  public static class DomainJobFinishedEvent {
    public final DomainJobResult result;
    public DomainJobFinishedEvent(DomainJobResult result) {
      this.result = result;
    }
  }
}
