/*
 * Wraps one JSONObject; clone builds a new wrapper around the same JSONObject instance, so edits
 * made through either one show in both. Equality and hash are delegated to the JSONObject through
 * the commons-lang builders.
 */
package com.lorroza.android.coverpages.db.model.slice;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.json.JSONObject;

/**
 * Slice content kept as a raw JSON object, without loading its individual fields.
 */
public class OpaqueSliceContent extends SliceContent implements Cloneable {
    public JSONObject content;

    public OpaqueSliceContent(JSONObject content) {
        this.content = content;
    }

    @Override
    public Object clone() {
        return new OpaqueSliceContent(content);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final OpaqueSliceContent that = (OpaqueSliceContent) o;

        return new EqualsBuilder()
                .append(content, that.content)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder starts at 17 and multiplies by 37 before adding the content hash, so a
        // null content yields 17 * 37 = 629.
        return new HashCodeBuilder(17, 37)
                .append(content)
                .toHashCode();
    }

    @Override
    public String toString() {
        return "OpaqueSliceContent{" +
                "content='" + content + '\'' +
                '}';
    }
}
