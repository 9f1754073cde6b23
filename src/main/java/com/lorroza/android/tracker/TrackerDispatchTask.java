package com.lorroza.android.tracker;

import com.lorroza.android.tracker.model.Event;

/**
 * A simple runnable that's dispatched to the worker thread for execution. Each task represents one event recording
 * request to be sent to the server
 */
class TrackerDispatchTask implements Runnable {
    final Tracker tracker;
    final Event event;

    TrackerDispatchTask(Tracker tracker, Event event) {
        this.tracker = tracker;
        this.event = event;
    }

    @Override
    public void run() {
        // tracker.sender is read when the task runs, not when it is built, so it must be set by
        // then.
        tracker.sender.dispatch(event);
    }
}
