/*
 * Text slice content that adds the id of a content item; the text goes to the TextSliceContent
 * constructor. clone, equals and hashCode each read the inherited text field directly alongside
 * contentItemId.
 */
package com.lorroza.android.coverpages.db.model.slice;

public class LogoSliceContent extends TextSliceContent implements Cloneable {
    public String contentItemId;

    public LogoSliceContent(String text, String contentItemId) {
        super(text);
        this.contentItemId = contentItemId;
    }

    @Override
    public Object clone() {
        return new LogoSliceContent(text, contentItemId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LogoSliceContent that = (LogoSliceContent) o;

        // True only when both text and contentItemId match, each compared null-safely; the
        // getClass check above keeps a TextSliceContent from ever equalling a LogoSliceContent.
        return !(text != null ? !text.equals(that.text) : that.text != null) && !(contentItemId != null ? !contentItemId.equals(that.contentItemId) : that.contentItemId != null);
    }

    @Override
    public int hashCode() {
        int result = text != null ? text.hashCode() : 0;
        result = 31 * result + (contentItemId != null ? contentItemId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "LogoSliceContent{" +
                "text='" + text + '\'' +
                ", contentItemId='" + contentItemId + '\'' +
                '}';
    }
}
