/*
 * Lets the user replace the stored credit card for the current cover page. The fields are
 * pre-filled with a masked card number, and every edit re-runs validation that shows or hides the
 * submit button. Submit builds new billing info, cross-fades to a spinner and sends it to the
 * billing manager. Outcomes are reported by posting toast and close events on the shared bus
 * rather than by the view closing itself. getFocus resets the visibility state and reloads the
 * fields, so it belongs on each showing.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.dialogs;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.business.BillingManager;
import com.lorroza.android.coverpages.business.BusinessDepot;
import com.lorroza.android.coverpages.business.CurrentCoverPageManager;
import com.lorroza.android.coverpages.external.model.BillingInfo;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.ui.components.CreditCardEditText;
import com.lorroza.android.coverpages.ui.helpers.DateHelper;
import com.lorroza.android.coverpages.ui.uidepot.Toaster;
import com.lorroza.android.coverpages.util.AndroidUtils;
import com.lorroza.android.coverpages.util.VisualUtils;
import com.lorroza.android.ui.picker.CustomDatePicker;
import com.squareup.otto.Bus;

import java.util.Arrays;

import rx.android.schedulers.AndroidSchedulers;

public class EditCreditCardDialog extends FrameLayout {

    private static final Logger LOG = new Logger(EditCreditCardDialog.class);

    /**
     * Main-looper handler that delays the upload until the fade animation has finished.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Bus bus = InternalDepot.get().bus;
    private BillingManager billingManager = BusinessDepot.get().billingManager;
    private CurrentCoverPageManager currentCoverPageManager = BusinessDepot.get().currentCoverPageManager;

    @InjectView(R.id.edittext_edit_credit_card_card) protected CreditCardEditText cardEditText;
    @InjectView(R.id.edittext_edit_credit_card_expiration) protected EditText expirationEditText;
    @InjectView(R.id.edittext_edit_credit_card_cvv) protected EditText cvvEditText;
    @InjectView(R.id.datepicker_edit_credit_card_expiration) protected CustomDatePicker datePicker;
    @InjectView(R.id.button_edit_credit_card_submit) protected Button submitButton;
    @InjectView(R.id.main_content_credit_card_edit_card) protected View mainContent;
    @InjectView(R.id.spinner_container_credit_card_edit_card) protected View spinnerContainer;

    /**
     * The layout must be inflated before injection can find its views, and injection must come
     * before init, which reads every injected field.
     */
    public EditCreditCardDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dialog_edit_credit_card, this, true);
        ButterKnife.inject(this);
        bus.register(this);
        init();
    }

    private void init() {
        mainContent.setVisibility(VISIBLE);
        spinnerContainer.setVisibility(GONE);
        Arrays.asList(cardEditText, expirationEditText, cvvEditText);
        // A masked card number is cleared so the user can type a new one
        cardEditText.setOnFocusChangeListener((view, hasFocus) -> {
            if (cardEditText.getText().toString().contains("*")) {
                cardEditText.setText("");
            }
        });
        setupExpirationDateEditText();
        VisualUtils.setupDatePicker(datePicker, onDateChangedListener());
        // Runs once at setup; with empty fields every check fails, so the submit button starts
        // hidden.
        validate();
    }

    /**
     * Marker event with no data, posted on the bus by the close button and after a successful
     * update.
     */
    public static class CloseEditCreditCardDialogEvent { }

    @OnClick(R.id.button_edit_credit_card_close)
    public void onCloseButtonClicked() {
        bus.post(new CloseEditCreditCardDialogEvent());
    }

    @OnTextChanged(R.id.edittext_edit_credit_card_card)
    public void onCreditCardChanged() {
        validate();
    }

    @OnTextChanged(R.id.edittext_edit_credit_card_expiration)
    public void onExpirationChanged() {
        validate();
    }

    @OnTextChanged(R.id.edittext_edit_credit_card_cvv)
    public void onCvvChanged() {
        validate();
    }

    @OnClick(R.id.button_edit_credit_card_submit)
    public void onSubmitClicked() {
        updateCreditCard();
    }

    private void updateCreditCard() {
        // The stored id, name, zip and country are kept; only the card number, expiration and CVV
        // come from the form.
        BillingInfo billingInfo = getBillingInfo();
        // The submit button is visible only when validate found this parse non-null, so indexing
        // it here relies on that check.
        int[] monthAndYear = DateHelper.getMonthAndYearFromString(expirationEditText.getText());
        String cardNumber = getCardNumber();
        String cvv = cvvEditText.getText().toString();
        BillingInfo newBillingInfo = BillingInfo.fromClient(
                billingInfo.id,
                billingInfo.name,
                cardNumber,
                billingInfo.zip,
                billingInfo.country,
                monthAndYear[0],
                monthAndYear[1],
                cvv,
                null
        );
        AndroidUtils.hideKeyboard(getContext(), this);

        // Setting alpha to 0 first makes the spinner fade in from transparent while the content
        // fades out over the same 200 ms.
        spinnerContainer.setVisibility(VISIBLE);
        spinnerContainer.setAlpha(0);
        mainContent.setAlpha(1);
        ObjectAnimator.ofFloat(spinnerContainer, "alpha", 1).setDuration(200).start();
        ObjectAnimator.ofFloat(mainContent, "alpha", 0).setDuration(200).start();

        // The 200 ms delay matches the fade length, so the content is hidden and both alphas are
        // reset only after the animations end.
        handler.postDelayed(() -> {
            mainContent.setVisibility(GONE);
            mainContent.setAlpha(1);
            spinnerContainer.setAlpha(1);
            // Results are observed on the main thread because both callbacks touch views; success
            // posts a toast and the close event, while failure logs, toasts and restores the form
            // for another try.
            billingManager.updateBillingInfo(newBillingInfo)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> {
                        bus.post(new Toaster.ToastEvent(R.string.updated_billing));
                        bus.post(new CloseEditCreditCardDialogEvent());
                    }, e -> {
                        LOG.debug("error updating billing info", e);
                        bus.post(new Toaster.ToastEvent(R.string.unable_to_update_billing));
                        mainContent.setVisibility(VISIBLE);
                        mainContent.setAlpha(1);
                        spinnerContainer.setVisibility(GONE);
                    });
        }, 200);
    }

    /**
     * Looks up the locally stored billing record by the current cover page's website id.
     */
    private BillingInfo getBillingInfo() {
        return billingManager.fetchBillingFromLocal(currentCoverPageManager.getCoverPage().getWebsiteId()).billingInfo;
    }

    public void getFocus() {
        mainContent.setVisibility(VISIBLE);
        spinnerContainer.setVisibility(GONE);
        mainContent.setAlpha(1);
        spinnerContainer.setAlpha(1);
        fillInFields();
    }

    private void fillInFields() {
        BillingInfo billingInfo = getBillingInfo();
        String card = billingInfo.cardNumber;
        // Keeps only the last four characters of the stored number; a 16-digit number ending 4321
        // shows as ****-****-****-4321, which validate counts as 4 digits, so submit stays hidden
        // until a full new number is typed.
        String maskedCard = "****-****-****-" + card.substring(card.length() - 4, card.length());
        cardEditText.setText(maskedCard);
        expirationEditText.setText(formatMonthYear(billingInfo.expirationMonth, billingInfo.expirationYear));
        datePicker.updateDate(billingInfo.expirationYear, billingInfo.expirationMonth, 1);
        // The CVV is always cleared, so submit stays hidden until one is entered again.
        cvvEditText.setText("");
    }

    /**
     * While the expiration box has focus it is disabled and the picker is shown with the keyboard
     * hidden, so the date is chosen only through the picker; losing focus reverses this.
     */
    private void setupExpirationDateEditText() {
        expirationEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                expirationEditText.setEnabled(false);
                datePicker.setVisibility(VISIBLE);
                AndroidUtils.hideKeyboard(getContext(), v);
            } else {
                expirationEditText.setEnabled(true);
                datePicker.setVisibility(GONE);
            }
        });
    }

    private CustomDatePicker.OnDateChangedListener onDateChangedListener() {
        // Each picker change rewrites the box, which fires onExpirationChanged and re-validates.
        return (picker, year, month, day) -> expirationEditText.setText(formatMonthYear(month, year));
    }

    /**
     * Treats month as zero-based and drops the first two year characters: month 2 and year 2030
     * give 03/30.
     */
    private String formatMonthYear(int month, int year) {
        String lastTwoYearDigits = Integer.toString(year).substring(2);
        String monthString = Integer.toString(month+1);
        if (monthString.length() == 1) {
            monthString = "0" + monthString;
        }
        return monthString + "/" + lastTwoYearDigits;
    }

    /**
     * Submit is shown only when the card has exactly 16 digits after stripping separators, the
     * expiration parses, and the CVV has at least 3 characters; otherwise it is hidden.
     */
    private void validate() {
        int numDigits = getCardNumber().length();
        int[] monthAndYear = DateHelper.getMonthAndYearFromString(expirationEditText.getText());
        boolean creditCardValid = numDigits == 16;
        boolean expirationValid = monthAndYear != null;
        boolean cvvValid = cvvEditText.length() >= 3;
        submitButton.setVisibility(creditCardValid && expirationValid && cvvValid ? VISIBLE : GONE);
    }

    private String getCardNumber() {
        // Removes every non-digit, so dashes, spaces and mask asterisks are not counted.
        return cardEditText.getText().toString().replaceAll("[^\\d]", "");
    }
}
