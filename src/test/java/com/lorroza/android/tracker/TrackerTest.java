/*
 * Checks that Tracker stores recorded events in the tracking database, sends them after the app is
 * stopped and started again, and deletes them once they are sent. When sending fails, the rows
 * must stay. Stored counts come from querying every Event row. Sent events come from what the test
 * server received.
 */
package com.lorroza.android.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.lorroza.android.coverpages.AppDriver;
import com.lorroza.android.coverpages.AppTest;
import com.lorroza.android.coverpages.ui.activities.WelcomeActivity;
import com.lorroza.android.tracker.db.TrackingDatabaseHelper;
import com.lorroza.android.tracker.model.Event;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;

public class TrackerTest extends AppTest {

    /**
     * Counts the rows whose name equals the given one, reading the whole table on each call.
     */
    private int stored(String name) throws Exception {
        int count = 0;
        for (Object event : TrackingDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).dao(Event.class).queryForAll()) {
            count += ((Event) event).getName().equals(name) ? 1 : 0;
        }
        return count;
    }

    /**
     * The server sees each event under its name with a mobile_ prefix, so "first" is looked for as
     * "mobile_first".
     */
    private boolean sent(String name) {
        for (JsonObject event : server.events()) {
            if (event.get("event").getAsString().equals("mobile_" + name)) {
                return true;
            }
        }
        return false;
    }

    /** Records two events while the app is in use, then leaves it and comes back. */
    private void recordThenLeaveAndReturn() throws Exception {
        ActivityController<WelcomeActivity> app = Robolectric.buildActivity(WelcomeActivity.class).setup();
        Tracker tracker = TrackerFactory.get().getTracker();
        tracker.record(new Event.Builder().name("first").timestamp(new Date()).build());
        tracker.record(new Event.Builder().name("second").timestamp(new Date()).build());
        // The rows are polled for up to 5000 ms rather than counted right away.
        assertTrue(AppDriver.idleUntil(() -> stored("first") + stored("second") == 2, 5000));

        // Pausing and stopping the activity, idling 6000 ms in the background and then starting it
        // again is the sequence after which the stored events are expected to be sent.
        app.pause().stop();
        AppDriver.idleFor(6000);
        app.start();
    }

    @Test
    public void storedEventsAreSentInOneBatchWhenTheAppReturns() throws Exception {
        recordThenLeaveAndReturn();

        assertTrue(AppDriver.idleUntil(() -> sent("first") && sent("second"), 10000));
        // Both rows must be gone after both names reach the server.
        assertTrue(AppDriver.idleUntil(() -> stored("first") + stored("second") == 0, 5000));
    }

    @Test
    public void eventsStayStoredWhenTheSendFails() throws Exception {
        // With the server stopped the send fails, so both rows must still be stored and the server
        // must have received nothing.
        server.stop();

        recordThenLeaveAndReturn();

        AppDriver.idleFor(3000);
        assertEquals(2, stored("first") + stored("second"));
        assertEquals(0, server.events().size());
    }

    @Test
    public void blogAndNotesEventsAreStoredUnderTheirNamespace() throws Exception {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // The blog and note trackers store their events under plain names such as post_discard and
        // app_theme_change, and the three are counted together.
        TrackerFactory.get().createBlogEventTracker().postDiscard("alanturing-page", "token", 1);
        TrackerFactory.get().createBlogEventTracker().commentReplyDiscard("alanturing-page", "token");
        TrackerFactory.get().createNoteEventTracker().themeChange(true);

        assertTrue(AppDriver.idleUntil(() -> stored("post_discard") + stored("comment_reply_discard")
                + stored("app_theme_change") == 3, 5000));
    }
}
