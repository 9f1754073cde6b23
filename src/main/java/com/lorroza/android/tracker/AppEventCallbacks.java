/*
 * Turns activity lifecycle callbacks into session start and end events. Started activities are
 * counted, and a session begins when the count rises from zero. When the count falls to zero, a
 * session end is posted to run SESSION_TRESHOLD (5000 ms) later. A quick switch between activities
 * or a brief trip away therefore cancels the end instead of closing the session. Destroy times are
 * recorded so that a start within that window after a destroy is treated as the same session.
 */
package com.lorroza.android.tracker;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.lorroza.android.commons.util.Logger;

class AppEventCallbacks implements Application.ActivityLifecycleCallbacks {

    private static final Logger LOG = new Logger(AppEventCallbacks.class);
    /**
     * Milliseconds; used both as the delay before a session end fires and as the gap after the
     * last destroy that a new start must exceed.
     */
    private static final long SESSION_TRESHOLD = 5000L;

    private final  AppEventTracker tracker;

    /**
     * Count of activities between onStart and onStop; both update methods are synchronized so the
     * count and pendingSessionEnd change together.
     */
    private int activeActivities = 0;
    /**
     * -1 means no activity has been destroyed yet, which makes the first checkIfNewSession gap
     * huge and so true.
     */
    private long lastDestroyedTime = -1;
    private long sessionStartedTime = -1;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs
     * this object.
     */
    private Handler handler = new Handler();
    private Runnable pendingSessionEnd;

    AppEventCallbacks(AppEventTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        incrementActiveActivities();
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        decrementActiveActivities();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        lastDestroyedTime = System.currentTimeMillis();
    }

    private synchronized void incrementActiveActivities() {
        if (activeActivities == 0) {
            // A pending end means the last activity stopped less than 5 s ago; cancelling it keeps
            // the current session open and records no new start.
            if (pendingSessionEnd != null) {
                handler.removeCallbacks(pendingSessionEnd);
                pendingSessionEnd = null;
            } else if (checkIfNewSession()) {
                tracker.sessionStarted();
                sessionStartedTime = System.currentTimeMillis();
                LOG.info("session started!");
            }
        }
        ++activeActivities;
    }

    private synchronized void decrementActiveActivities() {
        --activeActivities;
        // Duration is measured when the count drops, so the 5 s wait before the end event is not
        // included in it.
        final long duration = System.currentTimeMillis() - sessionStartedTime;
        if (activeActivities == 0) {
            pendingSessionEnd = new Runnable() {
                @Override public void run() {
                    pendingSessionEnd = null;
                    // Re-checked because an activity may have started after posting; normally that
                    // start has already removed this callback.
                    if (activeActivities == 0) {
                        tracker.sessionEnded(duration);
                        LOG.info("session ended!");
                    }
                }
            };
            handler.postDelayed(pendingSessionEnd, SESSION_TRESHOLD);
        }
    }

    private boolean checkIfNewSession() {
        Log.d("Last activity destroyed", "" + (System.currentTimeMillis() - lastDestroyedTime));
        return System.currentTimeMillis() - lastDestroyedTime > SESSION_TRESHOLD;
    }

}
