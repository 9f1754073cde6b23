/*
 * Holds paging settings as public mutable fields. The three factories differ only in direction and
 * start value, and RequestUtils.newPageParams turns them into query parameters.
 */
package com.lorroza.android.squarespaceapi;

import com.lorroza.android.squarespaceapi.model.SortField;

/**
 * Used to configure and navigate pages of items from the Squarespace retrieval API.
 */
public class RangePager {

    public int limit;
    /**
     * Cursor value to page from. It is null on the first page, where it is sent as a parameter
     * with a null value.
     */
    public String start;
    public SortField sort;
    public boolean ascending;
    public boolean forward;

    public static RangePager firstPage(int limit, SortField sort, boolean ascending) {
        return new RangePager(limit, sort, ascending, true, null);
    }

    public static RangePager nextPage(int limit, SortField sort, boolean ascending, String nextValue) {
        return new RangePager(limit, sort, ascending, true, nextValue);
    }

    /**
     * Only factory that sets forward to false, so the request asks for the page before
     * previousValue.
     */
    public static RangePager previousPage(int limit, SortField sort, boolean ascending, String previousValue) {
        return new RangePager(limit, sort, ascending, false, previousValue);
    }

    private RangePager(int limit, SortField sort, boolean ascending, boolean forward, String nextValue) {
        this.limit = limit;
        this.sort = sort;
        this.ascending = ascending;
        this.forward = forward;
        this.start = nextValue;
    }
}
