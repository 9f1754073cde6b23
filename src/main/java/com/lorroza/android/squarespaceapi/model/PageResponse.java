package com.lorroza.android.squarespaceapi.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of results and where the neighbouring pages start.
 */
public class PageResponse<T> {

    private final List<T> results = new ArrayList<>();
    private boolean hasNextPage;
    private boolean hasPreviousPage;
    private String nextPageStart;
    private String previousPageStart;

    /**
     * Never null, and mutable: parsers add the page's items to it.
     */
    public List<T> getResults() {
        return results;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public boolean isHasPreviousPage() {
        return hasPreviousPage;
    }

    public void setHasPreviousPage(boolean hasPreviousPage) {
        this.hasPreviousPage = hasPreviousPage;
    }

    public void setNextPageStart(String nextPageStart) {
        this.nextPageStart = nextPageStart;
    }

    public void setPreviousPageStart(String previousPageStart) {
        this.previousPageStart = previousPageStart;
    }
}
