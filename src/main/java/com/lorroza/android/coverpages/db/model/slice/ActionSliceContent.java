/*
 * Slice content listing action buttons together with a SliceType and an int limit. clone hands the
 * button list to Lists.map with ActionButton::copy so the clone's buttons are copies rather than
 * the original objects, while the enum type and the int are copied as values. Equality and hash
 * cover the same three fields, and List.equals makes button order significant.
 */
package com.lorroza.android.coverpages.db.model.slice;

import com.lorroza.android.coverpages.util.functional.Lists;

import java.util.List;

public class ActionSliceContent extends SliceContent implements Cloneable {
    public List<ActionButton> buttons;
    public SliceType currentType;
    public int limit;

    public ActionSliceContent(List<ActionButton> buttons, SliceType currentType, int limit) {
        this.buttons = buttons;
        this.currentType = currentType;
        this.limit = limit;
    }

    @Override
    public Object clone() {
        return new ActionSliceContent(Lists.map(buttons, ActionButton::copy), currentType, limit);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ActionSliceContent that = (ActionSliceContent) o;

        if (limit != that.limit) return false;
        if (buttons != null ? !buttons.equals(that.buttons) : that.buttons != null) return false;
        // Enum constants are singletons, so == is a complete comparison and also handles a null
        // type on either side.
        return currentType == that.currentType;

    }

    @Override
    public int hashCode() {
        int result = buttons != null ? buttons.hashCode() : 0;
        result = 31 * result + (currentType != null ? currentType.hashCode() : 0);
        result = 31 * result + limit;
        return result;
    }

    @Override
    public String toString() {
        return "ActionSliceContent{" +
                "buttons=" + buttons +
                ", currentType=" + currentType +
                ", limit=" + limit +
                '}';
    }
}
