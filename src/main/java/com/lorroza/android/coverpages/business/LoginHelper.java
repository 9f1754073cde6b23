/*
 * Wraps the client's blocking login and two-factor calls in RxJava Singles that run on the IO
 * scheduler and deliver their result or error on the Android main thread.
 */
package com.lorroza.android.coverpages.business;

import com.lorroza.android.coverpages.db.model.Profile;
import com.lorroza.android.coverpages.external.CoverPageClient;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginHelper {
    private final CoverPageClient coverPageClient;

    public LoginHelper(CoverPageClient coverPageClient) {
        this.coverPageClient = coverPageClient;
    }

    /**
     * Nothing is sent until the Single is subscribed; an exception from the client arrives as
     * onError.
     */
    public Single<Profile> login(final String email, final String password) {
        return Single.fromCallable(() -> coverPageClient.login(email, password))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<Integer> onTwoFactorRequest(final String email, final String authCode) {
        return Single.fromCallable(() -> coverPageClient.twoFactor(email, authCode))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
