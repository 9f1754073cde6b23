/*
 * Bundles a managed domain with the job status and result code reported for it; all three are
 * fixed at construction, and only the status and code are public.
 */
package com.lorroza.android.coverpages.external.model;

public class DomainJobResult {
    public final AddDomainResultCode resultCode;
    public final JobStatus jobStatus;
    private final ManagedDomain managedDomain;

    public DomainJobResult(ManagedDomain managedDomain, JobStatus jobStatus, AddDomainResultCode resultCode) {
        this.managedDomain = managedDomain;
        this.jobStatus = jobStatus;
        this.resultCode = resultCode;
    }
}
