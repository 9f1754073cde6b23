/*
 * Checks the text of checkout form fields against a rule for each field and reports failures on an
 * Otto bus. The constructor binds the views from a root view and lists fourteen fields in form
 * order; the two VAT fields get rules but stay out of the list. It then maps each view id to a
 * Validator that carries the string id of its error message. validateAll checks the listed fields
 * silently. validateField and validateUpTo post a ValidationFailedEvent with the field and its
 * message id when a check fails.
 */
package com.lorroza.android.coverpages.ui.helpers;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.business.Country;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.ui.components.CreditCardEditText;
import com.lorroza.android.coverpages.util.ValidationUtils;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Validates the checkout form fields and posts a ValidationFailedEvent when a field fails.
 */
public class CheckoutValidator {

    /**
     * Taken once from InternalDepot at construction; every failure event from validate is posted
     * here.
     */
    private final Bus bus;
    /**
     * Order matters: validateAll and validateUpTo walk this list front to back, and those two
     * methods check only the fields it holds.
     */
    private final List<EditText> fields;
    /**
     * Keyed by view id, so two fields sharing an id would keep only the later rule. validate uses
     * the found Validator without a null check, so every field passed to it needs an entry.
     */
    private final SparseArray<Validator> validationMap;

    @InjectView(R.id.first_name_field)
    protected EditText firstNameField;
    @InjectView(R.id.last_name_field)
    protected EditText lastNameField;
    @InjectView(R.id.email_field)
    protected EditText emailField;
    @InjectView(R.id.organization_field)
    protected EditText organizationField;
    @InjectView(R.id.credit_card_field)
    protected CreditCardEditText creditCardField;
    @InjectView(R.id.expiration_date_field)
    protected EditText expirationDateField;
    @InjectView(R.id.cvv_field)
    protected EditText cvvField;
    @InjectView(R.id.phone_field)
    protected EditText phoneField;
    @InjectView(R.id.address_1_field)
    protected EditText address1Field;
    @InjectView(R.id.address_2_field)
    protected EditText address2Field;
    @InjectView(R.id.city_field)
    protected EditText cityField;
    @InjectView(R.id.state_field)
    protected EditText stateField;
    @InjectView(R.id.country_field)
    protected EditText countryField;
    @InjectView(R.id.zip_field)
    protected EditText zipField;
    @InjectView(R.id.vat_business_name_field)
    protected EditText vatBusinessNameField;
    @InjectView(R.id.vat_id_field)
    protected EditText vatIdField;

    public CheckoutValidator(View rootView) {
        bus = InternalDepot.get().bus;
        validationMap = new SparseArray<Validator>();

        // Must run before the list is built and before initMap, since both read the injected
        // views; otherwise the list would hold nulls and initMap would fail on getId.
        ButterKnife.inject(this, rootView);

        fields = new ArrayList<EditText>();
        fields.addAll(Arrays.asList(
                firstNameField,
                lastNameField,
                emailField,
                organizationField,
                creditCardField,
                expirationDateField,
                cvvField,
                phoneField,
                address1Field,
                address2Field,
                cityField,
                stateField,
                countryField,
                zipField
        ));

        initMap();
    }

    private void initMap() {
        validationMap.put(firstNameField.getId(), new NonEmptyValidator(R.string.first_name_error));
        validationMap.put(lastNameField.getId(), new NonEmptyValidator(R.string.last_name_error));
        validationMap.put(emailField.getId(), new EmailValidator(R.string.email_error));
        validationMap.put(organizationField.getId(), new NonEmptyValidator(R.string.organization_error));
        validationMap.put(phoneField.getId(), new PhoneNumberValidator(R.string.phone_error));
        validationMap.put(countryField.getId(), new NonEmptyValidator(R.string.country_error));
        validationMap.put(address1Field.getId(), new NonEmptyValidator(R.string.address_1_error));
        // PositiveValidator always passes, so its message id of -1 is never posted; the two VAT
        // fields below use the same rule.
        validationMap.put(address2Field.getId(), new PositiveValidator(-1));
        // The zip rule reads the country field's text at check time, so changing the country can
        // change whether the same zip passes.
        validationMap.put(zipField.getId(), new ZipValidator(countryField, R.string.zip_error));
        validationMap.put(cityField.getId(), new NonEmptyValidator(R.string.city_error));
        validationMap.put(stateField.getId(), new NonEmptyValidator(R.string.state_error));
        validationMap.put(creditCardField.getId(), new CreditCardValidator(R.string.credit_card_error));
        validationMap.put(expirationDateField.getId(), new ExpirationDateValidator(R.string.expiration_error));
        validationMap.put(cvvField.getId(), new CVVValidator(R.string.cvv_error));
        validationMap.put(vatIdField.getId(), new PositiveValidator(-1));
        validationMap.put(vatBusinessNameField.getId(), new PositiveValidator(-1));
    }

