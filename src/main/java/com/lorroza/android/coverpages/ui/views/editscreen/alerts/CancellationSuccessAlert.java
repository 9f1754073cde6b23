/*
 * Sets up an acknowledgement alert that shows the caller's message, hides the negative button and
 * the edit field, and has an OK button.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.alerts;

import android.content.Context;

import com.lorroza.android.coverpages.ui.components.Alert;

public class CancellationSuccessAlert extends Alert {
  public CancellationSuccessAlert(Context context, String message) {
    super(context);
    title = "Cancelation Successful";
    this.message = message;
    showNegativeButton = false;
    showEditField = false;
    positiveText = "OK";
  }
}
