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
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorroza.android.coverpages.AppDriver;
import com.lorroza.android.coverpages.AppTest;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.business.BusinessDepot;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.db.model.Layout;
import com.lorroza.android.coverpages.db.model.slice.Slice;
import com.lorroza.android.coverpages.db.model.slice.SliceType;
import com.lorroza.android.coverpages.db.model.slice.TextSliceContent;
import com.lorroza.android.coverpages.ui.activities.LayoutGridActivity;
import com.lorroza.android.coverpages.ui.activities.TheMainActivity;
import com.lorroza.android.coverpages.util.functional.Lists;
import com.lorroza.android.squarespaceapi.Site;
import com.lorroza.android.squarespaceapi.model.SiteStatus;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The page list and the editor, from a signed-up account's main screen. */
public class PageJobsTest extends AppTest {

    private TheMainActivity main;

    @Before
    public void signedUp() throws Exception {
        AppDriver.signUp("alan@example.com");
        main = AppDriver.mainScreen();
    }

    private static CoverPage current() {
        return BusinessDepot.get().currentCoverPageManager.getCoverPage();
    }

    private static Slice slice(CoverPage page, SliceType type) {
        return Lists.find(page.getSlices(), Slice.byType(type));
    }

    private void openPage() throws Exception {
        click(main.findViewById(R.id.list_item_main_view));
        AppDriver.idleFor(1500);
    }

    private void goOffline() {
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void listShowsThePageWithItsAddressAndTrialLabel() {
        assertEquals("alanturing-page.lorroza.com", ((TextView) main.findViewById(R.id.cover_page_list_text)).getText().toString());
        assertTrue(main.findViewById(R.id.trial_label).isShown());
        assertFalse(main.findViewById(R.id.domain_status_label).isShown());
    }

    /** The site as a later pull brings it, with another status. */
    private static void siteBecomes(SiteStatus status) throws Exception {
        Site site = StoreDepot.get().siteStore.getAll().get(0);
        Site pulled = new Site(site.websiteId, site.identifier, site.title, site.primaryDomain, site.siteType);
        pulled.setSiteStatus(status);
        StoreDepot.get().siteStore.save(pulled);
        AppDriver.idleFor(500);
    }

    @Test
    public void listLabelsExpiredAndPastDueSites() throws Exception {
        siteBecomes(SiteStatus.EXPIRED);
        assertEquals(main.getString(R.string.site_expired), ((TextView) main.findViewById(R.id.domain_status_label)).getText().toString());
        assertFalse(main.findViewById(R.id.trial_label).isShown());

        siteBecomes(SiteStatus.PASTDUE);
        assertEquals(main.getString(R.string.past_due), ((TextView) main.findViewById(R.id.domain_status_label)).getText().toString());
    }

    @Test
    public void openingAPageMakesItTheCurrentPageInTheEditor() throws Exception {
        CoverPage listed = BusinessDepot.get().coverPageManager.getCoverPages().get(0);

        openPage();

        assertEquals(listed.getLocalId(), current().getLocalId());
        assertTrue(main.findViewById(R.id.button_text).isShown());
    }

    @Test
    public void refreshFromAboutPullsPagesMadeElsewhere() throws Exception {
        String token = StoreDepot.get().accountStore.getAuthToken();
        com.lorroza.android.coverpages.external.ExternalDepot.get().coverPageClient
                .authenticatedSiteCreate(token, Layout.Trade.identifier);

        click(main.findViewById(R.id.about_button));
        click(main.findViewById(R.id.about_refresh));

        assertTrue(AppDriver.idleUntil(() -> BusinessDepot.get().coverPageManager.getCoverPages().size() == 2, 10000));
        assertEquals(2, StoreDepot.get().siteStore.getAll().size());
    }

    @Test
    public void refreshOfflineSaysSo() throws Exception {
        goOffline();
        click(main.findViewById(R.id.about_button));
        click(main.findViewById(R.id.about_refresh));

        assertEquals("You must be connected to a network to refresh your data", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editingTextUpdatesTheSlice() throws Exception {
        openPage();
        click(main.findViewById(R.id.button_text));

        for (View field : main.findViewById(R.id.text_pager).getFocusables(View.FOCUS_FORWARD)) {
            if (field instanceof EditText && "Welcome".equals(((EditText) field).getText().toString())) {
                ((EditText) field).setText("Hello there");
            }
        }
        click(main.findViewById(R.id.confirm_button_editing));

        Slice updated = slice(current(), SliceType.HEADING);
        assertEquals("Hello there", ((TextSliceContent) updated.sliceContent).text);
        assertFalse(updated.demo);
    }
}
