/*
 * Looks up ten checkout form views by resource id under the source and assigns them to the
 * matching CheckoutErrorHandler fields. reset clears all ten fields.
 */
package com.lorroza.android.coverpages.ui.helpers;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.ui.components.CreditCardEditText;

public class CheckoutErrorHandler$$ViewInjector<T extends CheckoutErrorHandler> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each found view is stored in its field at once.
    View view;
    // If any id is missing from the source, findRequiredView throws, and the quoted field name
    // appears in the error. The binding stops there, so fields after it stay unset.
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
    // castView takes its target type from the field it is assigned to, so this view must be a
    // CreditCardEditText. A view of any other type fails the cast, with the field name in the
    // message.
    view = finder.findRequiredView(source, R.id.credit_card_field, "field 'creditCardField'");
    target.creditCardField = finder.castView(view, R.id.credit_card_field, "field 'creditCardField'");
    view = finder.findRequiredView(source, R.id.expiration_date_field, "field 'expirationDateField'");
    target.expirationDateField = finder.castView(view, R.id.expiration_date_field, "field 'expirationDateField'");
    view = finder.findRequiredView(source, R.id.cvv_field, "field 'cvvField'");
    target.cvvField = finder.castView(view, R.id.cvv_field, "field 'cvvField'");
  }

  /**
   * Nulls every field that inject set, in the same order, so the target keeps no references to the
   * old views.
   */
  @Override public void reset(T target) {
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
  }
}
