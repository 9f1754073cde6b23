/*
 * Spinner event with a mutable message, which is empty when built without arguments.
 */
package com.lorroza.android.coverpages.otto;

public class ShowMainSpinnerEvent {
  public String message;
  public ShowMainSpinnerEvent() { message = ""; }
  public ShowMainSpinnerEvent(String message) {
    this.message = message;
  }
}
