/*
 * Receives connectivity broadcasts and reports only real changes. It remembers the last known
 * state, starting from the value given at construction, and ignores broadcasts that repeat it. A
 * change to connected records a connected event and then calls loadQueueFromDatabase on the
 * Marshall. A change to disconnected records only a disconnected event.
 */
package com.lorroza.android.tracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.tracker.business.Marshall;

class NetworkStateReceiver extends BroadcastReceiver {

    private static final Logger LOG = new Logger(NetworkStateReceiver.class);
    private final AppEventTracker tracker;
    private final Marshall marshall;
    private boolean isConnected;

    NetworkStateReceiver(AppEventTracker tracker, Marshall marshall, boolean isConnectedOnCreation) {
        this.tracker = tracker;
        this.marshall = marshall;
        isConnected = isConnectedOnCreation;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without extras are ignored and leave the remembered state unchanged.
        if (intent.getExtras() != null) {
            final NetworkInfo networkInfo = (NetworkInfo) intent.getExtras().get
                    (ConnectivityManager.EXTRA_NETWORK_INFO);
            // Any state other than CONNECTED, including CONNECTING, counts as disconnected.
            final boolean isNewConnected = networkInfo.getState() == NetworkInfo.State.CONNECTED;
            if (isNewConnected != isConnected) {
                if (isNewConnected) {
                    isConnected = true;
                    tracker.connected();
                    marshall.loadQueueFromDatabase();
                    LOG.debug("Connectivity changed to connected");
                } else {
                    isConnected = false;
                    tracker.disconnected();
                    LOG.debug("Connectivity changed to disconnected");
                }
            }
        }
    }
}
