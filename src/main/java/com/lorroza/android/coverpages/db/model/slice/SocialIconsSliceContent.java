/*
 * Slice content holding a list of social accounts and a display flag, both final. clone builds a
 * new instance around the same list object, so changes to the list's contents are seen by both the
 * original and the clone.
 */
package com.lorroza.android.coverpages.db.model.slice;

import com.lorroza.android.coverpages.db.model.SocialAccount;

import java.util.List;

public class SocialIconsSliceContent extends SliceContent implements Cloneable {
    public final List<SocialAccount> socialAccounts;
    public final boolean display;

    public SocialIconsSliceContent(List<SocialAccount> socialAccounts, boolean display) {
        this.socialAccounts = socialAccounts;
        this.display = display;
    }

    @Override
    public Object clone() {
        return new SocialIconsSliceContent(socialAccounts, display);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SocialIconsSliceContent that = (SocialIconsSliceContent) o;

        if (display != that.display) return false;
        // List.equals compares element by element in order, using SocialAccount's equals, so the
        // same accounts in another order are not equal.
        return socialAccounts != null ? socialAccounts.equals(that.socialAccounts) : that.socialAccounts == null;

    }

    @Override
    public int hashCode() {
        int result = socialAccounts != null ? socialAccounts.hashCode() : 0;
        result = 31 * result + (display ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SocialIconsSliceContent{" +
                "socialAccounts=" + socialAccounts +
                ", display=" + display +
                '}';
    }
}
