/*
 * A job driven by repeated poll() calls until one returns true, then read through getResult.
 */
package com.lorroza.android.coverpages.external.job;

public abstract class PollingJob<T> extends Job {

    abstract T getResult();

    abstract boolean poll() throws Throwable;
}
