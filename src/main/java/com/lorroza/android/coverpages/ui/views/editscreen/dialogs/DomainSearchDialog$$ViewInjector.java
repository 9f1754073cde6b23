/*
 * Binds the DomainSearchDialog's views once its layout is inflated: inject looks up each required
 * view by id, casts the search field and list to their narrower types, and attaches debounced
 * click listeners that forward to onSearchClicked and onClear, while reset nulls the same four
 * fields.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.dialogs;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.ui.components.IdleNotifyingEditText;

public class DomainSearchDialog$$ViewInjector<T extends DomainSearchDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.domain_search_field, "field 'searchField' and method 'onSearchClicked'");
    target.searchField = (IdleNotifyingEditText) finder.castView(view, R.id.domain_search_field, "field 'searchField'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onSearchClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.domain_list, "field 'domainList'");
    target.domainList = (RecyclerView) finder.castView(view, R.id.domain_list, "field 'domainList'");
    view = finder.findRequiredView(source, R.id.domain_spinner, "field 'spinner'");
    // spinner and clearButton are declared as plain View, so the found view is assigned without a
    // cast.
    target.spinner = view;
    view = finder.findRequiredView(source, R.id.button_clear, "field 'clearButton' and method 'onClear'");
    target.clearButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClear();
      }
    });
  }

  @Override public void reset(T target) {
    // Only the field references are cleared; the click listeners set in inject stay attached to
    // the views themselves.
    target.searchField = null;
    target.domainList = null;
    target.spinner = null;
    target.clearButton = null;
  }
}
