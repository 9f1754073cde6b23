/*
 * Checks the toast text that ControlPanel's onSaveError shows for each kind of save failure, and
 * that an auth failure wrapped in another exception also finishes the main screen. Each test signs
 * up, opens the main screen and finds the panel in its layout. It then feeds failures one at a
 * time through toastFor, which reads back the latest toast.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.lorroza.android.coverpages.AppDriver;
import com.lorroza.android.coverpages.AppTest;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.ui.activities.TheMainActivity;
import com.lorroza.android.squarespaceapi.SquarespaceAuthException;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The message that each kind of save failure gets. */
public class SaveErrorTest extends AppTest {

    /**
     * Lets the app run for 100 ms after the call so the toast is posted. Only the latest toast is
     * read, so if a call raises no new toast, the previous call's text comes back.
     */
    private String toastFor(ControlPanel panel, Throwable failure) throws Exception {
        panel.onSaveError(failure);
        AppDriver.idleFor(100);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void eachFailureGetsItsMessage() throws Exception {
        AppDriver.signUp("alan@example.com");
        TheMainActivity main = AppDriver.mainScreen();
        ControlPanel panel = (ControlPanel) main.findViewById(R.id.edit_panel_controller);

        // The cause is looked at, not only the outer exception: a SocketTimeoutException wrapped
        // in a RuntimeException still gets the timeout message.
        assertEquals("Connection timed out, please try again later",
                toastFor(panel, new RuntimeException(new java.net.SocketTimeoutException("Read Timeout"))));
        // These failures are told apart by the text of their message. Any message that matches
        // none of them, such as "boom", gets the general message.
        assertEquals("Connection error, please try again later",
                toastFor(panel, new RuntimeException("Unable to resolve host: No address associated with hostname")));
        assertEquals("Image processing failed, please convert your image to a supported format",
                toastFor(panel, new RuntimeException("Image processing job failed")));
        assertEquals("This site no longer exists, please exit the page and refresh data",
                toastFor(panel, new RuntimeException("Response code: 404\nbody: No Such Account")));
        assertEquals("There was an error saving your cover page, please try again later",
                toastFor(panel, new RuntimeException("boom")));

        // With no active network, even an auth exception gets the offline message, so the offline
        // case wins over the kind of failure.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(main.getString(R.string.offline), toastFor(panel, new SquarespaceAuthException(SquarespaceAuthException.Type.COOKIE)));
    }

    @Test
    public void anAuthFailureLogsOut() throws Exception {
        AppDriver.signUp("alan@example.com");
        TheMainActivity main = AppDriver.mainScreen();
        ControlPanel panel = (ControlPanel) main.findViewById(R.id.edit_panel_controller);

        // Here the network is up and the auth exception is only the cause of a RuntimeException,
        // yet it is still found and the screen must be finishing afterwards.
        assertEquals(main.getString(R.string.auth_exception),
                toastFor(panel, new RuntimeException(new SquarespaceAuthException(SquarespaceAuthException.Type.COOKIE))));
        assertTrue(main.isFinishing());
    }
}
