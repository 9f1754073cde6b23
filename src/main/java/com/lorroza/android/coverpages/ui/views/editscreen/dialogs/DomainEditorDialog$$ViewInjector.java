/*
 * Binds the dialog's identifier field, server label and change button by view id into the target's
 * fields, and routes clicks on that button to onChangeDomain. reset clears the same three fields.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroza.android.coverpages.R;

public class DomainEditorDialog$$ViewInjector<T extends com.lorroza.android.coverpages.ui.views.editscreen.dialogs.DomainEditorDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the inflated layout lacks this id, so
    // the layout and the field names must stay in sync.
    view = finder.findRequiredView(source, R.id.domain_identifier, "field 'domainIdentifier'");
    target.domainIdentifier = finder.castView(view, R.id.domain_identifier, "field 'domainIdentifier'");
    view = finder.findRequiredView(source, R.id.domain_server, "field 'domainServer'");
    target.domainServer = finder.castView(view, R.id.domain_server, "field 'domainServer'");
    view = finder.findRequiredView(source, R.id.domain_change_button, "field 'domainChangeButton' and method 'onChangeDomain'");
    target.domainChangeButton = finder.castView(view, R.id.domain_change_button, "field 'domainChangeButton'");
    // A debouncing listener drops rapid repeat clicks, so one quick double tap cannot start two
    // updates.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onChangeDomain();
      }
    });
  }

  /**
   * Nulls the three bindings so the target no longer refers to its child views.
   */
  @Override public void reset(T target) {
    target.domainIdentifier = null;
    target.domainServer = null;
    target.domainChangeButton = null;
  }
}
