/*
 * Drives the editor's publish flow through plan choice and the payment form, then checks both the
 * screen and the stored site. Each test starts from the editor opened in the @Before method, so
 * main is set before any helper runs. The inherited server object's billingPaid field is switched
 * by reflection to decide the checkout result. Left unset, the card ends declined and the site
 * stays TRIAL. The helpers type into one field at a time and read the error on its
 * TextInputLayout, so validation is observed field by field.
 */
package com.lorroza.android.coverpages.jobs;

import static com.lorroza.android.coverpages.AppDriver.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.lorroza.android.coverpages.AppDriver;
import com.lorroza.android.coverpages.AppTest;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.ui.activities.TheMainActivity;
import com.lorroza.android.squarespaceapi.model.SiteStatus;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Choosing a plan and paying, from a signed-up account's trial page. */
public class BillingJobsTest extends AppTest {

    /**
     * Set by editingATrialPage before every test; every helper below finds its views through this
     * activity.
     */
    private TheMainActivity main;

    @Before
    public void editingATrialPage() throws Exception {
        main = AppDriver.editor();
    }

    private void type(int fieldId, String text) throws Exception {
        Checkout.type(main, fieldId, text);
    }

    private void buyMonthlyPlan(String cardNumber) throws Exception {
        Checkout.buyPlan(main, R.id.button_monthly, cardNumber);
    }

    /**
     * Returns the error currently attached to the TextInputLayout with this id. It is null while
     * that field has no error, which is why callers check for null first or wrap the value in
     * String.valueOf.
     */
    private CharSequence error(int layoutId) {
        return ((TextInputLayout) main.findViewById(layoutId)).getError();
    }

    @Test
    public void unpaidCheckoutEndsDeclinedOnTheCardField() throws Exception {
        // billingPaid is not set here, so this same card number is expected to be declined rather
        // than charged.
        buyMonthlyPlan("4242424242424242");

        String declined = main.getString(R.string.card_declined);
        // Polls for up to 15000 ms. The null check comes first because the card layout has no
        // error until the checkout reply is handled.
        assertTrue(AppDriver.idleUntil(() -> error(R.id.credit_card_layout) != null
                && declined.equals(error(R.id.credit_card_layout).toString()), 15000));
        // get(0) relies on the account having one stored site; a declined payment must leave that
        // site on TRIAL.
        assertEquals(SiteStatus.TRIAL, StoreDepot.get().siteStore.getAll().get(0).siteStatus);
    }

    @Test
    public void paidCheckoutActivatesTheSiteAndShowsSuccess() throws Exception {
        // Setting the server's billingPaid field by reflection makes the same card go through,
        // unlike the declined test above.
        ReflectionHelpers.setField(server, "billingPaid", true);

        buyMonthlyPlan("4242424242424242");

        assertTrue(AppDriver.idleUntil(() -> main.findViewById(R.id.domain_success_screen).isShown(), 15000));
        // The stored status is polled on its own 10000 ms limit after the success screen appears,
        // rather than read once.
        assertTrue(AppDriver.idleUntil(() -> StoreDepot.get().siteStore.getAll().get(0).siteStatus == SiteStatus.ACTIVE, 10000));
    }

    @Test
    public void billingShowsTheSubscriptionAndCancellingExpiresTheSite() throws Exception {
        ReflectionHelpers.setField(server, "billingPaid", true);
        Checkout.buyPlan(main, R.id.button_annual, "4242424242424242");
        assertTrue(AppDriver.idleUntil(() -> main.findViewById(R.id.domain_success_screen).isShown(), 15000));
        // Done leaves the success screen. The billing dialog is opened only after exactly one
        // billing record is stored.
        click(main.findViewById(R.id.purchase_done_button));
        assertTrue(AppDriver.idleUntil(() -> StoreDepot.get().siteBillingStuffStore.getAll().size() == 1, 10000));

        click(main.findViewById(R.id.button_billing));
        // The dialog counts as ready only once cycle_info has text, not merely when the dialog is
        // shown.
        assertTrue(AppDriver.idleUntil(() -> main.findViewById(R.id.dialog_billing).isShown()
                && ((TextView) main.findViewById(R.id.cycle_info)).getText().length() > 0, 10000));

        click(main.findViewById(R.id.button_cancel_subscription));
        // The confirmation prompt is matched on its opening words only, so the rest of its message
        // is not checked.
        assertTrue(AppDriver.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.message)).getText().toString()
                .startsWith("You will be refunded"), 10000));
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button_yes));

        // After the prompt is confirmed, the site must become EXPIRED. The latest alert dialog
        // must then carry the cancellation success text.
        assertTrue(AppDriver.idleUntil(() -> StoreDepot.get().siteStore.getAll().get(0).siteStatus == SiteStatus.EXPIRED, 10000));
        String cancelled = main.getString(R.string.website_cancellation_successful);
        assertTrue(AppDriver.idleUntil(() -> cancelled.equals(((TextView) ShadowAlertDialog.getLatestAlertDialog()
                .findViewById(R.id.message)).getText().toString()), 5000));
    }

    /**
     * Types the value and presses NEXT through Checkout.type, then compares the layout's error
     * with the string resource. String.valueOf turns a missing (null) error into "null", so the
     * assertion fails instead of throwing.
     */
    private void expectError(int fieldId, String text, int layoutId, int message) throws Exception {
        type(fieldId, text);
        assertEquals(main.getString(message), String.valueOf(error(layoutId)));
    }

    @Test
    public void eachCheckoutFieldIsCheckedWithItsMessage() throws Exception {
        // Opens the monthly payment form without paying, so only local field checks are exercised.
        click(main.findViewById(R.id.button_publish));
        assertTrue(AppDriver.idleUntil(() -> main.findViewById(R.id.dialog_plan_select).isShown(), 10000));
        click(main.findViewById(R.id.button_monthly));
        click(main.findViewById(R.id.domain_checkout_button));

        // Fields are checked in form order. Each bad value must raise its own message, and a valid
        // value is then typed so NEXT moves on. For example, card "1234" gives credit_card_error,
        // then the 16-digit card passes. Country is only filled in, and the zip "ABCDE" is checked
        // after the country is set.
        expectError(R.id.first_name_field, "", R.id.first_name_layout, R.string.first_name_error);
        type(R.id.first_name_field, "Alan");
        expectError(R.id.last_name_field, "", R.id.last_name_layout, R.string.last_name_error);
        type(R.id.last_name_field, "Turing");
        expectError(R.id.credit_card_field, "1234", R.id.credit_card_layout, R.string.credit_card_error);
        type(R.id.credit_card_field, "4242424242424242");
        expectError(R.id.expiration_date_field, "MM", R.id.expiration_date_layout, R.string.expiration_error);
        type(R.id.expiration_date_field, "01/30");
        expectError(R.id.cvv_field, "12", R.id.cvv_layout, R.string.cvv_error);
        type(R.id.cvv_field, "123");
        type(R.id.country_field, "United States");
        expectError(R.id.zip_field, "ABCDE", R.id.zip_layout, R.string.zip_error);
    }
}
