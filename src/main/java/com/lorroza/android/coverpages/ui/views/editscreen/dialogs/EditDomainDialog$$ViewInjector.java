/*
 * ButterKnife injector for the domain-edit dialog. It looks up the identifier field, the server
 * label and the change button by id, casts each to its widget type, and routes button clicks to
 * onChangeDomain. reset clears the three fields. The description strings name the field and method
 * in the error raised when a required view is missing.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroza.android.coverpages.R;

public class EditDomainDialog$$ViewInjector<T extends com.lorroza.android.coverpages.ui.views.editscreen.dialogs.EditDomainDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.domain_identifier, "field 'domainIdentifier'");
    target.domainIdentifier = (EditText) finder.castView(view, R.id.domain_identifier, "field 'domainIdentifier'");
    view = finder.findRequiredView(source, R.id.domain_server, "field 'domainServer'");
    target.domainServer = (TextView) finder.castView(view, R.id.domain_server, "field 'domainServer'");
    view = finder.findRequiredView(source, R.id.domain_change_button, "field 'domainChangeButton' and method 'onChangeDomain'");
    target.domainChangeButton = (Button) finder.castView(view, R.id.domain_change_button, "field 'domainChangeButton'");
    // The debouncing listener drops rapid repeat taps, so one burst of clicks does not start
    // several identifier updates.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onChangeDomain();
      }
    });
  }

  /**
   * Sets the fields back to null so the target no longer holds views after unbinding.
   */
  @Override public void reset(T target) {
    target.domainIdentifier = null;
    target.domainServer = null;
    target.domainChangeButton = null;
  }
}
