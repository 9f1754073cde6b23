/*
 * Restyles the error message view inside a TextInputLayout by giving it a colored background, a
 * top margin and padding from resources. It also adds a text watcher that applies a typeface each
 * time the message changes and drops the background while the message is empty. It expects the
 * layout's second child to be a LinearLayout whose first child is the error TextView.
 */
package com.lorroza.android.coverpages.util;

import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.TextInputLayout;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.ui.helpers.TextViewUtil;
import com.lorroza.android.ui.typeface.util.AvailableTypeface;
import com.lorroza.android.ui.typeface.util.TypefaceUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class TextInputLayoutUtil {

    public static void styleErrorText(TextInputLayout textInputLayout, Context context) {
        final Resources r = context.getResources();

        int backgroundColor = r.getColor(R.color.expired_label);
        // Index 1 and index 0 are the expected positions of the error container and its TextView;
        // any other arrangement makes these casts fail.
        LinearLayout layout = (LinearLayout) textInputLayout.getChildAt(1);
        TextView errorText = (TextView) layout.getChildAt(0);

        errorText.setBackgroundColor(backgroundColor);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) errorText.getLayoutParams();
        params.topMargin = r.getDimensionPixelSize(R.dimen.error_text_margin_top);

        errorText.setPadding(
                r.getDimensionPixelOffset(R.dimen.error_text_padding_left),
                r.getDimensionPixelOffset(R.dimen.error_text_padding_top),
                r.getDimensionPixelOffset(R.dimen.error_text_padding_right),
                r.getDimensionPixelOffset(R.dimen.error_text_padding_bottom));

        // Setting the styled text fires the watcher again; the flag skips that second pass
        AtomicBoolean shouldUpdateTypeface = new AtomicBoolean(true);

        errorText.addTextChangedListener(TextViewUtil.simpleTextWatcher((s, start, before, count) -> {
            // Trace for one new message: the flag is true, so it flips to false and setText fires
            // this watcher again. That nested pass sees false and resets the flag to true without
            // styling, so the next message gets styled again.
            if (shouldUpdateTypeface.get()) {
                shouldUpdateTypeface.set(false);
                errorText.setText(TypefaceUtils.applyTypeFaceToText(context, errorText.getText(),
                        AvailableTypeface.GOTHAM_BOOK));
            } else {
                shouldUpdateTypeface.set(true);
            }

            // An empty message, such as after the error is cleared, shows no colored strip.
            if (s.length() == 0) {
                errorText.setBackground(null);
            } else {
                errorText.setBackgroundColor(backgroundColor);
            }
        }));
    }
}
