/*
 * Sets up a cancelable YES/NO confirmation alert asking whether to cancel a domain, with no edit
 * field.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.alerts;

import android.content.Context;

import com.lorroza.android.coverpages.ui.components.Alert;

public class CancelDomainAlert extends Alert {
  public CancelDomainAlert(Context context) {
    super(context);
    title = "Are you sure you want to cancel?";
    message = "Are you sure you want to cancel this domain?";
    negativeText = "NO";
    positiveText = "YES";
    showEditField = false;
    cancelable = true;
  }
}
