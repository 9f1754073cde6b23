/*
 * Event carrying the Slice that was tapped, stored by reference.
 */
package com.lorroza.android.coverpages.otto;

import com.lorroza.android.coverpages.db.model.slice.Slice;

public class SliceTappedEvent {
  public final Slice slice;
  public SliceTappedEvent(Slice slice) {
    this.slice = slice;
  }
}
