/*
 * Converts EmailVerificationStatus to and from JSON. The status enum is stored as its integer code
 * and resolved through byCode. All four keys are required when reading, and a missing one throws
 * JSONException.
 */
package com.lorroza.android.coverpages.business.json;

import com.lorroza.android.coverpages.external.model.EmailVerificationStatus;
import com.lorroza.android.coverpages.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailVerificationStatusJsonJuggler {

    public static EmailVerificationStatus fromJson(JSONObject obj) throws JSONException {
        return new EmailVerificationStatus(obj.getInt("daysToSuspend"),
                obj.getLong("verificationDeadline"),
                EmailVerificationStatus.DomainVerificationStatus.byCode(obj.getInt("status")),
                obj.getString("sentToEmail"));
    }

    public static JSONObject toJson(EmailVerificationStatus status) throws JSONException {

        // Writing status.code is the inverse of the byCode lookup in fromJson.
        return JsonUtils.object("daysToSuspend", status.daysToSuspend,
                "verificationDeadline", status.verificationDeadline,
                "status", status.status.code,
                "sentToEmail", status.sentToEmail);
    }
}
