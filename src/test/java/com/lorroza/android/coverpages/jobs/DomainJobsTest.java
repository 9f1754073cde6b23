/*
 * Exercises the domain manager opened from the editor. It covers editing the subdomain, searching
 * while on a trial, and buying then cancelling a custom domain after an annual plan is paid. The
 * helpers run in this order: paidAnnualSite activates the site, searchAndPick opens search and
 * takes the first result, and fillContact fills the contact form and presses checkout. Results are
 * read back from the local stores and, for the subdomain, also from the server client, so both
 * sides are compared.
 */
package com.lorroza.android.coverpages.jobs;

import static com.lorroza.android.coverpages.AppDriver.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TextInputLayout;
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
import com.lorroza.android.squarespaceapi.model.SiteStatus;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The domain manager, the subdomain, and searching for and buying a domain. */
public class DomainJobsTest extends AppTest {

    private TheMainActivity main;

    @Before
    public void editingAPage() throws Exception {
        main = AppDriver.editor();
    }

    /**
     * Waits until the list has exactly two rows. Row 0 is the subdomain with its EDIT action and
     * row 1 is the search row, and later tests click these by position.
     */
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
    public void domainManagerForAPageWhoseSiteIsNotStoredLeavesNoSpinner() throws Exception {
        // With no stored sites, the page has no matching site. The manager must still open and,
        // after a further second, show no spinner.
        StoreDepot.get().siteStore.setSites(Collections.emptyList());
        click(main.findViewById(R.id.button_domain));
        assertTrue(AppDriver.idleUntil(() -> main.findViewById(R.id.dialog_domain_manager).isShown(), 5000));

        AppDriver.idleFor(1000);
        assertFalse(main.findViewById(R.id.spinner_container).isShown());
    }

    @Test
    public void subdomainIsCheckedAndChangedOnTheServer() throws Exception {
        RecyclerView list = openDomainManager();
        click(list.getChildAt(0).findViewById(R.id.button_domain_action));
        EditText identifier = (EditText) main.findViewById(R.id.domain_identifier);

        // The empty and the spaced identifiers are rejected with toasts that are read at once,
        // with no idle wait, so both checks happen before any request.
        identifier.setText("");
        click(main.findViewById(R.id.domain_change_button));
        assertEquals(main.getString(R.string.domain_empty), ShadowToast.getTextOfLatestToast());
        identifier.setText("a b");
        click(main.findViewById(R.id.domain_change_button));
        assertEquals(main.getString(R.string.invalid_domain), ShadowToast.getTextOfLatestToast());

        // The token is kept so the test can show that the server refusing "Admiral-Grace" leaves
        // the sign-in token unchanged.
        String token = StoreDepot.get().accountStore.getAuthToken();
        identifier.setText("Admiral-Grace");
        click(main.findViewById(R.id.domain_change_button));
        String refused = main.getString(R.string.domain_error);
        assertTrue(AppDriver.idleUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(token, StoreDepot.get().accountStore.getAuthToken());
        // A refused change must leave the stored identifier at its old value.
        assertEquals("alanturing-page", StoreDepot.get().siteStore.getAll().get(0).identifier);

        identifier.setText("alan-renamed");
        click(main.findViewById(R.id.domain_change_button));

        String done = main.getString(R.string.domain_update_successful);
        assertTrue(AppDriver.idleUntil(() -> done.equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("alan-renamed", StoreDepot.get().siteStore.getAll().get(0).identifier);
        // The new identifier must also come back from the server client's getSites for this
        // account, not just from the local store.
        assertEquals("alan-renamed", ExternalDepot.get().coverPageClient.getSites(StoreDepot.get().accountStore.getAuthToken(),
                StoreDepot.get().accountStore.getAccount().id).get(0).identifier);
    }

    @Test
    public void searchOnATrialSiteAsksForAPaidPlanFirst() throws Exception {
        RecyclerView list = openDomainManager();

        // Row 1 is the search row. On a trial site, tapping it opens a prompt asking for a paid
        // plan, which is checked at once.
        click(list.getChildAt(1));

        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.message)).getText().toString()
                .startsWith("Subscribe to a paid plan"));
    }

    /** The site is bought on an annual plan, paid by the test, and the form is left. */
    private void paidAnnualSite() throws Exception {
        // billingPaid is set so the annual checkout succeeds. The helper returns only after the
        // stored site is ACTIVE, which the domain search needs.
        ReflectionHelpers.setField(server, "billingPaid", true);
        Checkout.buyPlan(main, R.id.button_annual, "4242424242424242");
        assertTrue(AppDriver.idleUntil(() -> main.findViewById(R.id.domain_success_screen).isShown(), 15000));
        click(main.findViewById(R.id.purchase_done_button));
        assertTrue(AppDriver.idleUntil(() -> StoreDepot.get().siteStore.getAll().get(0).siteStatus == SiteStatus.ACTIVE, 10000));
    }

