/*
 * Carries the edited slice list, and the reference is stored as passed, not copied.
 */
package com.lorroza.android.coverpages.otto;

import com.lorroza.android.coverpages.db.model.slice.Slice;

import java.util.List;

public class EditingFinishedEvent {
  public final List<Slice> slices;
  public EditingFinishedEvent(List<Slice> slices) {
    this.slices = slices;
  }
}
