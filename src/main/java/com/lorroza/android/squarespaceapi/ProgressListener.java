package com.lorroza.android.squarespaceapi;

/**
 * Told how far an upload has got, and asked whether to go on.
 */
public interface ProgressListener {

    void update(double percent);

    boolean isCancelled();
}