    /**
     * Opens search from row 1 and waits for more than one result. The first result must be the
     * query with ".com" added, so "alanturing" gives "alanturing.com". Picking it goes through the
     * plan dialog to the checkout dialog.
     */
    private void searchAndPick(String query) throws Exception {
        click(openDomainManager().getChildAt(1));
        ((EditText) main.findViewById(R.id.domain_search_field)).setText(query);
        RecyclerView results = (RecyclerView) main.findViewById(R.id.domain_list);
        assertTrue(AppDriver.idleUntil(() -> results.getChildCount() > 1, 10000));
        assertEquals(query + ".com", ((TextView) results.getChildAt(0).findViewById(R.id.domain_url)).getText().toString());
        click(results.getChildAt(0));
        assertTrue(AppDriver.idleUntil(() -> main.findViewById(R.id.dialog_plan_select).isShown(), 5000));
        click(main.findViewById(R.id.domain_checkout_button));
        assertTrue(AppDriver.idleUntil(() -> main.findViewById(R.id.domain_checkout_dialog).isShown(), 5000));
    }

    private void fillContact(String phone) throws Exception {
        // Each one-element array holds a field id. The ternary types "Alan" into the first name
        // field and "Turing" into the last name field, the same as two direct calls.
        for (int[] field : new int[][]{{R.id.first_name_field}, {R.id.last_name_field}}) {
            Checkout.type(main, field[0], field[0] == R.id.first_name_field ? "Alan" : "Turing");
        }
        Checkout.type(main, R.id.email_field, "alan@example.com");
        Checkout.type(main, R.id.organization_field, "Bletchley");
        Checkout.type(main, R.id.phone_field, phone);
        Checkout.type(main, R.id.address_1_field, "1 Park Lane");
        // The terms dialog is awaited after zip, so an empty second address line has to be
        // accepted by NEXT.
        Checkout.type(main, R.id.address_2_field, "");
        Checkout.type(main, R.id.city_field, "New York");
        Checkout.type(main, R.id.state_field, "NY");
        Checkout.type(main, R.id.country_field, "United States");
        Checkout.type(main, R.id.zip_field, "10001");
        assertTrue(AppDriver.idleUntil(() -> main.findViewById(R.id.legal_terms_dialog).isShown(), 10000));
        click(main.findViewById(R.id.checkout_button));
    }

    @Test
    public void domainIsFoundBoughtAndThenCancelled() throws Exception {
        paidAnnualSite();
        searchAndPick("alanturing");
        fillContact("212-555-0100");

        assertTrue(AppDriver.idleUntil(() -> main.findViewById(R.id.domain_success_screen).isShown(), 15000));
        // The success screen must show the email_verification text formatted with the contact
        // email typed above.
        assertEquals(main.getString(R.string.email_verification, "alan@example.com"),
                ((TextView) main.findViewById(R.id.domain_success_email)).getText().toString());

        click(main.findViewById(R.id.purchase_done_button));
        click(main.findViewById(R.id.button_billing));
        TextView count = (TextView) main.findViewById(R.id.domains_count);
        // The billing dialog must count the single bought domain as "1 Domain".
        assertTrue(AppDriver.idleUntil(() -> count.isShown() && "1 Domain".equals(count.getText().toString()), 10000));
        RecyclerView list = (RecyclerView) main.findViewById(R.id.purchased_domain_list);
        click(main.findViewById(R.id.domain_section));
        // Opening the domain section grows the list from two rows to three; the bought domain sits
        // at position 1 with an UNSUBSCRIBE action.
        assertTrue(AppDriver.idleUntil(() -> list.getChildCount() == 3, 10000));
        assertEquals("UNSUBSCRIBE", ((Button) list.getChildAt(1).findViewById(R.id.button_domain_action)).getText().toString());
        click(list.getChildAt(1).findViewById(R.id.button_domain_action));
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button_yes));

        String cancelled = main.getString(R.string.domain_cancellation_successful);
        assertTrue(AppDriver.idleUntil(() -> cancelled.equals(((TextView) ShadowAlertDialog.getLatestAlertDialog()
                .findViewById(R.id.message)).getText().toString()), 10000));
        // After cancellation the list drops back to two rows.
        assertTrue(AppDriver.idleUntil(() -> list.getChildCount() == 2, 10000));
    }

    @Test
    public void contactErrorFromTheServerShowsOnItsField() throws Exception {
        paidAnnualSite();
        searchAndPick("alanturing");
        // "12345" gets through the form, because the terms dialog still appears. The phone_layout
        // error is expected only after checkout is pressed.
        fillContact("12345");

        String phoneError = main.getString(R.string.error_phone);
        assertTrue(AppDriver.idleUntil(() -> phoneError.equals(String.valueOf(
                ((TextInputLayout) main.findViewById(R.id.phone_layout)).getError())), 10000));
    }
}
