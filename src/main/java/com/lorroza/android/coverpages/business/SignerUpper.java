/*
 * Wraps the client's blocking signup call in an RxJava Single, passing the default layout's
 * identifier.
 */
package com.lorroza.android.coverpages.business;

import com.lorroza.android.coverpages.Constants;
import com.lorroza.android.coverpages.db.model.Profile;
import com.lorroza.android.coverpages.external.CoverPageClient;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A helper class for doing the signup call off the main thread.
 */
public class SignerUpper {

    private final CoverPageClient coverPageClient;

    public SignerUpper(CoverPageClient coverPageClient) {
        this.coverPageClient = coverPageClient;
    }

    public Single<Profile> signup(final SignupParams signupParams) {
        // The call is deferred until subscription, runs on the IO scheduler, and delivers the
        // Profile or error on the Android main thread.
        return Single.fromCallable(() -> coverPageClient.signup(signupParams, Constants.DEFAULT_LAYOUT.identifier))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
