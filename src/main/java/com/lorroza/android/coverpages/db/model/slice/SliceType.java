/*
 * Enumerates slice kinds, each with a numeric code, a hyphenated lowercase name and a compound
 * flag that is true only for LOGO, ACTION and FORM. valueForCode scans every constant and returns
 * null when no code matches, for example 0 or 19.
 */
package com.lorroza.android.coverpages.db.model.slice;

import java.util.EnumSet;

/**
 * @see Slice
 */
public enum SliceType {
    HEADING(1, "heading"),
    SUB_HEADING(2, "sub-heading"),
    BODY(3, "body"),
    IMAGE(4, "image"),
    GALLERY(5, "gallery"),
    VIDEO(6, "video"),
    SOCIAL_ICONS(7, "social-icons"),
    BUTTONS(8, "buttons"),
    NAVIGATION(9, "navigation"),
    CUSTOM_FORM(10, "custom-form"),
    NEWSLETTER(11, "newsletter"),
    ALBUM(12, "album"),
    MAP(13, "map"),
    /**
     * Codes do not follow declaration order (LOCK and PASSWORD precede LOGO), so look constants up
     * by code, never by ordinal.
     */
    LOCK(17, "lock"),
    PASSWORD(18, "password"),
    LOGO(14, "logo", true),
    ACTION(15, "action", true),
    FORM(16, "form", true);

    public static SliceType valueForCode(final int code) {
        for (final SliceType sliceType : SliceType.values()) {
            if (sliceType.code == code) {
                return sliceType;
            }
        }
        return null;
    }

    public static final EnumSet<SliceType> RENDERED_TYPES = EnumSet.of(
            SliceType.ACTION,
            SliceType.LOGO,
            SliceType.HEADING,
            SliceType.BODY
    );

    public final int code;
    /**
     * Holds values like sub-heading, which differ from Enum.name() values like SUB_HEADING.
     */
    public final String name;
    public final boolean compound;

    SliceType(final int code, final String name, final boolean compound) {
        this.code = code;
        this.name = name;
        this.compound = compound;
    }

    SliceType(final int code, final String name) {
        this(code, name, false);
    }
}
