package com.lorroza.android.commons.thread;

import android.os.AsyncTask;

/**
 * Runs {@link #run()} in the background and hands its result, or the exception it threw, to the
 * listener on the main thread.
 */
public abstract class SafeTask<T> extends AsyncTask<Void, Void, T> {

    private final ErrorableListener<T> listener;
    private Exception error;

    public SafeTask(ErrorableListener<T> listener) {
        this.listener = listener;
    }

    protected abstract T run() throws Exception;

    @Override
    protected final T doInBackground(Void... params) {
        try {
            return run();
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    protected final void onPostExecute(T result) {
        if (error != null) {
            listener.onError(error);
        } else {
            listener.onSuccess(result);
        }
    }
}
