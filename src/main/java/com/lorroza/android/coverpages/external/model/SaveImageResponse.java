/*
 * Holds three string identifiers, for a collection, an item and a job, all final and fixed by the
 * constructor.
 */
package com.lorroza.android.coverpages.external.model;

public class SaveImageResponse {

    public final String collectionId;

    public final String itemId;

    public final String jobId;

    public SaveImageResponse(String collectionId, String itemId, String jobId) {
        this.collectionId = collectionId;
        this.itemId = itemId;
        this.jobId = jobId;
    }

}
