/*
 * Event carrying the email address for a password recovery request.
 */
package com.lorroza.android.coverpages.otto;

public class RecoverPasswordEvent {
  public final String email;

  public RecoverPasswordEvent(String email) {
    this.email = email;
  }
}
