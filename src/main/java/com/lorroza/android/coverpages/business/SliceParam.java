package com.lorroza.android.coverpages.business;

/**
 * Keys for frequently-used {@link com.lorroza.android.coverpages.db.model.slice.Slice} content.
 */
public enum SliceParam {
    /**
     * Each constant's name() is exactly the spelling written here.
     */
    sliceId,
    sliceAreaId,
    sliceType,
    compoundType,
    content,
    contentType,
    domId,
    simpleSliceType
}
