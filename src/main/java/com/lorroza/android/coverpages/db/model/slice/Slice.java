/*
 * Mutable slice record linking a typed piece of content to a slide and a website, with creation
 * and update times. clone copies each scalar field and gives the copy its own content through
 * SliceContent.copy, so how deep the content copy goes is set by each subclass's clone. Static
 * factories and constants supply predicates and functions for filtering, copying and extracting
 * content with the functional helpers. equals and hashCode go through commons-lang builders over
 * all eight fields.
 */
package com.lorroza.android.coverpages.db.model.slice;

import com.lorroza.android.coverpages.util.functional.Function;
import com.lorroza.android.coverpages.util.functional.Predicate;

import java.util.EnumSet;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class Slice implements Cloneable {
    public String id;
    public SliceType sliceType;
    public boolean demo;
    public String slideId;
    public String websiteId;
    public long createdOn;
    public long updatedOn;
    public SliceContent sliceContent;

    /**
     * No-argument constructor lets clone fill the fields one by one.
     */
    public Slice() {
    }

    public Slice(String id, SliceType sliceType, boolean demo, String slideId, String websiteId,
                 long createdOn, long updatedOn, SliceContent sliceContent) {
        this.id = id;
        this.sliceType = sliceType;
        this.demo = demo;
        this.slideId = slideId;
        this.websiteId = websiteId;
        this.createdOn = createdOn;
        this.updatedOn = updatedOn;
        this.sliceContent = sliceContent;
    }

    @Override
    public Object clone() {
        Slice slice = new Slice();
        slice.id = id;
        slice.sliceType = sliceType;
        slice.demo = demo;
        slice.slideId = slideId;
        slice.websiteId = websiteId;
        slice.createdOn = createdOn;
        slice.updatedOn = updatedOn;
        // Null content stays null instead of calling copy on it.
        slice.sliceContent = sliceContent == null ? null : sliceContent.copy();
        return slice;
    }

    public Slice copy() {
        return (Slice) clone();
    }

    /**
     * Matches slices of the given type.
     */
    public static Predicate<Slice> byType(final SliceType type) {
        // Enum identity comparison; a predicate built with a null type matches slices whose type
        // is null.
        return input -> input.sliceType == type;
    }

    public static Predicate<Slice> byTypes(final EnumSet<SliceType> types) {
        // An EnumSet never holds null, so a slice whose type is null never matches.
        return input -> types.contains(input.sliceType);
    }

    /**
     * Function form of copy, so mapping a collection through it yields copies rather than the same
     * slice objects.
     */
    public static final Function<Slice, Slice> CLONE = input -> input.copy();

    public static final Function<Slice, SliceContent> GET_SLICE_CONTENT = new Function<Slice, SliceContent>() {
        @Override
        public SliceContent apply(Slice input) {
            // Returns the slice's own content object, not a copy, so changes made to the result
            // affect the slice.
            return input.sliceContent;
        }
    };

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final Slice slice = (Slice) o;

        // sliceContent is compared with its subclass's equals, so two slices are equal only if
        // their contents are.
        return new EqualsBuilder()
                .append(demo, slice.demo)
                .append(createdOn, slice.createdOn)
                .append(updatedOn, slice.updatedOn)
                .append(id, slice.id)
                .append(sliceType, slice.sliceType)
                .append(slideId, slice.slideId)
                .append(websiteId, slice.websiteId)
                .append(sliceContent, slice.sliceContent)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(id)
                .append(sliceType)
                .append(demo)
                .append(slideId)
                .append(websiteId)
                .append(createdOn)
                .append(updatedOn)
                .append(sliceContent)
                .toHashCode();
    }

    @Override
    public String toString() {
        return "Slice{" +
                "id='" + id + '\'' +
                ", sliceType=" + sliceType +
                ", demo=" + demo +
                ", slideId='" + slideId + '\'' +
                ", websiteId='" + websiteId + '\'' +
                ", createdOn=" + createdOn +
                ", updatedOn=" + updatedOn +
                ", sliceContent=" + sliceContent +
                '}';
    }
}
