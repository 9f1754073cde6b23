/*
 * Checks checkout rules: postal code checks by country and the dash grouping of the card number
 * field. It covers the monthly, up-front and savings figures from a monthly and an annual product,
 * and money formatting. It also checks how CheckoutErrorHandler maps purchase, contact and
 * add-domain errors to a message, a field to mark and whether the purchase flow ends.
 */
package com.lorroza.android.coverpages.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorroza.android.coverpages.AppDriver;
import com.lorroza.android.coverpages.AppTest;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.db.model.product.Product;
import com.lorroza.android.coverpages.db.model.product.ProductPrice;
import com.lorroza.android.coverpages.external.model.AddDomainResultCode;
import com.lorroza.android.coverpages.external.model.BillingPeriod;
import com.lorroza.android.coverpages.external.model.DomainContactError;
import com.lorroza.android.coverpages.ui.activities.TheMainActivity;
import com.lorroza.android.coverpages.ui.components.CreditCardEditText;
import com.lorroza.android.coverpages.ui.helpers.CheckoutErrorHandler;
import com.lorroza.android.coverpages.util.MoneyUtils;
import com.lorroza.android.coverpages.util.ValidationUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

public class BillingRulesTest extends AppTest {

    @Test
    public void postalCodesFollowTheCountrysRuleAndUnknownCountriesPass() {
        assertTrue(ValidationUtils.isValidPostalCode("10001", "US"));
        assertTrue(ValidationUtils.isValidPostalCode("10001-1234", "US"));
        assertFalse(ValidationUtils.isValidPostalCode("ABCDE", "US"));
        // A four-digit code fails for AU; an unknown country such as ZZ accepts any text, while an
        // empty code still fails for US.
        assertFalse(ValidationUtils.isValidPostalCode("2915", "AU"));
        assertTrue(ValidationUtils.isValidPostalCode("98000", "MC"));
        assertTrue(ValidationUtils.isValidPostalCode("anything", "ZZ"));
        assertFalse(ValidationUtils.isValidPostalCode("", "US"));
    }

    @Test
    public void cardNumberEditsKeepTheDashesInStepWithTheDigits() {
        CreditCardEditText field = new CreditCardEditText(RuntimeEnvironment.getApplication());
        // Nine digits group in fours with a dash after each full group: 1234-5678-9.
        field.setText("123456789");
        assertEquals("1234-5678-9", field.getText().toString());

        field.setSelection(1);
        // Deleting the first digit regroups the rest, so 2 through 9 shift left and the dashes
        // move with them.
        field.getText().delete(0, 1);
        assertEquals("2345-6789", field.getText().toString());

        // Backspace right after a dash takes the digit before it.
        field.setSelection(5);
        // Chars 4 to 5 of 2345-6789 are the dash, yet the result loses the 5, leaving 2346-789.
        field.getText().delete(4, 5);
        assertEquals("2346-789", field.getText().toString());
    }

    @Test
    public void pricesAreMonthlyUpFrontAndSaved() {
        List<Product> products = Arrays.asList(
                new Product("m", new ProductPrice("USD", 10f), "cover_page", BillingPeriod.MONTHLY),
                new Product("a", new ProductPrice("USD", 96f), "cover_page", BillingPeriod.ANNUAL));

        assertEquals(10f, ProductPriceHelper.getMonthlyPrice(products, false), 0f);
        // The annual 96 spread over twelve months gives 8 a month.
        assertEquals(8f, ProductPriceHelper.getMonthlyPrice(products, true), 0f);
        assertEquals(96f, ProductPriceHelper.getUpFrontPrice(products, true), 0f);
        // 20 matches 8 a month against 10, a saving of 2 in 10.
        assertEquals(20, ProductPriceHelper.getAnnualSavingsPercentage(products));
        assertEquals("$5.00", MoneyUtils.formatMoney(5f));
        // Amounts get a dollar sign, two decimals and comma grouping.
        assertEquals("$1,234.50", MoneyUtils.formatMoney(1234.5f));
    }

    @Test
    public void purchaseAndContactErrorsPointAtTheirFields() throws Exception {
        // The handler needs the checkout dialog view, so a signed-up user's main screen is started
        // first.
        AppDriver.signUp("alan@example.com");
        TheMainActivity main = AppDriver.mainScreen();
        CheckoutErrorHandler handler = new CheckoutErrorHandler(main.findViewById(R.id.domain_checkout_dialog));

        CheckoutErrorHandler.ErrorResolution declined = handler.resolvePurchaseFailure(WebsiteSubscriptionError.CARD_DECLINED);
        assertEquals(R.string.card_declined, declined.messageId);
        assertEquals(R.id.credit_card_field, declined.errorField.getId());
        // A declined card keeps the user in the flow with the card field marked. An unavailable
        // domain ends the flow, and an unknown error falls back to the unspecified message.
        assertFalse(declined.exitPurchaseFlow);
        assertTrue(handler.resolvePurchaseFailure(WebsiteSubscriptionError.DOMAIN_UNAVAILABLE).exitPurchaseFlow);
        assertEquals(R.string.error_unspecified, handler.resolvePurchaseFailure(WebsiteSubscriptionError.UNKNOWN).messageId);

        assertEquals(R.id.phone_field, handler.resolveDomainContactError(DomainContactError.PHONE).errorField.getId());
        assertEquals(R.id.zip_field, handler.resolveDomainContactError(DomainContactError.POSTAL_CODE).errorField.getId());
        // A null contact error still gives a resolution, but with no field to mark.
        assertNull(handler.resolveDomainContactError(null).errorField);

        assertEquals(R.string.error_card, handler.resolveAddDomainError(AddDomainResultCode.BILLING_CARD_DECLINED_FAILURE).messageId);
        assertTrue(handler.resolveAddDomainError(AddDomainResultCode.DOMAIN_EXIST_FAILURE).exitPurchaseFlow);
    }
}