    /**
     * Posted when a field fails while errors are shown; messageId is the string resource id of
     * that field's error text.
     */
    public static final class ValidationFailedEvent {
        public final EditText field;
        public final int messageId;

        public ValidationFailedEvent(EditText field, int messageId) {
            this.field = field;
            this.messageId = messageId;
        }
    }

    /**
     * && short-circuits, so after the first failure no later field is checked, and no events are
     * posted because showError is false. Example: an empty last name returns false without looking
     * at email or any later field.
     */
    public boolean validateAll() {
        boolean isValid = true;

        for (EditText field : fields) {
            isValid = isValid && validate(field, false);
        }

        return isValid;
    }

    public boolean validateField(EditText field) {
        return validate(field, true);
    }

    /**
     * Looks up the rule by the field's id, checks the field's current text, and posts an event
     * only when the check fails and showError is set.
     */
    private boolean validate(EditText field, boolean showError) {
        Validator validator = validationMap.get(field.getId());

        boolean isValid = validator.isValid(field.getText().toString());
        if (!isValid && showError) {
            bus.post(new ValidationFailedEvent(field, validator.messageId));
        }

        return isValid;
    }

    /**
     * Checks, in list order, only the fields before the given one, posts an event for the first
     * failure and stops there. Example: for emailField with an empty last name, first name passes,
     * last name fails, one event is posted and false is returned. It returns true if the field
     * comes first, and checks every field if the field is not in the list.
     */
    public boolean validateUpTo(EditText field) {
        boolean isValid = true;

        for (EditText searchField : fields) {
            if (searchField.equals(field)) {
                break;
            }

            isValid = validate(searchField, true);

            if (!isValid) {
                break;
            }
        }

        return isValid;
    }
    /**
     * Removed fields are skipped by validateAll and validateUpTo but keep their rules in the map,
     * so validateField still checks them.
     */
    public void removeFields(List<EditText> fields) {
        this.fields.removeAll(fields);
    }

    public void removeField(EditText field) {
        this.fields.remove(field);
    }

    /**
     * messageId is private, yet validate reads it, because an enclosing class may access the
     * private members of its nested classes.
     */
    private static abstract class Validator {
        private final int messageId;

        Validator(int messageId) {
            this.messageId = messageId;
        }

        abstract boolean isValid(String validationString);
    }

    private static class NonEmptyValidator extends Validator {
        NonEmptyValidator(int messageId) {
            super(messageId);
        }

        @Override
        public boolean isValid(String validationString) {
            return !TextUtils.isEmpty(validationString);
        }
    }

    private static class CVVValidator extends Validator {
        CVVValidator(int messageId) {
            super(messageId);
        }

        @Override
        boolean isValid(String validationString) {
            return ValidationUtils.isValidCVV(validationString);
        }
    }

    private static class ExpirationDateValidator extends Validator {
        ExpirationDateValidator(int messageId) {
            super(messageId);
        }

        @Override
        boolean isValid(String validationString) {
            // Rejects empty text and any text that still contains the literal "MM", so "MM/27"
            // fails and "04/27" passes; the month and year are not checked beyond that.
            return !TextUtils.isEmpty(validationString) && !validationString.contains("MM");
        }
    }



    private static class CreditCardValidator extends Validator {
        CreditCardValidator(int messageId) {
            super(messageId);
        }

        @Override
        boolean isValid(String validationString) {
            // Hyphens are stripped first, so "1234-5678" is checked as "12345678".
            return ValidationUtils.isValidCreditCardNumber(validationString.replace("-", ""));
        }
    }

    private static class PhoneNumberValidator extends Validator {
        PhoneNumberValidator(int messageId) {
            super(messageId);
        }

        @Override
        boolean isValid(String validationString) {
            return ValidationUtils.isValidPhoneNumber(validationString);
        }
    }

    private static class ZipValidator extends Validator {
        private final TextView countryView;

        ZipValidator(TextView countryView, int messageId) {
            super(messageId);
            this.countryView = countryView;
        }

        @Override
        boolean isValid(String validationString) {
            String fullName = countryView.getText().toString();
            // Turns the country's displayed full name into its two-letter code, which is passed
            // along with the zip to the postal code check.
            String twoLetterCode = Country.getValueByFullName(fullName).getTwoLetterCode();

            return ValidationUtils.isValidPostalCode(validationString, twoLetterCode);
        }
    }

    private static class PositiveValidator extends Validator {
        PositiveValidator(int messageId) {
            super(messageId);
        }

        @Override
        boolean isValid(String validationString) {
            // Always passes; used for optional fields.
            return true;
        }
    }

    private static class EmailValidator extends Validator {
        EmailValidator(int messageId) {
            super(messageId);
        }

        @Override
        boolean isValid(String validationString) {
            return ValidationUtils.isValidEmail(validationString);
        }
    }
}
