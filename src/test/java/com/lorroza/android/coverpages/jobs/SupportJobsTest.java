/*
 * Checks the about panel, its links and help, and the background cleanup, for an account signed up
 * with a known email and shown the main screen. Setup forgets earlier alert dialogs and opens the
 * about panel, so each test starts there. Links are checked through the intents the shadow
 * activity records. The browser case first registers an activity with a view filter for http and
 * https, so the intent can resolve. The cleanup test writes snapshot files with set modification
 * times, then runs the service from the intent the app itself started.
 */
package com.lorroza.android.coverpages.jobs;

import static com.lorroza.android.coverpages.AppDriver.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.lorroza.android.coverpages.AppDriver;
import com.lorroza.android.coverpages.AppTest;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.db.model.Layout;
import com.lorroza.android.coverpages.services.StorageCleanupService;
import com.lorroza.android.coverpages.ui.activities.TheMainActivity;
import com.lorroza.android.coverpages.ui.helpers.SnapshotStoreIdGenerator;
import com.lorroza.android.coverpages.ui.webview.SlideMetadata;
import com.lorroza.android.zendesk.ZendeskActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The about panel, the legal links, help, and the snapshot cleanup that the app starts. */
public class SupportJobsTest extends AppTest {

    private TheMainActivity main;

    @Before
    public void aboutPanelOpen() throws Exception {
        AppDriver.signUp("alan@example.com");
        main = AppDriver.mainScreen();
        // Forgets the alert dialogs recorded so far, then opens the about panel.
        ShadowAlertDialog.reset();
        click(main.findViewById(R.id.about_button));
    }

    @Test
    public void aboutShowsTheVersion() {
        // The text has the form "Version name (code)".
        assertEquals("Version 1.0 (1)", ((TextView) main.findViewById(R.id.about_version)).getText().toString());
    }

    @Test
    public void legalLinksOpenTheBrowserOrToastWithoutOne() throws Exception {
        // With no activity able to take a view intent, the app toasts instead, and nothing is
        // recorded as started.
        click(main.findViewById(R.id.about_privacy_policy));
        assertEquals("Your device has no browser installed.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        IntentFilter browser = new IntentFilter(Intent.ACTION_VIEW);
        browser.addCategory(Intent.CATEGORY_DEFAULT);
        browser.addDataScheme("http");
        browser.addDataScheme("https");
        // The activity is added first and the filter is then attached to that same component.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(new ComponentName("org.example.browser", "Browser"));
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(new ComponentName("org.example.browser", "Browser"), browser);
        click(main.findViewById(R.id.about_terms_of_service));

        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // Terms of service opens this fixed address.
        assertEquals(Uri.parse("http://www.vendor.example/terms-of-service/"), opened.getData());
    }

    @Test
    public void helpOpensTheHelpScreensForTheUser() throws Exception {
        click(main.findViewById(R.id.about_help));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ZendeskActivity.class.getName(), intent.getComponent().getClassName());

        // Builds the help screen from the recorded intent and expects exactly one view showing the
        // signed-up email.
        ZendeskActivity help = Robolectric.buildActivity(ZendeskActivity.class, intent).setup().get();
        ArrayList<View> user = new ArrayList<>();
        help.getWindow().getDecorView().findViewsWithText(user, "alan@example.com", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, user.size());
    }

    @Test
    public void cleanupStartedByTheAppDeletesSnapshotsOlderThanAWeekButTheDefault() throws Exception {
        // The app had already started the cleanup service by the time setup finished; the test
        // takes that intent and runs the service with it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(StorageCleanupService.class.getName(), started.getComponent().getClassName());
        // Eight days is past the week the test name gives, while the recent file is dated now.
        long eightDaysAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8);
        File old = snapshot("old", eightDaysAgo);
        File recent = snapshot("recent", System.currentTimeMillis());
        // The default snapshot id for the Cover layout must be kept even when it is old.
        File defaultOne = snapshot(SnapshotStoreIdGenerator.generateDefauldId(Layout.Cover), eightDaysAgo);
        // Metadata stored under the old snapshot's id must go together with its file.
        StoreDepot.get().slideMetadataStore.store("old", new SlideMetadata("old", Layout.Cover, new ArrayList<>()));

        // Creates the service and delivers the command with flags 0 and start id 1.
        Robolectric.buildService(StorageCleanupService.class, started).create().startCommand(0, 1);
        // The wait's result is ignored; the assertions below report what remains.
        AppDriver.idleUntil(() -> !old.exists(), 5000);

        assertFalse(old.exists());
        assertNull(StoreDepot.get().slideMetadataStore.findBySnapshotId("old"));
        assertTrue(recent.exists());
        assertTrue(defaultOne.exists());
    }

    /**
     * Saves a 4 by 4 bitmap to the store's file for the id and back-dates it; the result of
     * setLastModified is not checked.
     */
    private static File snapshot(String id, long modified) {
        File file = StoreDepot.get().snapshotStore.getSnapshotFile(id);
        StoreDepot.get().snapshotStore.saveSnapshot(file, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        file.setLastModified(modified);
        return file;
    }
}
