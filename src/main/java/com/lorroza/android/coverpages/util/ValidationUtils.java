/*
 * Validates user-entered payment and account fields, each method returning true only when its
 * input passes. Card numbers go through the Stripe Card model, emails through the Android email
 * pattern, CVV, phone and password through length and character rules, and postal codes through a
 * per-country pattern.
 */
package com.lorroza.android.coverpages.util;

import android.text.TextUtils;
import android.util.Patterns;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.commons.util.Utils;
import com.stripe.android.model.Card;

import java.util.regex.Pattern;

public class ValidationUtils {

    private static final Logger LOG = new Logger(ValidationUtils.class);

    public static boolean isValidCreditCardNumber(String ccNumber) {
        if (TextUtils.isEmpty(ccNumber)) {
            return false;
        }

        // Dummy expiry and CVC; a 4-digit CVC is tried as well for card types that need one
        Card card = new Card(ccNumber, 1, 3000, "123");
        // If the first check fails, a four-digit CVC is tried, so the result is true when the
        // number passes with either CVC length.
        if (!card.validateCard()) {
            card.setCVC("1234");
            return card.validateCard();
        }
        return true;
    }

    public static boolean isValidEmail(String target) {
        return Utils.isNotBlank(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static boolean isValidCVV(String cvv) {
        // Accepts 3 or 4 characters that are all digits, such as 123 or 1234; Character.isDigit
        // also counts digits from non-Latin scripts.
        if (Utils.isBlank(cvv) || cvv.length() < 3 || cvv.length() > 4) {
            return false;
        }
        for (char c : cvv.toCharArray()) {
            if (!Character.isDigit(c)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isValidPhoneNumber(String phoneNumber) {
        if (Utils.isBlank(phoneNumber) || phoneNumber.length() < 5 || phoneNumber.length() > 20) {
            return false;
        }
        // Length is checked before dashes are removed, so 12-34 meets the five-character minimum
        // and then validates as 1234. Spaces, plus signs and parentheses fail.
        phoneNumber = phoneNumber.replace("-", "");
        for (char c : phoneNumber.toCharArray()) {
            if (!Character.isDigit(c)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isValidPassword(String password) {
        // Both bounds are inclusive, and any characters count, whitespace included.
        return !TextUtils.isEmpty(password) && password.length() >= 6 && password.length() <= 40;
    }

    public static boolean isValidPostalCode(String postalCode, String countryCode) {
        boolean valid = false;
        if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(postalCode)) {
            Pattern validator = PostalCodeRules.getPattern(countryCode);
            if (validator == null) {
                LOG.error("Could not find postal code validator for country code: " + countryCode);
                // An unknown country code accepts any postal code, while empty input returns
                // false.
                valid = true;
            } else {
                // find accepts a match anywhere in the code unless the pattern itself is anchored.
                valid = validator.matcher(postalCode).find();
            }
        } else {
            LOG.debug("Empty postal codes");
        }
        return valid;
    }

    private ValidationUtils() {
        // Disallow construction
    }
}
