/*
 * A horizontal LinearLayout holding a month picker followed by a year picker. Both pickers share a
 * single change listener, which reads the current value of both, so each report carries the full
 * year and month. updateDate sets both pickers, and the optional listener is stored separately.
 */
package com.lorroza.android.ui.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * A month and year picker, as a card's expiry date needs: months 01 to 12 and the next twenty
 * years. The day is always 1.
 */
public class CustomDatePicker extends LinearLayout {

    private static final int YEARS = 20;

    public interface OnDateChangedListener {
        void onDateChanged(CustomDatePicker view, int year, int month, int day);
    }

    private final NumberPicker monthPicker;
    private final NumberPicker yearPicker;
    private OnDateChangedListener listener;

    public CustomDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        monthPicker = new NumberPicker(context);
        // Month values run from 0 to 11, zero-based as in Calendar, and are shown through
        // displayed values, so 0 appears as "01".
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        String[] months = new String[12];
        for (int i = 0; i < months.length; i++) {
            months[i] = String.format("%02d", i + 1);
        }
        monthPicker.setDisplayedValues(months);
        yearPicker = new NumberPicker(context);
        // The year range is fixed at construction: built in year Y, it runs from Y to Y+20, which
        // is 21 choices.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        yearPicker.setMinValue(thisYear);
        yearPicker.setMaxValue(thisYear + YEARS);
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // With no listener set, changes are ignored.
                if (listener != null) {
                    // The month is passed zero-based, so picking "03" reports 2.
                    listener.onDateChanged(CustomDatePicker.this, yearPicker.getValue(), monthPicker.getValue(), 1);
                }
            }
        };
        monthPicker.setOnValueChangedListener(onChange);
        yearPicker.setOnValueChangedListener(onChange);
        addView(monthPicker);
        addView(yearPicker);
    }

    /**
     * The month is zero-based, as in Calendar. A year outside the picker's range is clamped to it.
     */
    public void updateDate(int year, int month, int day) {
        // The day argument is ignored. Setting values in code does not fire the change listener,
        // so no report is made here.
        monthPicker.setValue(month);
        // With a range of Y to Y+20, year Y+30 becomes Y+20 and year Y-1 becomes Y.
        yearPicker.setValue(Math.max(yearPicker.getMinValue(), Math.min(yearPicker.getMaxValue(), year)));
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        this.listener = listener;
    }
}
