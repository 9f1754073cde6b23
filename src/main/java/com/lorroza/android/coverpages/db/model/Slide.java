/*
 * A mutable record for one slide, holding its id, created and updated timestamps, owning website
 * and collection ids, and its Layout. It offers a shallow copy and value-based equals and hashCode
 * over all six fields. CoverPage.clone depends on copy() to produce its own slide.
 */
package com.lorroza.android.coverpages.db.model;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class Slide implements Cloneable {

    public String id;
    public long updatedOn;
    public long createdOn;
    public String websiteId;
    public String collectionId;
    /**
     * One of the Layout constants, which Layout.fromIdentifier sets to Other for unknown
     * identifiers.
     */
    public Layout layout;

    public Slide(String id, long updatedOn, long createdOn, String websiteId, String collectionId, Layout layout) {
        this.id = id;
        this.updatedOn = updatedOn;
        this.createdOn = createdOn;
        this.websiteId = websiteId;
        this.collectionId = collectionId;
        this.layout = layout;
    }

    /**
     * A new instance through the constructor is enough here, because the fields are either
     * primitives, immutable Strings or an enum constant.
     */
    @Override
    public Object clone() {
        return new Slide(id, updatedOn, createdOn, websiteId, collectionId, layout);
    }

    /**
     * Typed wrapper over clone(); the cast always succeeds.
     */
    public Slide copy() {
        return (Slide) clone();
    }

    /**
     * Compares all six fields with EqualsBuilder. Because the fields are public and mutable,
     * equality and the hash can change after construction.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Slide slide = (Slide) o;

        return new EqualsBuilder()
            .append(updatedOn, slide.updatedOn)
            .append(createdOn, slide.createdOn)
            .append(id, slide.id)
            .append(websiteId, slide.websiteId)
            .append(collectionId, slide.collectionId)
            .append(layout, slide.layout)
            .isEquals();
    }

    /**
     * Hashes the same six fields as equals, using seeds 17 and 37, so equal slides share a hash.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
            .append(id)
            .append(updatedOn)
            .append(createdOn)
            .append(websiteId)
            .append(collectionId)
            .append(layout)
            .toHashCode();
    }

    @Override
    public String toString() {
        return "Slide{" +
            "id='" + id + '\'' +
            ", updatedOn=" + updatedOn +
            ", createdOn=" + createdOn +
            ", websiteId='" + websiteId + '\'' +
            ", collectionId='" + collectionId + '\'' +
            ", layout=" + layout +
            '}';
    }
}
