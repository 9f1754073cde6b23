/*
 * Fills the sixteen view fields of a CheckoutValidator from a layout and clears them again. inject
 * looks up each view by its resource id in source through the finder, then casts it to the type of
 * the field it is stored in. reset sets every field back to null. CheckoutValidator's constructor
 * reads these fields right after calling ButterKnife.inject, so all of them must be set by then.
 */
package com.lorroza.android.coverpages.ui.helpers;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.ui.components.CreditCardEditText;

/**
 * T is bound to CheckoutValidator so the injector can write straight into its protected fields,
 * which it may do because both classes share a package.
 */
public class CheckoutValidator$$ViewInjector<T extends CheckoutValidator> implements ButterKnife.Injector<T> {

  /** Inject views from the @InjectView annotations in {@code target}. */
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    // One holder is reused for every lookup; each found view is stored in its field before the
    // next lookup overwrites the holder.
    View view;
    // findRequiredView fails instead of returning null, and the quoted text names the field in its
    // message, so a layout without this id stops injection at once rather than leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.first_name_field, "field 'firstNameField'");
    target.firstNameField = finder.castView(view, R.id.first_name_field, "field 'firstNameField'");
    view = finder.findRequiredView(source, R.id.last_name_field, "field 'lastNameField'");
    target.lastNameField = finder.castView(view, R.id.last_name_field, "field 'lastNameField'");
    view = finder.findRequiredView(source, R.id.email_field, "field 'emailField'");
    target.emailField = finder.castView(view, R.id.email_field, "field 'emailField'");
    view = finder.findRequiredView(source, R.id.organization_field, "field 'organizationField'");
    target.organizationField = finder.castView(view, R.id.organization_field, "field 'organizationField'");
    view = finder.findRequiredView(source, R.id.country_field, "field 'countryField'");
    target.countryField = finder.castView(view, R.id.country_field, "field 'countryField'");
    view = finder.findRequiredView(source, R.id.phone_field, "field 'phoneField'");
    target.phoneField = finder.castView(view, R.id.phone_field, "field 'phoneField'");
    view = finder.findRequiredView(source, R.id.address_1_field, "field 'address1Field'");
    target.address1Field = finder.castView(view, R.id.address_1_field, "field 'address1Field'");
    view = finder.findRequiredView(source, R.id.address_2_field, "field 'address2Field'");
    target.address2Field = finder.castView(view, R.id.address_2_field, "field 'address2Field'");
    view = finder.findRequiredView(source, R.id.city_field, "field 'cityField'");
    target.cityField = finder.castView(view, R.id.city_field, "field 'cityField'");
    view = finder.findRequiredView(source, R.id.state_field, "field 'stateField'");
    target.stateField = finder.castView(view, R.id.state_field, "field 'stateField'");
    view = finder.findRequiredView(source, R.id.zip_field, "field 'zipField'");
    target.zipField = finder.castView(view, R.id.zip_field, "field 'zipField'");
    // The cast target follows the field's declared type, here CreditCardEditText, so the view with
    // this id must be of that class or the cast fails.
    view = finder.findRequiredView(source, R.id.credit_card_field, "field 'creditCardField'");
    target.creditCardField = finder.castView(view, R.id.credit_card_field, "field 'creditCardField'");
    view = finder.findRequiredView(source, R.id.expiration_date_field, "field 'expirationDateField'");
    target.expirationDateField = finder.castView(view, R.id.expiration_date_field, "field 'expirationDateField'");
    view = finder.findRequiredView(source, R.id.cvv_field, "field 'cvvField'");
    target.cvvField = finder.castView(view, R.id.cvv_field, "field 'cvvField'");
    view = finder.findRequiredView(source, R.id.vat_business_name_field, "field 'vatBusinessNameField'");
    target.vatBusinessNameField = finder.castView(view, R.id.vat_business_name_field, "field 'vatBusinessNameField'");
    view = finder.findRequiredView(source, R.id.vat_id_field, "field 'vatIdField'");
    target.vatIdField = finder.castView(view, R.id.vat_id_field, "field 'vatIdField'");
  }

  /**
   * Nulls the same sixteen fields that inject sets, so the target keeps no reference to the views
   * of a layout it no longer uses.
   */
  @Override public void reset(T target) {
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
    target.vatBusinessNameField = null;
    target.vatIdField = null;
  }
}
