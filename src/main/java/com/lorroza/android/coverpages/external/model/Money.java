/*
 * Represents an amount as an integer value, a float form, a count of fractional digits and a
 * currency code. The class never derives one form from another, and equality requires all four to
 * match.
 */
package com.lorroza.android.coverpages.external.model;

public class Money {
    public String currencyCode;
    public int value;
    public float decimalValue;
    public int fractionalDigits;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Money money = (Money) o;

        if (value != money.value) return false;
        // Float.compare treats NaN as equal to itself and separates 0.0f from -0.0f, unlike ==, so
        // equals stays reflexive even when decimalValue is NaN.
        if (Float.compare(money.decimalValue, decimalValue) != 0) return false;
        if (fractionalDigits != money.fractionalDigits) return false;
        return !(currencyCode != null ? !currencyCode.equals(money.currencyCode) : money.currencyCode != null);

    }

    @Override
    public int hashCode() {
        int result = currencyCode != null ? currencyCode.hashCode() : 0;
        result = 31 * result + value;
        // Because -0.0f != +0.0f is false, both zeros hash to 0. equals still tells them apart,
        // which is allowed, since objects that are equal still share a hash.
        result = 31 * result + (decimalValue != +0.0f ? Float.floatToIntBits(decimalValue) : 0);
        result = 31 * result + fractionalDigits;
        return result;
    }

    @Override
    public String toString() {
        return "Money{" +
                "currencyCode='" + currencyCode + '\'' +
                ", value=" + value +
                ", decimalValue=" + decimalValue +
                ", fractionalDigits=" + fractionalDigits +
                '}';
    }
}
