/*
 * Drives WelcomeActivity and TheMainActivity under Robolectric, clicking buttons and filling
 * fields as a user would, then checks the stores, toasts, dialogs and next activity after each
 * flow. The helpers build the welcome screen, step through the dialog, read a field's error and
 * check whether the main screen was started. Network calls reach the server held by AppTest, and
 * their outcome is awaited with AppDriver.idleUntil.
 */
package com.lorroza.android.coverpages.jobs;

import static com.lorroza.android.coverpages.AppDriver.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.lorroza.android.coverpages.AppDriver;
import com.lorroza.android.coverpages.AppTest;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.ui.activities.TheMainActivity;
import com.lorroza.android.coverpages.ui.activities.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign up, log in, two-factor, log out and session expiry, through the welcome screen. */
public class AccountJobsTest extends AppTest {

    private Activity welcome() throws Exception {
        // PLAY_VIDEO false keeps the intro video from playing; setup runs the activity up to
        // resumed, and 500 ms of idling lets pending work on the main looper run.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
                .putExtra(WelcomeActivity.PLAY_VIDEO, false);
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        AppDriver.idleFor(500);
        return activity;
    }

    /** Fills the dialog's fields in order, pressing NEXT after each, as a user does. */
    private void fill(Activity activity, String... idsAndTexts) throws Exception {
        // Arguments come in pairs of id name and text; an odd count would index past the end at i
        // + 1.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            // Ids are looked up by resource name at run time, so callers pass names such as
            // "email_field" rather than R constants.
            int id = activity.getResources().getIdentifier(idsAndTexts[i], "id", activity.getPackageName());
            ((EditText) activity.findViewById(id)).setText(idsAndTexts[i + 1]);
            click(activity.findViewById(R.id.next_button));
        }
    }

    private static CharSequence error(Activity activity, int layoutId) {
        // Returns null when the field shows no error.
        return ((TextInputLayout) activity.findViewById(layoutId)).getError();
    }

    private static boolean movedToMainScreen(Activity activity) {
        // peekNextStartedActivity leaves the intent in place, so this can be polled repeatedly
        // while waiting.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(TheMainActivity.class.getName());
    }

    private Activity logIn(String email, String password) throws Exception {
        Activity activity = welcome();
        click(activity.findViewById(R.id.button_login));
        fill(activity, "email_field", email, "password_field", password);
        return activity;
    }

    @Test
    public void signUpCreatesTheAccountAndOpensTheMainScreen() throws Exception {
        Activity activity = welcome();
        click(activity.findViewById(R.id.button_signup));

        fill(activity, "first_name_field", "Alan", "last_name_field", "Turing",
                "email_field", "alan@example.com", "password_field", "enigma1");

        // Sign-up has to reach the server before the main screen starts, so the check polls for up
        // to 10 seconds.
        assertTrue(AppDriver.idleUntil(() -> movedToMainScreen(activity), 10000));
        // The account and a single site are stored by the same flow.
        assertEquals("alan@example.com", StoreDepot.get().accountStore.getAccount().email);
        assertEquals(1, StoreDepot.get().siteStore.getAll().size());
    }

    @Test
    public void signUpWithAnEmailInUseShowsItOnTheEmailField() throws Exception {
        Activity activity = welcome();
        click(activity.findViewById(R.id.button_signup));

        fill(activity, "first_name_field", "Ada", "last_name_field", "Lovelace",
                "email_field", "ada@example.com", "password_field", "another1");

        String inUse = activity.getString(R.string.email_in_use);
        // String.valueOf turns a missing error into "null", so polling doesn't throw before the
        // error is set.
        assertTrue(AppDriver.idleUntil(() -> inUse.equals(String.valueOf(error(activity, R.id.email_layout))), 10000));
        assertFalse(StoreDepot.get().accountStore.isLoggedIn());
    }

    @Test
    public void signUpChecksEachFieldBeforeGoingOn() throws Exception {
        Activity activity = welcome();
        click(activity.findViewById(R.id.button_signup));

        // After each error the flow stays on the same field, so each following fill first corrects
        // that field and then moves on to the next.
        fill(activity, "first_name_field", "");
        assertEquals(activity.getString(R.string.first_name_error), error(activity, R.id.first_name_layout).toString());
        fill(activity, "first_name_field", "Alan", "last_name_field", "");
        assertEquals(activity.getString(R.string.last_name_error), error(activity, R.id.last_name_layout).toString());
        fill(activity, "last_name_field", "Turing", "email_field", "alan-at-example");
        assertEquals(activity.getString(R.string.email_error), error(activity, R.id.email_layout).toString());
        fill(activity, "email_field", "alan@example.com", "password_field", "short");
        assertEquals(activity.getString(R.string.password_error), error(activity, R.id.password_layout).toString());

        // With no active network, the final step shows a toast instead of signing up, and the user
        // stays logged out.
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        fill(activity, "password_field", "long enough");
        assertEquals("You must be connected to a network to proceed", ShadowToast.getTextOfLatestToast());
        assertFalse(StoreDepot.get().accountStore.isLoggedIn());
    }

    @Test
    public void logInStoresTheAccountAndOpensTheMainScreen() throws Exception {
        Activity activity = logIn("ada@example.com", "analytical");

        assertTrue(AppDriver.idleUntil(() -> movedToMainScreen(activity), 10000));
        assertEquals("Ada Lovelace", StoreDepot.get().accountStore.getAccount().displayName);
        // A successful log-in also sets the flag for showing the log-in message.
        assertTrue(StoreDepot.get().metaStore.shouldShowLoginMessage());
    }

    @Test
    public void wrongCredentialsAreShownOnTheEmailField() throws Exception {
        Activity activity = logIn("ada@example.com", "not her password");

        // The null check comes first because polling starts before the server replies and the
        // error is set.
        assertTrue(AppDriver.idleUntil(() -> error(activity, R.id.email_layout) != null
                && error(activity, R.id.email_layout).toString().contains("check your credentials"), 10000));
        assertFalse(StoreDepot.get().accountStore.isLoggedIn());
    }

    @Test
    public void twoFactorAsksForTheCodeAgainAfterAWrongOneAndLogsInWithTheRightOne() throws Exception {
        Activity activity = logIn("grace@example.com", "compiler");
        // The two-factor challenge appears as a dialog once the password step is answered.
        assertTrue(AppDriver.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
        AlertDialog challenge = ShadowAlertDialog.getLatestAlertDialog();

        ((EditText) challenge.findViewById(R.id.input)).setText("000000");
        click(challenge.findViewById(R.id.button_yes));
        // A rejected code brings up a new dialog, so the wait ends when the latest dialog is no
        // longer the first one.
        assertTrue(AppDriver.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != challenge, 10000));
        assertEquals("Invalid code entered.", ShadowToast.getTextOfLatestToast());

        // The second dialog is given a code that is accepted, which completes the log-in.
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) again.findViewById(R.id.input)).setText("123456");
        click(again.findViewById(R.id.button_yes));

        assertTrue(AppDriver.idleUntil(() -> movedToMainScreen(activity), 10000));
        assertEquals("grace@example.com", StoreDepot.get().accountStore.getAccount().email);
    }

    @Test
    public void forgotPasswordOnTheLoginStepSendsTheRecoveryEmail() throws Exception {
        Activity activity = welcome();
        click(activity.findViewById(R.id.button_signup));
        // The forgot-password link is hidden on the sign-up step; going back and choosing log-in
        // makes it usable.
        assertFalse(activity.findViewById(R.id.forgot_password).isShown());
        click(activity.findViewById(R.id.button_signup_back));
        click(activity.findViewById(R.id.button_login));

        click(activity.findViewById(R.id.forgot_password));
        AlertDialog recovery = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) recovery.findViewById(R.id.input)).setText("ada@example.com");
        click(recovery.findViewById(R.id.button_yes));

        assertTrue(AppDriver.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != recovery, 10000));
        // Success is shown in a new dialog whose message is the formatted string with the email
        // filled in.
        assertEquals(activity.getString(R.string.recover_password_success, "ada@example.com"),
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void aFailedPasswordRecoverySaysSo() throws Exception {
        Activity activity = welcome();
        click(activity.findViewById(R.id.button_login));
        click(activity.findViewById(R.id.forgot_password));
        AlertDialog recovery = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) recovery.findViewById(R.id.input)).setText("ada@example.com");
        // Stopping the base class's server before submitting makes the recovery request fail.
        server.stop();

        click(recovery.findViewById(R.id.button_yes));

        assertTrue(AppDriver.idleUntil(() -> "There was an error recovering your password".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void logOutFromAboutClearsTheStoresAndReturnsToWelcome() throws Exception {
        Activity welcome = logIn("ada@example.com", "analytical");
        assertTrue(AppDriver.idleUntil(() -> movedToMainScreen(welcome), 10000));
        Activity main = Robolectric.buildActivity(TheMainActivity.class).setup().get();
        AppDriver.idleFor(500);
        // The dialog the main screen opens on start is dismissed before the About button is used.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        click(main.findViewById(R.id.about_button));
        click(main.findViewById(R.id.logout_button));
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button_yes));

        // getNextStartedActivity consumes the intent, unlike the peek in movedToMainScreen.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        // The default passed here is true, so false means the intent set PLAY_VIDEO to false
        // explicitly.
        assertFalse(next.getBooleanExtra(WelcomeActivity.PLAY_VIDEO, true));
        // Log-out finishes the main activity and clears the stored account.
        assertTrue(main.isFinishing());
        assertNull(StoreDepot.get().accountStore.getAccount());
    }

    @Test
    public void anExpiredSessionLogsOutWithAToast() throws Exception {
        TheMainActivity main = AppDriver.editor();
        // Replacing the stored token makes the next server call fail as an expired session.
        StoreDepot.get().accountStore.storeAuthToken("expired");

        // Sharing triggers a server call; the auth failure finishes the activity, shows the auth
        // toast, opens the welcome screen and logs the user out.
        click(main.findViewById(R.id.button_share));

        assertTrue(AppDriver.idleUntil(() -> main.isFinishing(), 10000));
        assertEquals(main.getString(R.string.auth_exception), ShadowToast.getTextOfLatestToast());
        assertEquals(WelcomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(StoreDepot.get().accountStore.isLoggedIn());
    }
}
