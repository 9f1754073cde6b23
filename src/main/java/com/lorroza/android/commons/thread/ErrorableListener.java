/*
 * Callback that gets either a result or the exception that prevented one.
 */
package com.lorroza.android.commons.thread;

public interface ErrorableListener<T> {

    void onSuccess(T result);

    void onError(Exception e);
}
