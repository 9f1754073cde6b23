/*
 * init ignores the application and does nothing. createOkClient returns a newly built default
 * Retrofit OkClient on each call.
 */
package com.lorroza.android.coverpages.util;

import com.lorroza.android.coverpages.CoverPagesApplication;

import retrofit.client.OkClient;

public class StethoUtils {

    public static void init(CoverPagesApplication coverPagesApplication) {}

    public static OkClient createOkClient() {
        return new OkClient();
    }
}
