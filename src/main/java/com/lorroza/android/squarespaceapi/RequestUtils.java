/*
 * Static helpers that build NameValuePair request parameters, converting each value with
 * String.valueOf and keeping null as null.
 */
package com.lorroza.android.squarespaceapi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RequestUtils {

    private RequestUtils() {
    }

    /**
     * Produces five parameters in a fixed order. Ascending sends orderDirection 1, otherwise 2.
     * Forward sends pageAction 2, otherwise 1. Sort must be non-null, and the returned list is
     * fixed-size.
     */
    public static List<NameValuePair> newPageParams(RangePager r) {
        return Arrays.asList(
                newParam("limit", r.limit),
                newParam("orderBy", r.sort.getName()),
                newParam("orderDirection", r.ascending ? "1" : "2"),
                newParam("pageAction", r.forward ? "2" : "1"),
                newParam("start", r.start)
        );
    }

    public static List<NameValuePair> newParams(String name, Object value) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(newParam(name, value));
        return params;
    }

    public static NameValuePair newParam(String name, Object value) {
        return new NameValuePair(name, value == null ? null : String.valueOf(value));
    }
}
