/*
 * Formats a price as a US-dollar currency string, whatever the device locale.
 */
package com.lorroza.android.coverpages.util;

import java.text.NumberFormat;
import java.util.Locale;

public class MoneyUtils {
  public static String formatMoney(float price) {
    // TODO: i18n
    return NumberFormat.getCurrencyInstance(Locale.US).format(price);
  }
}
