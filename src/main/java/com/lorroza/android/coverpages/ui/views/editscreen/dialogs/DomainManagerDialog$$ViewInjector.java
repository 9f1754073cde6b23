/*
 * Binds the purchased-domain RecyclerView of a DomainManagerDialog to its purchasedList field on
 * inject and clears that field on reset. findRequiredView fails if the layout lacks
 * purchased_domain_list, and the quoted text names the field in that failure.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.dialogs;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lorroza.android.coverpages.R;

public class DomainManagerDialog$$ViewInjector<T extends com.lorroza.android.coverpages.ui.views.editscreen.dialogs.DomainManagerDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.purchased_domain_list, "field 'purchasedList'");
    target.purchasedList = finder.castView(view, R.id.purchased_domain_list, "field 'purchasedList'");
  }

  @Override public void reset(T target) {
    target.purchasedList = null;
  }
}
