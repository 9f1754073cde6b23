/*
 * Builds callbacks, listeners and SafeTask instances for asynchronous work. Plain Callbacks are
 * adapted into ErrorableListeners, either logging errors at debug level or ignoring both results
 * and errors, and these adapters are passed to the SafeTask constructors built by simpleTask and
 * simplePairTask. The listenOnUiThread overloads wrap a delegate so every notification is posted
 * to the main thread's Handler instead of running on the caller's thread.
 */
package com.lorroza.android.coverpages.util;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.Pair;

import com.lorroza.android.commons.thread.ErrorableListener;
import com.lorroza.android.commons.thread.SafeTask;
import com.lorroza.android.commons.util.Logger;

import java.util.concurrent.Callable;

/**
 * Helper methods from working with async work
 */
public class AsyncUtils {
    private final static Logger LOG = new Logger(AsyncUtils.class);


    /**
     * Wraps a superListener and a {@code callback} into a new Callback
     */

    public static <T> Callback<T> wrappedCallback(final Callback<T> superListener, final Callback<T> callback) {
        return new Callback<T>() {
            @Override
            public void run(T input) {
                // The super listener runs first; if it throws, the second callback is never
                // reached.
                superListener.run(input);
                callback.run(input);
            }
        };
    }

    /**
     * Returns a vanilla Callback wrapped into an ErrorableListener which will log an unhandled
     * exception as debug
     */
    public static <T> ErrorableListener<T> errorSquelchingListener(final Callback<T> callback) {
        return new ErrorableListener<T>() {
            @Override
            public void onSuccess(T output) {
                callback.run(output);
            }
            @Override
            public void onError(Exception e) {
                // The callback is not invoked on error, so callers get no signal beyond a debug
                // log line.
                LOG.debug("ErrorableListener threw an unhandled exception", e);
            }
        };
    }

    /**
     * Both methods do nothing, for callers that must supply a listener but want no notification.
     */
    public static <T>ErrorableListener<T> emptyListener() {
        return new ErrorableListener<T>() {
            @Override
            public void onSuccess(T t) {}
            @Override
            public void onError(Exception e) {}
        };
    }

    public static <T> Callback<T> emptyCallback() {
        return new Callback<T>() {
            @Override
            public void run(T input) {}
        };
    }

    public static <T> SafeTask<T> simpleTask(final Callable<T> doInBackground, Callback<T> onComplete) {
        // The task result goes to onComplete through errorSquelchingListener, so errors are only
        // logged at debug level.
        return new SafeTask<T>(errorSquelchingListener(onComplete)) {
            @Override
            protected T run() throws Exception {
                return doInBackground.call();
            }
        };
    }

    public static <E, T> SafeTask<Pair<E, T>> simplePairTask(final Callable<Pair<E, T>> doInBackground,
                                                             final DoubleCallback<E, T> onComplete) {
        return new SafeTask<Pair<E, T>>(errorSquelchingListener(new Callback<Pair<E, T>>() {
            @Override
            public void run(Pair<E, T> pair) {
                // Unpacks the pair so the callback receives its first and second values as
                // separate arguments.
                onComplete.run(pair.first, pair.second);
            }
        })) {
            @Override
            protected Pair<E, T> run() throws Exception {
                return doInBackground.call();
            }
        };
    }

    public static <Void> SafeTask<Void> simpleTask(final Runnable doInBackground) {
        // emptyListener discards both success and error, so this task gives its caller no result
        // and no error report.
        return new SafeTask<Void>(emptyListener()) {
            @Override
            protected Void run() throws Exception {
                doInBackground.run();
                return null;
            }
        };
    }

    /**
     * Returns an Errorable Listener which listens on the UI thread
     */
    public static <T> ErrorableListener<T> listenOnUiThread(final ErrorableListener<T> delegate) {
        // The Handler is bound to the main Looper when the wrapper is built, so the calling thread
        // needs no Looper of its own.
        final Handler handler = new Handler(Looper.getMainLooper());
        return new ErrorableListener<T>() {
            @Override
            public void onSuccess(final T t) {
                // Posting always defers delivery to a later main-thread message, even when the
                // notifier is already on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        delegate.onSuccess(t);
                    }
                });
            }

            @Override
            public void onError(final Exception e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        delegate.onError(e);
                    }
                });
            }
        };
    }

    /**
     * Returns an Callback Listener which listens on the UI thread
     */
    public static <T> Callback<T> listenOnUiThread(final Callback<T> delegate) {
        final Handler handler = new Handler(Looper.getMainLooper());
        return new Callback<T>() {
            @Override
            public void run(final T t) {
                // Same posting as above, for a plain Callback.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        delegate.run(t);
                    }
                });
            }
        };
    }
}
