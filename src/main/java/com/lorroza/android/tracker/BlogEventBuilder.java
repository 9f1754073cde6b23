/*
 * Builds blog-editing and support events. Each public method chooses a namespace and an action,
 * adds a one-key JSON payload or none, and passes the site identifier and auth token through to
 * create. The create method joins namespace and action into the event name and stamps the current
 * time.
 */
package com.lorroza.android.tracker;

import com.lorroza.android.tracker.model.Event;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Private constructor: only the static factory methods are used.
 */
class BlogEventBuilder {

    private static final String NAMESPACE_POST = "post";
    private static final String NAMESPACE_APP = "app";
    private static final String NAMESPACE_COMMENT_REPLY = "comment_reply";

    private BlogEventBuilder() {
    }

    /**
     * The three post events share a payload of the form {"workflow_state": value}; only the action
     * name differs between them.
     */
    static Event postRecoverySave(String identifier, String authToken, int workflowState) {
        JSONObject data = workflowStateJson(workflowState);
        return create(identifier, authToken, NAMESPACE_POST, "recovery_save", data);
    }

    static Event postRecoveryLoad(String identifier, String authToken, int workflowState) {
        JSONObject data = workflowStateJson(workflowState);
        return create(identifier, authToken, NAMESPACE_POST, "recovery_load", data);
    }

    static Event postDiscard(String identifier, String authToken, int workflowState) {
        JSONObject data = workflowStateJson(workflowState);
        return create(identifier, authToken, NAMESPACE_POST, "discard", data);
    }

    /**
     * Passes a null identifier and token; Dispatcher sends events with a null identifier through
     * the unauthenticated endpoint.
     */
    static Event supportEmail() {
        JSONObject data = buildSupportEmailData();
        return create(null, null, NAMESPACE_APP, "support_email", data);
    }

    /**
     * Comment-reply discard and excerpt edit events carry no payload.
     */
    static Event commentReplyDiscard(String identifier, String authToken) {
        return create(identifier, authToken, NAMESPACE_COMMENT_REPLY, "discard", null);
    }

    static Event excerptEdited(String identifier, String authToken) {
        return create(identifier, authToken, NAMESPACE_POST, "excerpt_edited", null);
    }

    /**
     * Example: namespace "post" and name "recovery_save" give the event name "post_recovery_save".
     */
    private static Event create(String identifier, String authToken, String namespace, String
            name, JSONObject data) {
        return new Event.Builder().name(namespace + "_" + name)
                .identifier(identifier)
                .authToken(authToken)
                .timestamp(new Date())
                .data(data)
                .build();
    }

    private static JSONObject workflowStateJson(int value) {
        return asJson("workflow_state", value);
    }

    private static JSONObject buildSupportEmailData() {
        return asJson("send_status", "sent");
    }

    /**
     * Wraps the checked JSONException in a RuntimeException so callers need no throws clause.
     */
    private static JSONObject asJson(String key, Object value) {
        try {
            JSONObject json = new JSONObject();
            json.put(key, value);
            return json;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

}
