/*
 * Holds one paragraph string as slice content, with copying, equality and hashing all driven by
 * that single text field.
 */
package com.lorroza.android.coverpages.db.model.slice;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * This class wraps paragraph text
 */
public class TextSliceContent extends SliceContent implements Cloneable {

    public String text;

    public TextSliceContent(String text) {
        this.text = text;
    }

    @Override
    public Object clone() {
        // The copy shares the same String, which is immutable, so reassigning the copy's text
        // field later leaves this instance unchanged.
        return new TextSliceContent(text);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes means an instance of a subclass is never equal to this one.
        if (o == null || getClass() != o.getClass()) return false;

        TextSliceContent that = (TextSliceContent) o;

        return new EqualsBuilder()
            .append(text, that.text)
            .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
            .append(text)
            .toHashCode();
    }

    @Override
    public String toString() {
        return "TextSliceContent{" +
            "text='" + text + '\'' +
            '}';
    }
}
