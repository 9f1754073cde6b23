/*
 * Fills a number picker with country names and maps between its integer value and Country through
 * the enum's ordinal.
 */
package com.lorroza.android.coverpages.ui.views.editscreen;

import android.content.Context;
import android.util.AttributeSet;

import com.lorroza.android.coverpages.business.Country;
import com.lorroza.android.ui.picker.CustomNumberPicker;

/**
 * A picker over {@link Country#values()}, one row a country by its full name, in enum order.
 */
public class CountryPicker extends CustomNumberPicker {

    public CountryPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        Country[] countries = Country.values();
        String[] names = new String[countries.length];
        for (int i = 0; i < countries.length; i++) {
            names[i] = countries[i].getFullName();
        }
        setMinValue(0);
        // Values run from 0 to one less than the count, so each value equals a Country ordinal and
        // names[i] labels it.
        setMaxValue(countries.length - 1);
        setDisplayedValues(names);
    }

    public Country getCountry() {
        // Indexes the enum by the picker value, which the constructor keeps within the array's
        // range.
        return Country.values()[getValue()];
    }

    public void setCountry(Country country) {
        // Uses the ordinal, the same index the displayed names were filled by.
        setValue(country.ordinal());
    }
}
