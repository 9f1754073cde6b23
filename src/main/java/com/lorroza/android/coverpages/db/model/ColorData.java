/*
 * An immutable value object that holds six color strings: four corner averages, a center average
 * and a suggested background color. Copying, equality, hashing and printing are all defined field
 * by field. Because every field is a final String, a copy shares the same String instances and
 * still behaves as a fully independent value.
 */
package com.lorroza.android.coverpages.db.model;

public class ColorData implements Cloneable {

    final public String topLeftAverage;
    final public String topRightAverage;
    final public String bottomLeftAverage;
    final public String bottomRightAverage;
    final public String centerAverage;
    final public String suggestedBgColor;

    public ColorData(
        String topLeftAverage,
        String topRightAverage,
        String bottomLeftAverage,
        String bottomRightAverage,
        String centerAverage,
        String suggestedBgColor) {

        this.topLeftAverage = topLeftAverage;
        this.topRightAverage = topRightAverage;
        this.bottomLeftAverage = bottomLeftAverage;
        this.bottomRightAverage = bottomRightAverage;
        this.centerAverage = centerAverage;
        this.suggestedBgColor = suggestedBgColor;
    }

    /**
     * Builds a new instance through the constructor instead of calling super.clone(), so no
     * CloneNotSupportedException can arise. Sharing the String references is enough, since Strings
     * are immutable.
     */
    @Override
    public Object clone() {
        return new ColorData(topLeftAverage, topRightAverage, bottomLeftAverage, bottomRightAverage, centerAverage, suggestedBgColor);
    }

    /**
     * Typed wrapper over clone(); the cast cannot fail because clone() always returns a ColorData.
     */
    public ColorData copy() {
        return (ColorData) clone();
    }

    /**
     * Two instances are equal only when all six strings match, with null matching only null. Any
     * differing field returns false at its own check.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ColorData colorData = (ColorData) o;

        if (topLeftAverage != null ? !topLeftAverage.equals(colorData.topLeftAverage) : colorData.topLeftAverage != null)
            return false;
        if (topRightAverage != null ? !topRightAverage.equals(colorData.topRightAverage) : colorData.topRightAverage != null)
            return false;
        if (bottomLeftAverage != null ? !bottomLeftAverage.equals(colorData.bottomLeftAverage) : colorData.bottomLeftAverage != null)
            return false;
        if (bottomRightAverage != null ? !bottomRightAverage.equals(colorData.bottomRightAverage) : colorData.bottomRightAverage != null)
            return false;
        if (centerAverage != null ? !centerAverage.equals(colorData.centerAverage) : colorData.centerAverage != null)
            return false;
        // The double negation means: return true when suggestedBgColor is equal in both objects,
        // null on both sides counting as equal.
        return !(suggestedBgColor != null ? !suggestedBgColor.equals(colorData.suggestedBgColor) : colorData.suggestedBgColor != null);

    }

    /**
     * Combines the same six fields as equals with the usual 31-multiplier scheme, treating null as
     * 0, so equal objects hash equally. If every field is null the result is 0. If only
     * suggestedBgColor is set, the result is that string's hashCode, because each earlier term is
     * 31 × 0.
     */
    @Override
    public int hashCode() {
        int result = topLeftAverage != null ? topLeftAverage.hashCode() : 0;
        result = 31 * result + (topRightAverage != null ? topRightAverage.hashCode() : 0);
        result = 31 * result + (bottomLeftAverage != null ? bottomLeftAverage.hashCode() : 0);
        result = 31 * result + (bottomRightAverage != null ? bottomRightAverage.hashCode() : 0);
        result = 31 * result + (centerAverage != null ? centerAverage.hashCode() : 0);
        result = 31 * result + (suggestedBgColor != null ? suggestedBgColor.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ColorData{" +
            "topLeftAverage='" + topLeftAverage + '\'' +
            ", topRightAverage='" + topRightAverage + '\'' +
            ", bottomLeftAverage='" + bottomLeftAverage + '\'' +
            ", bottomRightAverage='" + bottomRightAverage + '\'' +
            ", centerAverage='" + centerAverage + '\'' +
            ", suggestedBgColor='" + suggestedBgColor + '\'' +
            '}';
    }
}
