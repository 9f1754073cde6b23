/*
 * Covers the page list and the editor for a newly signed-up account. It checks status labels in
 * the list and opening a page as the current page. It also checks refreshing pages made through
 * the server client, creating and deleting pages online and offline, and switching layout. Edits
 * to text, buttons and overlay colour round it out. Offline is made by clearing the active network
 * in the ConnectivityManager shadow, and some tests also send a CONNECTIVITY_ACTION broadcast so
 * the app reacts. Results are checked in the page manager, the local stores, the job store and the
 * server client's getSites.
 */
package com.lorroza.android.coverpages.jobs;

import static com.lorroza.android.coverpages.AppDriver.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.EditText;
import android.widget.TextView;

import com.lorroza.android.coverpages.AppDriver;
import com.lorroza.android.coverpages.Constants;
import com.lorroza.android.coverpages.external.ExternalDepot;
import com.lorroza.android.coverpages.external.job.DeleteSiteJob;
import com.lorroza.android.coverpages.AppTest;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.business.BusinessDepot;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.db.model.Layout;
import com.lorroza.android.coverpages.db.model.NavButtonTheme;
import com.lorroza.android.coverpages.business.TweaksHelper;
import com.lorroza.android.coverpages.db.model.slice.ActionSliceContent;
import com.lorroza.android.coverpages.db.model.slice.Slice;
import com.lorroza.android.coverpages.db.model.slice.SliceType;
import com.lorroza.android.coverpages.db.model.slice.TextSliceContent;
import com.lorroza.android.coverpages.ui.activities.LayoutGridActivity;
import com.lorroza.android.coverpages.ui.activities.TheMainActivity;
import com.lorroza.android.coverpages.util.functional.Lists;
import com.lorroza.android.squarespaceapi.Site;
import com.lorroza.android.squarespaceapi.model.SiteStatus;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The page list and the editor, from a signed-up account's main screen. */
public class PageJobsTest extends AppTest {

    private TheMainActivity main;

    @Before
    public void signedUp() throws Exception {
        AppDriver.signUp("alan@example.com");
        main = AppDriver.mainScreen();
    }

    /**
     * Reads the page the editor is working on from the current page manager.
     */
    private static CoverPage current() {
        return BusinessDepot.get().currentCoverPageManager.getCoverPage();
    }

    /**
     * Returns the page's first slice of the given type through Lists.find.
     */
    private static Slice slice(CoverPage page, SliceType type) {
        return Lists.find(page.getSlices(), Slice.byType(type));
    }

    private void openPage() throws Exception {
        // Opens the first listed page, then idles a fixed 1500 ms for the editor to load it.
        click(main.findViewById(R.id.list_item_main_view));
        AppDriver.idleFor(1500);
    }

    private void goOffline() {
        // A null active network is how these tests put the device offline.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private void goOnline() {
        // Restores a connected Wi-Fi network; on its own this sends no broadcast.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, true));
    }

    @Test
    public void listShowsThePageWithItsAddressAndTrialLabel() {
        assertEquals("alanturing-page.lorroza.com", ((TextView) main.findViewById(R.id.cover_page_list_text)).getText().toString());
        assertTrue(main.findViewById(R.id.trial_label).isShown());
        assertFalse(main.findViewById(R.id.domain_status_label).isShown());
    }

    @Test
    public void listLabelsExpiredAndPastDueSites() throws Exception {
        // An EXPIRED site hides the trial label and shows site_expired, and PASTDUE changes the
        // same label to past_due.
        AppDriver.siteBecomes(SiteStatus.EXPIRED);
        assertEquals(main.getString(R.string.site_expired), ((TextView) main.findViewById(R.id.domain_status_label)).getText().toString());
        assertFalse(main.findViewById(R.id.trial_label).isShown());

        AppDriver.siteBecomes(SiteStatus.PASTDUE);
        assertEquals(main.getString(R.string.past_due), ((TextView) main.findViewById(R.id.domain_status_label)).getText().toString());
    }

    @Test
    public void openingAPageMakesItTheCurrentPageInTheEditor() throws Exception {
        CoverPage listed = BusinessDepot.get().coverPageManager.getCoverPages().get(0);

        openPage();

        assertEquals(listed.getLocalId(), current().getLocalId());
        assertTrue(main.findViewById(R.id.button_text).isShown());
    }

    private static void siteMadeElsewhere() throws Exception {
        // Creates a second site on the server with the Trade layout under the account's token; the
        // app only sees it after a refresh.
        ExternalDepot.get().coverPageClient.authenticatedSiteCreate(StoreDepot.get().accountStore.getAuthToken(),
                Layout.Trade.identifier);
    }

