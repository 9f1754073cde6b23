/*
 * Checks Country lookups by full name and by two-letter code, which accepts lower case, and that
 * unknown names and codes give null rather than throwing.
 */
package com.lorroza.android.coverpages.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CountryTest {

    @Test
    public void looksUpByNameAndCodeAndAnswersNullWhenUnknown() {
        assertEquals(Country.USA, Country.getValueByFullName("United States"));
        assertEquals(Country.USA, Country.getValueForTwoLetterCode("us"));
        assertEquals("GB", Country.getValueByFullName("United Kingdom").getTwoLetterCode());
        assertNull(Country.getValueByFullName("Atlantis"));
        assertNull(Country.getValueForTwoLetterCode("ZZ"));
    }
}
