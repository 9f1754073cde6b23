package com.lorroza.android.coverpages;

import android.os.Build;

import com.lorroza.android.coverpages.db.model.Layout;
import com.lorroza.android.coverpages.db.model.slice.SliceType;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

public class Constants {

    /**
     * Robolectric reports "robolectric" as the build fingerprint; a device never does.
     */
    public static final boolean IS_ROBOLECTRIC = "robolectric".equals(Build.FINGERPRINT);

    public static final Layout DEFAULT_LAYOUT = Layout.Cover;

    /**
     * The layouts that have a screenshot, in the order the layout grid shows them.
     */
    public static final List<Layout> SUPPORTED_LAYOUTS = Collections.unmodifiableList(Arrays.asList(
            Layout.Cover,
            Layout.Trade,
            Layout.Card,
            Layout.Reveal,
            Layout.Jacket,
            Layout.Mission,
            Layout.Portrait,
            Layout.Silhouette,
            Layout.Projector,
            Layout.Premier));

    /**
     * The slice types that the slice editors can edit.
     */
    public static final Collection<SliceType> SUPPORTED_SLICES = Collections.unmodifiableSet(EnumSet.of(
            SliceType.HEADING,
            SliceType.BODY,
            SliceType.LOGO,
            SliceType.ACTION,
            SliceType.VIDEO,
            SliceType.SOCIAL_ICONS));

    private Constants() {
    }
}
