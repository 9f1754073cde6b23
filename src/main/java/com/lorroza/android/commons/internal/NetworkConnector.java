/*
 * Reports whether a network is up by asking the given ConnectivityManager for the active network
 * on every call, so nothing is cached; a missing active network counts as not connected, and
 * isNotConnected is just the negation.
 */
package com.lorroza.android.commons.internal;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Asks the ConnectivityManager, at each call, whether a network is connected.
 */
public class NetworkConnector {

    private final ConnectivityManager connectivityManager;

    public NetworkConnector(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    public boolean isConnected() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isNotConnected() {
        return !isConnected();
    }
}
