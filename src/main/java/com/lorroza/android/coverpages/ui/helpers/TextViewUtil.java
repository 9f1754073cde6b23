/*
 * Adapts a one-method callback to Android's TextWatcher, so callers that only need the
 * changed-text notification can pass a lambda instead of filling in all three methods.
 */
package com.lorroza.android.coverpages.ui.helpers;

import android.text.Editable;
import android.text.TextWatcher;

public class TextViewUtil {

    /**
     * Same arguments as TextWatcher.onTextChanged: count new characters starting at start have
     * replaced before old ones.
     */
    public interface OnTextChangedWatcher {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    private TextViewUtil() {
    }

    /**
     * A TextWatcher that passes on only onTextChanged.
     */
    public static TextWatcher simpleTextWatcher(final OnTextChangedWatcher watcher) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                watcher.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }
}
