/*
 * Event naming the ActionButton removed from a slice, stored by reference.
 */
package com.lorroza.android.coverpages.otto;

import com.lorroza.android.coverpages.db.model.slice.ActionButton;

public class SliceButtonRemovedEvent {
  public final ActionButton button;
  public SliceButtonRemovedEvent(ActionButton button) {
    this.button = button;
  }
}
