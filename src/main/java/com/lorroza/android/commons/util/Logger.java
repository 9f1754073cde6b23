/*
 * Thin wrapper over android.util.Log where each instance fixes one tag at construction and every
 * level method forwards the message, plus the throwable where one is given, to the matching Log
 * call under that tag.
 */
package com.lorroza.android.commons.util;

import android.util.Log;

/**
 * Logs to logcat under the simple name of the class it was made for.
 */
public class Logger {

    private final String tag;

    public Logger(Class<?> cls) {
        // For an anonymous class getSimpleName returns an empty string, so the tag would be empty.
        tag = cls.getSimpleName();
    }

    public void debug(String message) {
        Log.d(tag, message);
    }

    public void debug(String message, Throwable t) {
        Log.d(tag, message, t);
    }

    public void info(String message) {
        Log.i(tag, message);
    }

    public void warn(String message) {
        Log.w(tag, message);
    }

    public void warn(String message, Throwable t) {
        Log.w(tag, message, t);
    }

    public void error(String message) {
        Log.e(tag, message);
    }

    public void error(String message, Throwable t) {
        Log.e(tag, message, t);
    }
}
