/*
 * Contract for the slice editors that the editing frame swaps in and out.
 */
package com.lorroza.android.coverpages.ui.views.editscreen;

import android.view.View;

public interface SliceEditor {
    View getView();
    void getFocus();
    void back();
    /**
     * The frame calls this on reset, before dropping the editor.
     */
    void clearReferences();
}
