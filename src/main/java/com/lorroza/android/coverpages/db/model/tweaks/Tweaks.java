/*
 * Bundles per-slide style settings: a slide id, a string-to-string value map, a list of Typekit
 * fonts and a set of web font names. clone builds a deep copy whose map, set, list and fonts are
 * new objects, so changing them leaves the original intact. copy is a typed shortcut to clone.
 * Equality and hashing cover all four fields, so two instances built from equal data compare
 * equal.
 */
package com.lorroza.android.coverpages.db.model.tweaks;

import com.lorroza.android.coverpages.util.functional.Lists;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class Tweaks implements Cloneable {

    public String slideId;

    public Map<String, String> values;

    public List<TypekitFont> typekitFonts;

    public Set<String> webFonts;

    public Tweaks(String slideId, Map<String, String> values, List<TypekitFont> typekitFonts, Set<String> webFonts) {
        this.slideId = slideId;
        this.values = values;
        this.typekitFonts = typekitFonts;
        this.webFonts = webFonts;
    }

    @Override
    public Object clone() {
        // The map, the set and every font are copied, while slideId is shared because String is
        // immutable. The HashMap and HashSet copy constructors throw NullPointerException on a
        // null collection, so values and webFonts must be non-null here.
        return new Tweaks(
            slideId,
            new HashMap<>(values),
            Lists.map(typekitFonts, font -> ((TypekitFont) font.copy())),
            new HashSet<>(webFonts)
        );
    }

    public Tweaks copy() {
        return ((Tweaks) clone());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Tweaks tweaks = (Tweaks) o;

        return new EqualsBuilder()
            .append(slideId, tweaks.slideId)
            .append(values, tweaks.values)
            .append(typekitFonts, tweaks.typekitFonts)
            .append(webFonts, tweaks.webFonts)
            .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
            .append(slideId)
            .append(values)
            .append(typekitFonts)
            .append(webFonts)
            .toHashCode();
    }

    @Override
    public String toString() {
        return "Tweaks{" +
            "slideId='" + slideId + '\'' +
            ", values=" + values +
            ", typekitFonts=" + typekitFonts +
            ", webFonts=" + webFonts +
            '}';
    }
}
