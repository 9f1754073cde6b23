/*
 * Records app-level events through the shared Tracker, building each one with AppEventBuilder.
 * Session start runs the Scheduler before the open event is recorded. Session end records the
 * close event before stopping the Scheduler.
 */
package com.lorroza.android.tracker;

import com.lorroza.android.tracker.business.Scheduler;
import com.lorroza.android.tracker.model.Event;

class AppEventTracker {

    private final Tracker tracker;
    private final Scheduler scheduler;

    AppEventTracker(Tracker tracker, Scheduler scheduler) {
        this.tracker = tracker;
        this.scheduler = scheduler;
    }

    void connected() {
        track(AppEventBuilder.connectivityChanged(true));
    }

    void disconnected() {
        track(AppEventBuilder.connectivityChanged(false));
    }

    void sessionStarted() {
        scheduler.run();
        track(AppEventBuilder.sessionStarted());
    }

    void sessionEnded(long duration) {
        track(AppEventBuilder.sessionEnded(duration));
        scheduler.stop();
    }

    void orientationChanged(int orientation) {
        track(AppEventBuilder.orientationChanged(orientation));
    }

    private void track(Event event) {
        tracker.record(event);
    }

}
