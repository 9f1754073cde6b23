/*
 * Public facade the notes app calls to record events. Each method builds the matching event with
 * NoteEventBuilder and passes it to the shared Tracker, with no site identifier or auth token
 * involved.
 */
package com.lorroza.android.tracker;

import com.lorroza.android.tracker.model.Event;

public class NoteEventTracker {

    private final Tracker tracker;

    /**
     * Package-private; instances are created only inside this package.
     */
    NoteEventTracker(Tracker tracker) {
        this.tracker = tracker;
    }

    public void serviceUpdate(String serviceName, String serviceStatus) {
        track(NoteEventBuilder.serviceUpdate(serviceName, serviceStatus));
    }

    public void themeChange(boolean isDark) {
        track(NoteEventBuilder.themeChange(isDark));
    }

    public void supportEmail() {
        track(NoteEventBuilder.supportEmail());
    }

    /**
     * Only the exception's message is recorded, with a fixed fallback when it is null.
     */
    public void error(Exception e) {
        track(NoteEventBuilder.error(e));
    }

    public void noteFailuresDelete() {
        track(NoteEventBuilder.noteFailureDelete());
    }

    public void noteFailuresRetry(int numberOfNotes) {
        track(NoteEventBuilder.noteFailureRetry(numberOfNotes));
    }

    public void noteFailuresReopen() {
        track(NoteEventBuilder.noteFailureReopen());
    }

    public void noteSend() {
        track(NoteEventBuilder.noteSend());
    }

    private void track(Event event) {
        tracker.record(event);
    }

}
