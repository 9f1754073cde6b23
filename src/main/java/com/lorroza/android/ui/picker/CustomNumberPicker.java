/*
 * A NumberPicker whose listener setter wraps the caller's typed listener in a platform listener.
 * That wrapper forwards oldVal and newVal along with this picker.
 */
package com.lorroza.android.ui.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * A NumberPicker whose change listener is told which picker changed as this type.
 */
public class CustomNumberPicker extends NumberPicker {

    public interface OnValueChangeListener {
        void onValueChange(CustomNumberPicker picker, int oldVal, int newVal);
    }

    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This is an overload, not an override, because the parameter type differs. Each call replaces
     * the one listener slot the platform picker holds.
     */
    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        super.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(CustomNumberPicker.this, oldVal, newVal);
            }
        });
    }
}
