/*
 * Both constructors run init, so the typeface is applied however the view is created.
 */
package com.lorroza.android.ui.typeface;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.lorroza.android.ui.typeface.util.AvailableTypeface;
import com.lorroza.android.ui.typeface.util.TypefaceUtils;

/**
 * An EditText set in the app's book typeface.
 */
public class TypefacedEditText extends EditText {

    public TypefacedEditText(Context context) {
        super(context);
        init(context);
    }

    public TypefacedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // This is true in the layout editor preview, where loading from assets is skipped and the
        // default font is shown instead.
        if (!isInEditMode()) {
            setTypeface(TypefaceUtils.getTypeface(context, AvailableTypeface.GOTHAM_BOOK));
        }
    }
}
