/*
 * A LinearLayout that, after each layout pass, shrinks the font of its first child TextView until
 * the text fits in the height of two lines. Sizing starts at the edit_text_max_text_size dimension
 * and steps down 16 px per try. The view's tag records the last text that was sized, so layout
 * passes with unchanged text are skipped. maxLineHeight and originalFontSize are static, so they
 * are computed once and shared by every instance.
 */
package com.lorroza.android.coverpages.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorroza.android.coverpages.R;

/**
 * This class shrinks its one child {@link TextView} to fit into the maximum amount of lines
 */
public class AutoResizeView extends LinearLayout {

    private static float originalFontSize = -1;
    private static int maxLineHeight=-1;
    private static final float FONT_SIZE_INCREMENT = 16;
    private static final float MIN_TEXT_SIZE = 16;
    private static final int STARTING_TEXT_SIZE_RES = R.dimen.edit_text_max_text_size;
    private static final int MAX_NUM_LINES = 2;

    public AutoResizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoResizeView(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The first child is cast to a TextView, so it must be one.
        TextView textView = (TextView) this.getChildAt(0);

        // The tag holds the text that was last sized, so only changed text gets resized
        String textViewText = textView.getText().toString();
        if (textViewText.equals(textView.getTag())) {
            return;
        }

        if (maxLineHeight == -1) {
            // The line height is taken from the first TextView seen. Because the field is static,
            // it is never recomputed after that.
            maxLineHeight = textView.getLineHeight() * MAX_NUM_LINES;
        }
        if (originalFontSize == -1) {
            originalFontSize = getResources().getDimensionPixelSize(STARTING_TEXT_SIZE_RES);
        }

        float fontSize = originalFontSize;
        int textViewHeight;
        // Text is measured within the width inside the paddings, with an exact width and an
        // unspecified height.
        int originalWidth = textView.getMeasuredWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        // Each try applies fontSize and then subtracts 16, and the condition checks the next size.
        // For example, a start of 48 tries 48, 32 and 16, and then fontSize 0 ends the loop. The
        // last size tried stays in place even if the text is still too tall.
        do {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            textView.measure(MeasureSpec.makeMeasureSpec(originalWidth, MeasureSpec.EXACTLY), 0);
            textViewHeight = textView.getMeasuredHeight();
            fontSize = (fontSize - FONT_SIZE_INCREMENT);
        } while (textViewHeight > maxLineHeight && fontSize >= MIN_TEXT_SIZE);

        textView.setTag(textViewText);
    }
}
