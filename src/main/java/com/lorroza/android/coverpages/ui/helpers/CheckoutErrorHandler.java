/*
 * Maps checkout failures to an ErrorResolution. The failures come from three sources: subscription
 * purchase errors, domain contact errors and add-domain result codes. Each ErrorResolution says
 * whether to leave the purchase flow, which message string to show and which form field, if any,
 * needs attention. The constructor binds the form fields from the root view, so the root must
 * contain all ten ids before any resolver can point at a field. Any case not listed falls back to
 * unspecified().
 */
package com.lorroza.android.coverpages.ui.helpers;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.business.WebsiteSubscriptionError;
import com.lorroza.android.coverpages.external.model.AddDomainResultCode;
import com.lorroza.android.coverpages.external.model.DomainContactError;
import com.lorroza.android.coverpages.ui.components.CreditCardEditText;

public class CheckoutErrorHandler {

  @InjectView(R.id.country_field)
  protected EditText countryField;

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

  @InjectView(R.id.zip_field)
  protected EditText zipField;

  @InjectView(R.id.credit_card_field)
  protected CreditCardEditText creditCardField;

  @InjectView(R.id.expiration_date_field)
  protected EditText expirationDateField;

  @InjectView(R.id.cvv_field)
  protected EditText cvvField;

  public CheckoutErrorHandler(View root) {
    ButterKnife.inject(this, root);
  }

  /**
   * The three domain errors share one message, leave the flow and point at no field. A declined
   * card keeps the user in the flow and points at the card field.
   */
  public ErrorResolution resolvePurchaseFailure(WebsiteSubscriptionError purchaseError) {
    switch (purchaseError) {
      case DOMAIN_ALREADY_EXISTS:
      case DOMAIN_UNAVAILABLE:
      case INVALID_DOMAIN_NAME:
        return new ErrorResolution(true, R.string.error_domain_unavailable, null);
      case CARD_DECLINED:
        return new ErrorResolution(false, R.string.card_declined, creditCardField);
      default:
        return unspecified();
    }
  }

  /**
   * A null contactError yields the generic resolution instead of reaching the switch. FIRST_NAME
   * shares the address message and points at address1Field. For example, POSTAL_CODE gives
   * exitPurchaseFlow false, error_zip and zipField.
   */
  public ErrorResolution resolveDomainContactError(DomainContactError contactError) {
    if (contactError == null) {
      return unspecified();
    }
    switch (contactError) {
      case ADDRESS_1:
      case ADDRESS_2:
      case FIRST_NAME:
        return new ErrorResolution(false, R.string.error_address, address1Field);
      case STATE:
        return new ErrorResolution(false, R.string.error_state, stateField);
      case CITY:
        return new ErrorResolution(false, R.string.error_city, cityField);
      case COUNTRY:
        return new ErrorResolution(false, R.string.error_country, countryField);
      case PHONE:
        return new ErrorResolution(false, R.string.error_phone, phoneField);
      case POSTAL_CODE:
        return new ErrorResolution(false, R.string.error_zip, zipField);
      default:
        return unspecified();
    }
  }

  /**
   * A declined card here uses error_card, not the card_declined message that
   * resolvePurchaseFailure uses. Each domain failure gets its own message and leaves the flow.
   */
  public ErrorResolution resolveAddDomainError(AddDomainResultCode code) {
    switch (code) {
      case DOMAIN_UNAVAILABLE_FAILURE:
        return new ErrorResolution(true, R.string.error_domain_unavailable, null);
      case BILLING_CARD_DECLINED_FAILURE:
        return new ErrorResolution(false, R.string.error_card, creditCardField);
      case DOMAIN_EXIST_FAILURE:
        return new ErrorResolution(true, R.string.error_domain_exist, null);
      case INVALID_NAME_FAILURE:
        return new ErrorResolution(true, R.string.error_domain_invalid, null);
      default:
        return unspecified();
    }
  }


  /**
   * This is the fallback for every resolver: stay in the purchase flow, show the generic message
   * and point at no field.
   */
  public ErrorResolution unspecified() {
    return new ErrorResolution(false, R.string.error_unspecified, null);
  }


  /**
   * This is an immutable result, because all three fields are final and set once by the
   * constructor.
   */
  public static class ErrorResolution {

    /**
     * Signals whether or not the purchase flow should be exited as a result of this error
     */
    public final boolean exitPurchaseFlow;

    /**
     * Id of the string resource for the message associated with this error
     */
    public final int messageId;

    /**
     * A field view to respond to that requires immediate attention
     */
    public final EditText errorField;

    /**
     * errorField is null when no form field can correct the error, so callers must check it before
     * focusing a field.
     */
    public ErrorResolution(boolean exitPurchaseFlow, int messageId, EditText errorField) {
      this.exitPurchaseFlow = exitPurchaseFlow;
      this.messageId = messageId;
      this.errorField = errorField;
    }
  }
}
