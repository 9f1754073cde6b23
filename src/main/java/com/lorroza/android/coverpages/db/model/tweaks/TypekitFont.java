/*
 * Describes one Typekit font by id, CSS name and a set of variant names, with value equality and
 * hashing over all three fields. The fields are final, but the variants set itself stays mutable,
 * so clone copies it into a new HashSet. copy returns that clone already cast to this type.
 */
package com.lorroza.android.coverpages.db.model.tweaks;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class TypekitFont implements Cloneable {

    public final String id;

    public final String cssName;

    public final Set<String> variants;

    public TypekitFont(String id, String cssName, Set<String> variants) {
        this.id = id;
        this.cssName = cssName;
        this.variants = variants;
    }


    @Override
    public Object clone() {
        // new HashSet throws NullPointerException if variants is null, so a font that will be
        // copied needs a non-null set.
        return new TypekitFont(id, cssName, new HashSet<>(variants));
    }

    public TypekitFont copy() {
        return (TypekitFont) clone();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TypekitFont that = (TypekitFont) o;

        return new EqualsBuilder()
            .append(id, that.id)
            .append(cssName, that.cssName)
            .append(variants, that.variants)
            .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
            .append(id)
            .append(cssName)
            .append(variants)
            .toHashCode();
    }

    @Override
    public String toString() {
        return "TypekitFont{" +
            "id='" + id + '\'' +
            ", cssName='" + cssName + '\'' +
            ", variants=" + variants +
            '}';
    }
}
