/*
 * Abstract base requiring clone; copy returns that clone cast to SliceContent.
 */
package com.lorroza.android.coverpages.db.model.slice;

public abstract class SliceContent implements Cloneable {
    @Override
    public abstract Object clone();

    public SliceContent copy() {
        return (SliceContent) this.clone();
    }
}
