/*
 * Binds each view that CheckoutDialog needs from its inflated layout to the matching field, and
 * attaches click handlers for the back, forward and done buttons. inject looks up every view with
 * findRequiredView, so a missing id throws during injection instead of leaving a null field
 * behind. castView checks the view against the declared field type. The quoted string passed with
 * each lookup names the field or method, and ButterKnife puts it in the error message when a
 * lookup or cast fails. reset nulls each field that inject filled, while the click listeners stay
 * on the views themselves.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.dialogs;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.ui.components.CreditCardEditText;
import com.lorroza.android.coverpages.ui.views.editscreen.CountryPicker;
import com.lorroza.android.ui.picker.CustomDatePicker;

/**
 * The type parameter is bounded by CheckoutDialog, so the same binder also serves subclasses,
 * which inherit the protected fields it writes.
 */
public class CheckoutDialog$$ViewInjector<T extends CheckoutDialog> implements ButterKnife.Injector<T> {
  /**
   * source is the object that the views are searched in, and target is the dialog that receives
   * them. Each field must exist and be reachable from this class for these assignments to compile.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This view backs both a field and a click method, so it is looked up once and then used for
    // both the cast and the listener.
    view = finder.findRequiredView(source, R.id.button_domain_purchase_back, "field 'backButton' and method 'onBackClicked'");
    target.backButton = (ImageButton) finder.castView(view, R.id.button_domain_purchase_back, "field 'backButton'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled. A fast double tap therefore steps back only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // target is captured as a final parameter, so the listener keeps calling into the same
          // dialog instance that was bound.
          target.onBackClicked();
        }
      });
    // The forward button is bound in the same way, and its clicks run onNextClicked, which
    // validates the field currently shown.
    view = finder.findRequiredView(source, R.id.checkout_forward_button, "field 'nextButton' and method 'onNextClicked'");
    target.nextButton = (Button) finder.castView(view, R.id.checkout_forward_button, "field 'nextButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onNextClicked();
        }
      });
    // The TextInputLayout wrappers are bound first and the inner EditTexts after them. Both sets
    // are required, because the dialog pairs each layout with its field by list position.
    view = finder.findRequiredView(source, R.id.first_name_layout, "field 'firstNameLayout'");
    target.firstNameLayout = (TextInputLayout) finder.castView(view, R.id.first_name_layout, "field 'firstNameLayout'");
    view = finder.findRequiredView(source, R.id.last_name_layout, "field 'lastNameLayout'");
    target.lastNameLayout = (TextInputLayout) finder.castView(view, R.id.last_name_layout, "field 'lastNameLayout'");
    view = finder.findRequiredView(source, R.id.email_layout, "field 'emailLayout'");
    target.emailLayout = (TextInputLayout) finder.castView(view, R.id.email_layout, "field 'emailLayout'");
    view = finder.findRequiredView(source, R.id.organization_layout, "field 'organizationLayout'");
    target.organizationLayout = (TextInputLayout) finder.castView(view, R.id.organization_layout, "field 'organizationLayout'");
    view = finder.findRequiredView(source, R.id.country_layout, "field 'countryLayout'");
    target.countryLayout = (TextInputLayout) finder.castView(view, R.id.country_layout, "field 'countryLayout'");
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'phoneLayout'");
    target.phoneLayout = (TextInputLayout) finder.castView(view, R.id.phone_layout, "field 'phoneLayout'");
    view = finder.findRequiredView(source, R.id.address_1_layout, "field 'address1Layout'");
    target.address1Layout = (TextInputLayout) finder.castView(view, R.id.address_1_layout, "field 'address1Layout'");
    view = finder.findRequiredView(source, R.id.address_2_layout, "field 'address2Layout'");
    target.address2Layout = (TextInputLayout) finder.castView(view, R.id.address_2_layout, "field 'address2Layout'");
    view = finder.findRequiredView(source, R.id.city_layout, "field 'cityLayout'");
    target.cityLayout = (TextInputLayout) finder.castView(view, R.id.city_layout, "field 'cityLayout'");
    view = finder.findRequiredView(source, R.id.state_layout, "field 'stateLayout'");
    target.stateLayout = (TextInputLayout) finder.castView(view, R.id.state_layout, "field 'stateLayout'");
    view = finder.findRequiredView(source, R.id.zip_layout, "field 'zipLayout'");
    target.zipLayout = (TextInputLayout) finder.castView(view, R.id.zip_layout, "field 'zipLayout'");
    view = finder.findRequiredView(source, R.id.credit_card_layout, "field 'creditCardLayout'");
    target.creditCardLayout = (TextInputLayout) finder.castView(view, R.id.credit_card_layout, "field 'creditCardLayout'");
    view = finder.findRequiredView(source, R.id.expiration_date_layout, "field 'expirationDateLayout'");
    target.expirationDateLayout = (TextInputLayout) finder.castView(view, R.id.expiration_date_layout, "field 'expirationDateLayout'");
    view = finder.findRequiredView(source, R.id.cvv_layout, "field 'cvvLayout'");
    target.cvvLayout = (TextInputLayout) finder.castView(view, R.id.cvv_layout, "field 'cvvLayout'");
    view = finder.findRequiredView(source, R.id.vat_business_name_layout, "field 'vatBusinessNameLayout'");
    target.vatBusinessNameLayout = (TextInputLayout) finder.castView(view, R.id.vat_business_name_layout, "field 'vatBusinessNameLayout'");
    view = finder.findRequiredView(source, R.id.vat_id_layout, "field 'vatIdLayout'");
    target.vatIdLayout = (TextInputLayout) finder.castView(view, R.id.vat_id_layout, "field 'vatIdLayout'");
    // Field lookups repeat the layout pattern. Each cast must match the widget type declared in
    // the XML, or castView throws.
    view = finder.findRequiredView(source, R.id.first_name_field, "field 'firstNameField'");
    target.firstNameField = (EditText) finder.castView(view, R.id.first_name_field, "field 'firstNameField'");
    view = finder.findRequiredView(source, R.id.last_name_field, "field 'lastNameField'");
    target.lastNameField = (EditText) finder.castView(view, R.id.last_name_field, "field 'lastNameField'");
    view = finder.findRequiredView(source, R.id.email_field, "field 'emailField'");
    target.emailField = (EditText) finder.castView(view, R.id.email_field, "field 'emailField'");
    view = finder.findRequiredView(source, R.id.organization_field, "field 'organizationField'");
    target.organizationField = (EditText) finder.castView(view, R.id.organization_field, "field 'organizationField'");
    view = finder.findRequiredView(source, R.id.country_field, "field 'countryField'");
    target.countryField = (EditText) finder.castView(view, R.id.country_field, "field 'countryField'");
    view = finder.findRequiredView(source, R.id.phone_field, "field 'phoneField'");
    target.phoneField = (EditText) finder.castView(view, R.id.phone_field, "field 'phoneField'");
    view = finder.findRequiredView(source, R.id.address_1_field, "field 'address1Field'");
    target.address1Field = (EditText) finder.castView(view, R.id.address_1_field, "field 'address1Field'");
    view = finder.findRequiredView(source, R.id.address_2_field, "field 'address2Field'");
    target.address2Field = (EditText) finder.castView(view, R.id.address_2_field, "field 'address2Field'");
    view = finder.findRequiredView(source, R.id.city_field, "field 'cityField'");
    target.cityField = (EditText) finder.castView(view, R.id.city_field, "field 'cityField'");
    view = finder.findRequiredView(source, R.id.state_field, "field 'stateField'");
    target.stateField = (EditText) finder.castView(view, R.id.state_field, "field 'stateField'");
    view = finder.findRequiredView(source, R.id.zip_field, "field 'zipField'");
    target.zipField = (EditText) finder.castView(view, R.id.zip_field, "field 'zipField'");
    // This field is declared as CreditCardEditText, so the view with id credit_card_field must be
    // that subclass and not a plain EditText.
    view = finder.findRequiredView(source, R.id.credit_card_field, "field 'creditCardField'");
    target.creditCardField = (CreditCardEditText) finder.castView(view, R.id.credit_card_field, "field 'creditCardField'");
    view = finder.findRequiredView(source, R.id.expiration_date_field, "field 'expirationDateField'");
    target.expirationDateField = (EditText) finder.castView(view, R.id.expiration_date_field, "field 'expirationDateField'");
    view = finder.findRequiredView(source, R.id.cvv_field, "field 'cvvField'");
    target.cvvField = (EditText) finder.castView(view, R.id.cvv_field, "field 'cvvField'");
    // thief is bound like any other EditText. The dialog gives it focus while a picker is on
    // screen.
    view = finder.findRequiredView(source, R.id.thief, "field 'thief'");
    target.thief = (EditText) finder.castView(view, R.id.thief, "field 'thief'");
    view = finder.findRequiredView(source, R.id.vat_business_name_field, "field 'vatBusinessNameField'");
    target.vatBusinessNameField = (EditText) finder.castView(view, R.id.vat_business_name_field, "field 'vatBusinessNameField'");
    view = finder.findRequiredView(source, R.id.vat_id_field, "field 'vatIdField'");
    target.vatIdField = (EditText) finder.castView(view, R.id.vat_id_field, "field 'vatIdField'");
    // The two pickers are custom widget types and are cast to them. A layout that uses a different
    // widget for these ids fails here.
    view = finder.findRequiredView(source, R.id.expiration_date_picker, "field 'expirationDatePicker'");
    target.expirationDatePicker = (CustomDatePicker) finder.castView(view, R.id.expiration_date_picker, "field 'expirationDatePicker'");
    view = finder.findRequiredView(source, R.id.country_picker, "field 'countryPicker'");
    target.countryPicker = (CountryPicker) finder.castView(view, R.id.country_picker, "field 'countryPicker'");
    // successScreen and fieldContainer (further down) are stored as plain Views, so no cast is
    // done and any view type works.
    view = finder.findRequiredView(source, R.id.domain_success_screen, "field 'successScreen'");
    target.successScreen = view;
    view = finder.findRequiredView(source, R.id.domain_success_name, "field 'successName'");
    target.successName = (TextView) finder.castView(view, R.id.domain_success_name, "field 'successName'");
    // The field successSubtext is bound to the id domain_success_email. The string names the
    // field, not the id.
    view = finder.findRequiredView(source, R.id.domain_success_email, "field 'successSubtext'");
    target.successSubtext = (TextView) finder.castView(view, R.id.domain_success_email, "field 'successSubtext'");
    view = finder.findRequiredView(source, R.id.checkout_field_container, "field 'fieldContainer'");
    target.fieldContainer = view;
    // The legal terms panel is a child view inside this same layout and is bound like any other
    // widget.
    view = finder.findRequiredView(source, R.id.legal_terms_dialog, "field 'legalTermsDialog'");
    target.legalTermsDialog = (LegalTermsDialog) finder.castView(view, R.id.legal_terms_dialog, "field 'legalTermsDialog'");
    view = finder.findRequiredView(source, R.id.checkout_title, "field 'checkoutTitle'");
    target.checkoutTitle = (TextSwitcher) finder.castView(view, R.id.checkout_title, "field 'checkoutTitle'");
    // The done button has no field. Only its click handler is wired, so the lookup string names
    // just the method.
    view = finder.findRequiredView(source, R.id.purchase_done_button, "method 'onDoneClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onDoneClicked();
        }
      });
  }

  /**
   * reset drops the references so the target stops holding onto views after it is unbound. Callers
   * must not touch these fields again until inject runs.
   */
  @Override public void reset(T target) {
    target.backButton = null;
    target.nextButton = null;
    target.firstNameLayout = null;
    target.lastNameLayout = null;
    target.emailLayout = null;
    target.organizationLayout = null;
    target.countryLayout = null;
    target.phoneLayout = null;
    target.address1Layout = null;
    target.address2Layout = null;
    target.cityLayout = null;
    target.stateLayout = null;
    target.zipLayout = null;
    target.creditCardLayout = null;
    target.expirationDateLayout = null;
    target.cvvLayout = null;
    target.vatBusinessNameLayout = null;
    target.vatIdLayout = null;
    target.firstNameField = null;
    target.lastNameField = null;
    target.emailField = null;
    target.organizationField = null;
    target.countryField = null;
    target.phoneField = null;
    target.address1Field = null;
    target.address2Field = null;
    target.cityField = null;
    target.stateField = null;
    target.zipField = null;
    target.creditCardField = null;
    target.expirationDateField = null;
    target.cvvField = null;
    target.thief = null;
    target.vatBusinessNameField = null;
    target.vatIdField = null;
    target.expirationDatePicker = null;
    target.countryPicker = null;
    target.successScreen = null;
    target.successName = null;
    target.successSubtext = null;
    target.fieldContainer = null;
    target.legalTermsDialog = null;
    // Every field assigned in inject is nulled here, including the plain View fields. A field
    // added to inject needs a matching line in this method.
    target.checkoutTitle = null;
  }
}
