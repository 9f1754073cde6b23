/*
 * Binds the four views of one subscription row into a SubscriptionViewHolder. inject looks up each
 * id in source and casts it to the field's type, failing with the quoted field name if a view is
 * absent. reset clears the same four fields.
 */
package com.lorroza.android.coverpages.ui.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorroza.android.coverpages.R;

public class BillingDomainListAdapter$SubscriptionViewHolder$$ViewInjector<T extends BillingDomainListAdapter.SubscriptionViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.domain_name, "field 'name'");
    target.name = (TextView) finder.castView(view, R.id.domain_name, "field 'name'");
    view = (View) finder.findRequiredView(source, R.id.expires_on, "field 'expiresOn'");
    target.expiresOn = (TextView) finder.castView(view, R.id.expires_on, "field 'expiresOn'");
    view = (View) finder.findRequiredView(source, R.id.button_domain_action, "field 'subscriptionActionButton'");
    target.subscriptionActionButton = (Button) finder.castView(view, R.id.button_domain_action, "field 'subscriptionActionButton'");
    // root keeps the view exactly as found, with no cast, because the field is declared as a plain
    // View.
    view = (View) finder.findRequiredView(source, R.id.purchased_domain_list_item, "field 'root'");
    target.root = view;
  }

  /**
   * Nulls every field set by inject, so the holder no longer holds those views.
   */
  @Override public void reset(T target) {
    target.name = null;
    target.expiresOn = null;
    target.subscriptionActionButton = null;
    target.root = null;
  }
}
