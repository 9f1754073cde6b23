/*
 * Shared user steps for the checkout tests. type fills one form field and presses the forward
 * button. buyPlan goes from publish through plan choice and every payment field in order, then
 * presses checkout inside the terms dialog. The activity is passed in on each call, so the helpers
 * keep no state of their own.
 */
package com.lorroza.android.coverpages.jobs;

import static com.lorroza.android.coverpages.AppDriver.click;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.lorroza.android.coverpages.AppDriver;
import com.lorroza.android.coverpages.R;

/** The user's steps through the plan and checkout dialogs. */
final class Checkout {

    /**
     * No instances; every member is a static helper.
     */
    private Checkout() {
    }

    /** Types into the form's field and presses NEXT. */
    static void type(Activity main, int fieldId, String text) throws Exception {
        ((EditText) main.findViewById(fieldId)).setText(text);
        // Every value is followed by NEXT, and that press is what lets the form check the field
        // and move on.
        click(main.findViewById(R.id.checkout_forward_button));
    }

    /** Publish, pick the plan, fill the payment form and accept the terms. */
    static void buyPlan(Activity main, int planButton, String cardNumber) throws Exception {
        click(main.findViewById(R.id.button_publish));
        assertTrue(AppDriver.idleUntil(() -> main.findViewById(R.id.dialog_plan_select).isShown(), 10000));
        click(main.findViewById(planButton));
        click(main.findViewById(R.id.domain_checkout_button));
        assertTrue(AppDriver.idleUntil(() -> main.findViewById(R.id.domain_checkout_dialog).isShown(), 5000));

        type(main, R.id.first_name_field, "Alan");
        type(main, R.id.last_name_field, "Turing");
        type(main, R.id.credit_card_field, cardNumber);
        type(main, R.id.expiration_date_field, "01/30");
        type(main, R.id.cvv_field, "123");
        type(main, R.id.country_field, "United States");
        type(main, R.id.zip_field, "10001");
        // The terms dialog is awaited after zip, the last field typed; checkout_button is then
        // pressed inside it.
        assertTrue(AppDriver.idleUntil(() -> main.findViewById(R.id.legal_terms_dialog).isShown(), 10000));
        click(main.findViewById(R.id.checkout_button));
    }
}
