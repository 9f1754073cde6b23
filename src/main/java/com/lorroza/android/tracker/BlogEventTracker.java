/*
 * Public facade that blog screens call to record events. Each method builds the matching event
 * with BlogEventBuilder and hands it to the shared Tracker. Blog-scoped calls take the site
 * identifier and auth token used for site-level sending.
 */
package com.lorroza.android.tracker;

import com.lorroza.android.tracker.model.Event;

public class BlogEventTracker {

    private final Tracker tracker;

    /**
     * Package-private, so only code in this package can create an instance.
     */
    BlogEventTracker(Tracker tracker) {
        this.tracker = tracker;
    }

    public void postRecoverySave(String identifier, String authToken, int workflowState) {
        track(BlogEventBuilder.postRecoverySave(identifier, authToken, workflowState));
    }

    public void postRecoveryLoad(String identifier, String authToken, int workflowState) {
        track(BlogEventBuilder.postRecoveryLoad(identifier, authToken, workflowState));
    }

    public void postDiscard(String identifier, String authToken, int workflowState) {
        track(BlogEventBuilder.postDiscard(identifier, authToken, workflowState));
    }

    public void commentReplyDiscard(String identifier, String authToken) {
        track(BlogEventBuilder.commentReplyDiscard(identifier, authToken));
    }

    public void excerptEdited(String identifier, String authToken) {
        track(BlogEventBuilder.excerptEdited(identifier, authToken));
    }

    public void supportEmail() {
        track(BlogEventBuilder.supportEmail());
    }

    /**
     * Every public method funnels through here, so this is the one place these events reach the
     * Tracker.
     */
    private void track(Event event) {
        tracker.record(event);
    }

}
