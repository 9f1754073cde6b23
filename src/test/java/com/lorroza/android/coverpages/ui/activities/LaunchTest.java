/*
 * Starts the app the way a launcher does, by resolving the package's launch intent and building
 * the activity it names, then checks where each account state lands. With nothing stored, the
 * welcome screen shows log in and sign up once its intro is over. With an account and a token
 * stored, the launch activity finishes and starts the main screen.
 */
package com.lorroza.android.coverpages.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lorroza.android.coverpages.AppDriver;
import com.lorroza.android.coverpages.AppTest;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.db.model.SquarespaceAccount;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends AppTest {

    private Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The activity comes from the manifest's launcher entry rather than being named here, so
        // the test follows whichever activity that entry points to.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
    }

    @Test
    public void launcherShowsWelcomeWithLogInAndSignUpAfterTheIntro() throws Exception {
        Activity activity = launch();
        assertEquals(WelcomeActivity.class, activity.getClass());

        // Waits up to 20 seconds for both buttons to be shown.
        assertTrue(AppDriver.idleUntil(() -> activity.findViewById(R.id.button_login).isShown()
                && activity.findViewById(R.id.button_signup).isShown(), 20000));
    }

    @Test
    public void loggedInAccountGoesStraightToTheMainScreen() throws Exception {
        SquarespaceAccount account = new SquarespaceAccount();
        account.id = "member-1";
        account.email = "ada@example.com";
        StoreDepot.get().accountStore.setAccount(account);
        StoreDepot.get().accountStore.storeAuthToken("token");

        Activity activity = launch();

        // The launch activity finishes itself, and the activity it started next is the main
        // screen.
        assertTrue(activity.isFinishing());
        assertEquals(TheMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
