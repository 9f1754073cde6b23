/*
 * Drives the editor of a signed-up account's page through its save, preview and share buttons
 * under Robolectric. Results are checked against the test server or against the intents the
 * activity starts. Setup registers two fake apps with the shadow package manager and only then
 * opens the editor, so the share dialog has entries to pick from. The save test posts a gallery
 * selection on the internal bus and waits for the success toast. It then reads the slide summary
 * and the cover pages back through the external client, using the stored auth token and the first
 * stored site.
 */
package com.lorroza.android.coverpages.jobs;

import static com.lorroza.android.coverpages.AppDriver.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ListView;

import com.lorroza.android.coverpages.AppDriver;
import com.lorroza.android.coverpages.AppTest;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.business.BusinessDepot;
import com.lorroza.android.coverpages.business.CurrentCoverPageManager;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.db.model.slice.Slice;
import com.lorroza.android.coverpages.db.model.slice.SliceType;
import com.lorroza.android.coverpages.db.model.slice.TextSliceContent;
import com.lorroza.android.coverpages.external.ExternalDepot;
import com.lorroza.android.coverpages.external.model.SlideSummary;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.ui.activities.TheMainActivity;
import com.lorroza.android.coverpages.util.functional.Lists;
import com.lorroza.android.squarespaceapi.Site;
import com.lorroza.android.squarespaceapi.model.SiteStatus;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Save, preview and share, from the editor of a signed-up account's page. */
public class SaveShareJobsTest extends AppTest {

    /**
     * Editor activity, opened afresh by the setup before each test.
     */
    private TheMainActivity main;

    /** A browser and a messaging app are installed on the device. */
    private static void installApps() {
        // The browser is registered for this view intent and the chat app for a plain-text send,
        // so each shows up when the app asks for activities handling that kind of intent.
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.lorroza.com"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(browse, app("web.browser", "Browser"));
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "http://www.lorroza.com");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, app("chat.app", "Chat"));
    }

    /**
     * Builds the smallest resolve entry a chooser can list: package names for the activity and its
     * application, an activity name made from the package plus ".Main" (so "chat.app" gives
     * "chat.app.Main"), and a label that needs no resource lookup.
     */
    private static ResolveInfo app(String packageName, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        info.nonLocalizedLabel = label;
        return info;
    }

    /**
     * The apps are installed before the editor opens, and every test starts from that editor.
     */
    @Before
    public void editingAPage() throws Exception {
        installApps();
        main = AppDriver.editor();
    }

    /**
     * The page the business layer holds as current; its id keys the slide summary on the server.
     */
    private static CoverPage current() {
        return BusinessDepot.get().currentCoverPageManager.getCoverPage();
    }

    /**
     * Writes a 40 by 30 solid-colour PNG into the app's files and returns it, so the gallery event
     * has a real file to load; try-with-resources closes the stream before the path is handed out.
     */
    private static File photo() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 40, 40));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void saveUploadsTheImageAndPutsTheSlideSummary() throws Exception {
        // The site is made active before editing, so the save runs against an active site.
        AppDriver.siteBecomes(SiteStatus.ACTIVE);
        AppDriver.editHeading(main, "Saved heading");
        // Posts the gallery selection straight on the bus instead of going through a picker, with
        // the file URI given as a string.
        InternalDepot.get().bus.post(new CurrentCoverPageManager.GalleryUriSelectedEvent(Uri.fromFile(photo()).toString()));
        // Gives the selection time to be handled before the save button is checked.
        AppDriver.idleFor(500);
        assertTrue(main.findViewById(R.id.button_save).isShown());

        click(main.findViewById(R.id.button_save));

        // Waits up to 15 seconds for the toast; the assertion fails if the wait times out first.
        assertTrue(AppDriver.idleUntil(() -> "Save successful".equals(ShadowToast.getTextOfLatestToast()), 15000));
        Site site = StoreDepot.get().siteStore.getAll().get(0);
        SlideSummary summary = ExternalDepot.get().coverPageClient.pullSlideSummary(site.identifier,
                StoreDepot.get().accountStore.getAuthToken(), current().getId());
        // Finds the heading among the summary's slices by its type and checks that it holds the
        // typed text.
        Slice heading = Lists.find(summary.slices, Slice.byType(SliceType.HEADING));
        assertEquals("Saved heading", ((TextSliceContent) heading.sliceContent).text);
        CoverPage onServer = ExternalDepot.get().coverPageClient.getCoverPages(site, StoreDepot.get().accountStore.getAuthToken()).get(0);
        // The image must have been uploaded: the page stored on the server now points under the
        // server's assets path, not at the local file.
        assertTrue(onServer.getImageUri().toString().startsWith("http://" + server.address() + "/assets/"));
    }

    @Test
    public void previewOpensTheTemporaryAddressInTheBrowser() throws Exception {
        click(main.findViewById(R.id.button_preview));

        // Preview starts the browser only after some asynchronous work, so this peeks without
        // consuming until an intent is recorded; the next line then takes it.
        assertTrue(AppDriver.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 10000));
        Intent browse = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        // The token value varies, so only the host and the start of the query are checked.
        assertTrue(browse.getDataString().startsWith("http://alanturing-page.lorroza.com?previewToken="));
    }

    @Test
    public void shareSendsTheSiteAddressToThePickedApp() throws Exception {
        click(main.findViewById(R.id.button_share));
        // The dialog must be both created and showing before its list is read.
        assertTrue(AppDriver.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000));
        ListView services = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.service_list);
        // Lets the list lay out its rows, since getChildAt returns null before layout.
        AppDriver.idleFor(300);

        // Position 1 is the second row, which the assertions below expect to be the chat app
        // registered in setup.
        services.performItemClick(services.getChildAt(1), 1, 1);

        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("chat.app", sent.getComponent().getPackageName());
        // The shared text is the bare site host, not the full address the apps were registered
        // with.
        assertEquals("alanturing-page.lorroza.com", sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
