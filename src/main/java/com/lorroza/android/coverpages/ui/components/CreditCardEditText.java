/*
 * Formats a card number into dashed groups as the user types. After each edit, one watcher strips
 * every dash from the text. It then rebuilds the number as 4-6-5 groups for a valid 15-digit
 * number, or as groups of four otherwise. The result is written back with setText, and the cursor
 * moves by the change in dash count. Removing a lone dash also removes the digit before it, so
 * backspacing over a separator still deletes a digit.
 */
package com.lorroza.android.coverpages.ui.components;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.util.ValidationUtils;
import com.lorroza.android.ui.typeface.TypefacedEditText;

public class CreditCardEditText extends TypefacedEditText {

  private static final Logger LOG = new Logger(CreditCardEditText.class);
  /**
   * The field initializer runs before the constructor body, so the watcher already exists when the
   * constructor registers it.
   */
  private final TextWatcher watcher = getWatcher();

  public CreditCardEditText(Context context) {
    this(context, null);
  }

  public CreditCardEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    addTextChangedListener(watcher);
  }

  private TextWatcher getWatcher() {
    return new TextWatcher() {

      private boolean makingChange;
      private int deletedDashAt = -1;

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Remember where a single dash is being removed
        deletedDashAt = (count == 1 && after == 0 && s.charAt(start) == '-') ? start : -1;
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // unused
      }

      @Override
      public void afterTextChanged(Editable s) {
        // If the edit is empty, do nothing
        if (s.length() == 0) {
          return;
        }

        // If we're already in the middle of editing, then don't do anything.
        if (makingChange) {
          makingChange = false;
          return;
        }
        // The format methods call setText, which re-enters this method on the same stack. That
        // nested call sees the flag, clears it and returns, so each user edit is formatted once.
        makingChange = true;

        String currentNumber = s.toString();
        // Only a dash removed at index 1 or later counts here. The digit just before it is cut
        // too, and the cursor goes where that digit was. For example, backspacing the dash of
        // "1234-5" leaves "12345" with deletedDashAt 4, which gives "1235" and cursor 3.
        if (deletedDashAt > 0) {
          currentNumber = currentNumber.substring(0, deletedDashAt - 1)
              + currentNumber.substring(deletedDashAt);
          setSelection(deletedDashAt - 1);
        }
        String numberWithoutDashes = currentNumber.replace("-","");
        // Counts the dashes still present, so the cursor shift below is dashes inserted minus
        // dashes that were already there.
        int numberOfDashes = (currentNumber.length() - numberWithoutDashes.length());
        if (numberWithoutDashes.length() == 15 && ValidationUtils.isValidCreditCardNumber(numberWithoutDashes)) {
          LOG.debug("Format Amex");
          formatAmex(numberWithoutDashes, numberOfDashes);
        } else {
          formatNormal(numberWithoutDashes, numberOfDashes);
        }

      }

      private void formatAmex(String creditCardNumber, int numberOfDashesInOriginal) {
        char[] chars = creditCardNumber.toCharArray();
        StringBuilder sb = new StringBuilder();
        // AMEX: XXXX-XXXXXX-XXXXX
        int count = 0; // Track how many dashes we've inserted
        for (int i = 0; i < 4; i++) {
          sb.append(chars[i]);
        }
        sb.append("-");
        count++;
        // Groups are digits 0-3, 4-9, then the remaining five. The caller's length check of 15
        // guarantees these indexes exist.
        for (int i = 4; i < 10; i++) {
          sb.append(chars[i]);
        }
        sb.append("-");
        count++;
        for (int i = 10; i < chars.length; i++) {
          sb.append(chars[i]);
        }
        int oldPosition = getSelectionEnd();
        String newValue = sb.toString();
        setText(newValue);
        // This layout always inserts exactly two dashes. The cursor shift and clamp work as in
        // formatNormal.
        int newPosition = oldPosition + (count - numberOfDashesInOriginal);
        setSelection(Math.max(0, Math.min(newPosition, newValue.length())));
      }

      private void formatNormal(String creditCardNumber, int numberOfDashesInOriginal) {
        char[] chars = creditCardNumber.toCharArray();
        StringBuilder sb = new StringBuilder();
        int count = 0; // Track how many dashes we've inserted
        for (int i = 0; i < chars.length; i++) {
          sb.append(chars[i]);
          // A dash follows every fourth digit except the final one. So "12345678" becomes
          // "1234-5678" with one dash, and the text never ends in a dash.
          if ((i+1) % 4 == 0 && i < (chars.length - 1)) {
            sb.append("-");
            count++;
          }
        }
        int oldPosition = getSelectionEnd();
        String newValue = sb.toString();
        setText(newValue);
        // For example, typing 5 into "1234" gives "12345" with the cursor at 5 and no dashes. One
        // dash is inserted, so the cursor moves to 6, just after "1234-5". The clamp keeps the
        // position inside the new text.
        int newPosition = oldPosition + (count - numberOfDashesInOriginal);
        setSelection(Math.max(0, Math.min(newPosition, newValue.length())));
      }

    };
  }

}
