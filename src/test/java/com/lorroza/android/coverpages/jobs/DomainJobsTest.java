package com.lorroza.android.coverpages.jobs;

import static com.lorroza.android.coverpages.AppDriver.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorroza.android.coverpages.AppDriver;
import com.lorroza.android.coverpages.AppTest;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.external.ExternalDepot;
import com.lorroza.android.coverpages.ui.activities.TheMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The domain manager, the subdomain, and searching for and buying a domain. */
public class DomainJobsTest extends AppTest {

    private TheMainActivity main;

    @Before
    public void editingAPage() throws Exception {
        AppDriver.signUp("alan@example.com");
        main = AppDriver.mainScreen();
        click(main.findViewById(R.id.list_item_main_view));
        AppDriver.idleFor(1500);
    }

    private RecyclerView openDomainManager() throws Exception {
        click(main.findViewById(R.id.button_domain));
        RecyclerView list = (RecyclerView) main.findViewById(R.id.purchased_domain_list);
        assertTrue(AppDriver.idleUntil(() -> main.findViewById(R.id.dialog_domain_manager).isShown()
                && list.getChildCount() == 2, 10000));
        return list;
    }

    @Test
    public void domainManagerListsTheSubdomainToEditAndTheSearchRow() throws Exception {
        RecyclerView list = openDomainManager();

        assertEquals("alanturing-page.lorroza.com", ((TextView) list.getChildAt(0).findViewById(R.id.domain_name)).getText().toString());
        assertEquals("EDIT", ((Button) list.getChildAt(0).findViewById(R.id.button_domain_action)).getText().toString());
    }

    @Test
    public void subdomainIsCheckedAndChangedOnTheServer() throws Exception {
        RecyclerView list = openDomainManager();
        click(list.getChildAt(0).findViewById(R.id.button_domain_action));
        EditText identifier = (EditText) main.findViewById(R.id.domain_identifier);

        identifier.setText("");
        click(main.findViewById(R.id.domain_change_button));
        assertEquals(main.getString(R.string.domain_empty), ShadowToast.getTextOfLatestToast());
        identifier.setText("a b");
        click(main.findViewById(R.id.domain_change_button));
        assertEquals(main.getString(R.string.invalid_domain), ShadowToast.getTextOfLatestToast());

        identifier.setText("alan-renamed");
        click(main.findViewById(R.id.domain_change_button));

        String done = main.getString(R.string.domain_update_successful);
        assertTrue(AppDriver.idleUntil(() -> done.equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("alan-renamed", StoreDepot.get().siteStore.getAll().get(0).identifier);
        assertEquals("alan-renamed", ExternalDepot.get().coverPageClient.getSites(StoreDepot.get().accountStore.getAuthToken(),
                StoreDepot.get().accountStore.getAccount().id).get(0).identifier);
    }

    @Test
    public void searchOnATrialSiteAsksForAPaidPlanFirst() throws Exception {
        RecyclerView list = openDomainManager();

        click(list.getChildAt(1));

        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.message)).getText().toString()
                .startsWith("Subscribe to a paid plan"));
    }
}
