/*
 * Mutable button description holding a label, a clickthrough URL and a new-window flag, with value
 * equality over all three. clone builds a fresh instance from the current fields; since both
 * strings are immutable, the copy can be changed without affecting the original. copy wraps clone
 * with the cast so callers such as ActionSliceContent get an ActionButton back.
 */
package com.lorroza.android.coverpages.db.model.slice;

public class ActionButton implements Cloneable {
    public String label;
    public String clickthroughUrl;
    public boolean newWindow;

    public ActionButton(String label, String clickthroughUrl, boolean newWindow) {
        this.label = label;
        this.clickthroughUrl = clickthroughUrl;
        this.newWindow = newWindow;
    }

    @Override
    public Object clone() {
        return new ActionButton(label, clickthroughUrl, newWindow);
    }

    public ActionButton copy() {
        return (ActionButton) clone();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ActionButton that = (ActionButton) o;

        if (newWindow != that.newWindow) return false;
        // Null-safe comparison: two null labels count as equal, and the URL is checked the same
        // way on the next line.
        if (label != null ? !label.equals(that.label) : that.label != null) return false;
        return clickthroughUrl != null ? clickthroughUrl.equals(that.clickthroughUrl)
                                       : that.clickthroughUrl == null;
    }

    @Override
    public int hashCode() {
        int result = label != null ? label.hashCode() : 0;
        result = 31 * result + (clickthroughUrl != null ? clickthroughUrl.hashCode() : 0);
        result = 31 * result + (newWindow ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ActionButton{" +
                "label='" + label + '\'' +
                ", clickthroughUrl='" + clickthroughUrl + '\'' +
                ", newWindow=" + newWindow +
                '}';
    }
}