    @Test
    public void refreshFromAboutPullsPagesMadeElsewhere() throws Exception {
        siteMadeElsewhere();

        click(main.findViewById(R.id.about_button));
        click(main.findViewById(R.id.about_refresh));

        // The refresh must yield two pages in the manager and two stored sites.
        assertTrue(AppDriver.idleUntil(() -> BusinessDepot.get().coverPageManager.getCoverPages().size() == 2, 10000));
        assertEquals(2, StoreDepot.get().siteStore.getAll().size());
    }

    @Test
    public void holdingTheListAtItsLeftEdgeRefreshesIt() throws Exception {
        siteMadeElsewhere();
        View list = main.findViewById(R.id.list_view);
        // The press starts at x=10 near the left edge, then moves in 30 px steps up to x=1000, 34
        // moves, with 20 ms idles between them. Every event shares the same down time, and no
        // ACTION_UP is sent, so the finger is still held when the toast is checked.
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 100, 0));
        for (int x = 10; x <= 1000; x += 30) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, 100, 0));
            AppDriver.idleFor(20);
        }

        assertEquals("Hold to refresh", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.idleUntil(() -> BusinessDepot.get().coverPageManager.getCoverPages().size() == 2, 10000));
    }

    @Test
    public void refreshOfflineSaysSo() throws Exception {
        goOffline();
        click(main.findViewById(R.id.about_button));
        click(main.findViewById(R.id.about_refresh));

        // The offline toast is read at once, with no idle, so no refresh is attempted.
        assertEquals("You must be connected to a network to refresh your data", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editingTextUpdatesTheSlice() throws Exception {
        openPage();
        // After the edit, the heading slice must hold the new text and its demo flag must be
        // cleared.
        AppDriver.editHeading(main, "Hello there");

        Slice updated = slice(current(), SliceType.HEADING);
        assertEquals("Hello there", ((TextSliceContent) updated.sliceContent).text);
        assertFalse(updated.demo);
    }

    /**
     * Reads the account's sites directly from the server client, independent of the local stores.
     */
    private static List<Site> serverSites() throws Exception {
        return ExternalDepot.get().coverPageClient.getSites(StoreDepot.get().accountStore.getAuthToken(),
                StoreDepot.get().accountStore.getAccount().id);
    }

    /**
     * The add cell is tapped twice, 500 ms apart, before the new page is awaited.
     */
    private void tapNewPageCell() throws Exception {
        click(main.findViewById(R.id.add_cover_page_frame));
        AppDriver.idleFor(500);
        click(main.findViewById(R.id.add_cover_page_frame));
    }

    @Test
    public void newPageOnlineMakesASiteOnTheServerAndOpensIt() throws Exception {
        tapNewPageCell();

        // Online, the new page must become current and have a website, and the server must now
        // list two sites.
        assertTrue(AppDriver.idleUntil(() -> BusinessDepot.get().coverPageManager.getCoverPages().size() == 2
                && current() != null && current().hasWebsite(), 10000));
        assertEquals(2, serverSites().size());
        assertEquals(Constants.DEFAULT_LAYOUT, current().getSlide().layout);
    }

    @Test
    public void newPageOfflineIsMadeHere() throws Exception {
        goOffline();
        tapNewPageCell();

        assertTrue(AppDriver.idleUntil(() -> BusinessDepot.get().coverPageManager.getCoverPages().size() == 2
                && current() != null, 10000));
        // The offline page has no website. The server count is read right after goOnline with no
        // broadcast, so it shows nothing was sent while offline.
        assertFalse(current().hasWebsite());
        goOnline();
        assertEquals(1, serverSites().size());
    }

    @Test
    public void deletingAPageRemovesItHereAndOnTheServer() throws Exception {
        click(main.findViewById(R.id.button_delete));
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button_yes));

        // The page must leave the local list and then the server, each within its own 10000 ms
        // limit.
        assertTrue(AppDriver.idleUntil(() -> BusinessDepot.get().coverPageManager.getCoverPages().isEmpty(), 10000));
        assertTrue(AppDriver.idleUntil(() -> serverSites().isEmpty(), 10000));
    }

    @Test
    public void pagesDeletedOfflineLeaveTheServerWhenTheNetworkReturns() throws Exception {
        siteMadeElsewhere();
        // refresh(true) is subscribed so the second site is pulled in, giving two pages to delete.
        BusinessDepot.get().syncer.refresh(true).subscribe();
        assertTrue(AppDriver.idleUntil(() -> BusinessDepot.get().coverPageManager.getCoverPages().size() == 2, 10000));
        goOffline();
        // The broadcast makes the app notice that the network is gone before the deletions start.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Two passes delete both pages; each pass confirms the newest alert dialog and idles 3000
        // ms.
        for (int i = 0; i < 2; i++) {
            click(main.findViewById(R.id.button_delete));
            click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button_yes));
            AppDriver.idleFor(3000);
        }
        // Offline, both sites stay on the server and one DeleteSiteJob per page is kept in the job
        // store.
        assertEquals(2, serverSites().size());
        assertEquals(2, StoreDepot.get().jobStore.query(job -> job instanceof DeleteSiteJob).size());

        // Once back online and broadcast, the queued jobs must empty the server and then leave the
        // job store.
        goOnline();
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppDriver.idleFor(10000);

        assertTrue(AppDriver.idleUntil(() -> serverSites().isEmpty(), 10000));
        assertTrue(AppDriver.idleUntil(() -> StoreDepot.get().jobStore.query(job -> job instanceof DeleteSiteJob).isEmpty(), 5000));
    }

    @Test
    public void switchingLayoutChangesThePageLayout() throws Exception {
        openPage();
        click(main.findViewById(R.id.button_layout));
        // Robolectric records the started intent rather than launching it, so the test checks the
        // class and builds the grid itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LayoutGridActivity.class.getName(), intent.getComponent().getClassName());

        LayoutGridActivity grid = Robolectric.buildActivity(LayoutGridActivity.class, intent).setup().get();
        AppDriver.idleFor(500);
        RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler_grid);
        int position = Constants.SUPPORTED_LAYOUTS.indexOf(Layout.Projector);
        recycler.scrollToPosition(position);
        AppDriver.idleFor(500);
        click(recycler.findViewHolderForAdapterPosition(position).itemView);

        assertTrue(AppDriver.idleUntil(() -> current().getSlide().layout == Layout.Projector, 5000));
        // Picking a layout must finish the grid. The editor then shows the video button for the
        // Projector layout.
        assertTrue(grid.isFinishing());
        assertTrue(main.findViewById(R.id.button_video).isShown());
    }

    @Test
    public void buttonsAreAddedLinkedStyledAndSaved() throws Exception {
        openPage();
        click(main.findViewById(R.id.button_buttons));
        click(main.findViewById(R.id.add_slice_button));
        // Later views are looked up inside this left button, so the text and link go to that
        // button.
        View left = main.findViewById(R.id.left_slice_button);
        ((EditText) left.findViewById(R.id.slice_button_text)).setText("Write to me");

        click(left.findViewById(R.id.slice_button_link));
        // An email link is stored with "mailto:" in front of the typed address, and the square
        // style maps to NavButtonTheme.RECT.
        click(main.findViewById(R.id.button_link_email));
        ((EditText) main.findViewById(R.id.button_link_field)).setText("alan@example.com");
        click(main.findViewById(R.id.button_back_button_link));
        click(main.findViewById(R.id.slice_button_style_square));
        click(main.findViewById(R.id.confirm_button_editing));

        ActionSliceContent content = (ActionSliceContent) slice(current(), SliceType.ACTION).sliceContent;
        assertEquals(1, content.buttons.size());
        assertEquals("Write to me", content.buttons.get(0).label);
        assertEquals("mailto:alan@example.com", content.buttons.get(0).clickthroughUrl);
        assertEquals(NavButtonTheme.RECT, TweaksHelper.getNavButtonTheme(current().getTweaks()));
    }

    @Test
    public void overlayColourIsCommittedAsTheScrim() throws Exception {
        openPage();
        click(main.findViewById(R.id.button_overlay));
        AppDriver.idleFor(500);
        ListView colors = (ListView) main.findViewById(R.id.color_list);
        // The colour at list position 2 is expected to be curated_color_3; the seekbar sets alpha
        // to 128 of 255.
        click(colors.getChildAt(2));
        ((SeekBar) main.findViewById(R.id.alpha_seekbar)).setProgress(128);
        click(main.findViewById(R.id.button_back_overlay));

        int scrim = TweaksHelper.getScrimColor(current().getTweaks());
        // Masking with 0xffffff compares only the RGB part. Alpha is compared separately within 1,
        // so 127 or 129 would still pass.
        assertEquals(main.getResources().getColor(R.color.curated_color_3) & 0xffffff, scrim & 0xffffff);
        assertEquals(128, Color.alpha(scrim), 1);
    }

    @Test
    public void leavingWithUnsavedChangesOffersToDiscardThem() throws Exception {
        openPage();
        AppDriver.editHeading(main, "Changed");

        // Going back with unsaved edits must open the "Unsaved Changes" dialog. Choosing no
        // returns to mission control, and the listed page still has its "Welcome" heading.
        click(main.findViewById(R.id.button_back_edit));
        AlertDialog dirty = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Unsaved Changes", ((TextView) dirty.findViewById(R.id.alert_title)).getText().toString());
        click(dirty.findViewById(R.id.button_no));

        assertTrue(AppDriver.idleUntil(() -> main.findViewById(R.id.mission_control).isShown(), 5000));
        CoverPage listed = BusinessDepot.get().coverPageManager.getCoverPages().get(0);
        assertEquals("Welcome", ((TextSliceContent) slice(listed, SliceType.HEADING).sliceContent).text);
    }
}
