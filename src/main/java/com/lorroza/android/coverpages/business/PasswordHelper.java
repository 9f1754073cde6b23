/*
 * Starts a password recovery request on the IO scheduler and reports the outcome to a listener on
 * the Android main thread.
 */
package com.lorroza.android.coverpages.business;

import com.lorroza.android.coverpages.external.CoverPageClient;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PasswordHelper {
    private final CoverPageClient coverPageClient;
    private final PasswordRecoveryListener listener;

    public PasswordHelper(final CoverPageClient coverPageClient, final PasswordRecoveryListener listener) {
        this.coverPageClient = coverPageClient;
        this.listener = listener;
    }

    public void onRecoverPasswordRequest(String email) {
        recoverPassword(email);
    }

    private void recoverPassword(String email) {
        // The subscription starts immediately and is not kept. The Boolean from the client is
        // ignored: onPasswordRecoverSuccess fires for any returned value, and only an exception
        // reaches onPasswordRecoverError.
        observableRecoverPassword(email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((b) -> listener.onPasswordRecoverSuccess(), listener::onPasswordRecoverError);
    }

    /**
     * Deferred: the client call happens only when the Observable is subscribed.
     */
    private Observable<Boolean> observableRecoverPassword(String email) {
        return Observable.fromCallable(() -> coverPageClient.recoverPassword(email));
    }

    public interface PasswordRecoveryListener {
        void onPasswordRecoverSuccess();
        void onPasswordRecoverError(Throwable throwable);
    }
}
