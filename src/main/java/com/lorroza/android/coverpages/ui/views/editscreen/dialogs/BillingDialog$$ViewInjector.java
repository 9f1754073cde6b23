/*
 * Binds the views of an inflated billing layout onto a BillingDialog's fields and wires its two
 * buttons to the dialog's click handlers. inject looks up each id in the source and casts it when
 * the field is a TextView. reset clears the view fields again.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroza.android.coverpages.R;

public class BillingDialog$$ViewInjector<T extends com.lorroza.android.coverpages.ui.views.editscreen.dialogs.BillingDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the exception ButterKnife throws when the id is
    // absent, so a layout missing any of these ids fails during inject instead of leaving a null
    // field to crash later.
    view = finder.findRequiredView(source, R.id.domain_section, "field 'domainsSection'");
    target.domainsSection = view;
    view = finder.findRequiredView(source, R.id.domains_count, "field 'domainCount'");
    target.domainCount = finder.castView(view, R.id.domains_count, "field 'domainCount'");
    view = finder.findRequiredView(source, R.id.website_subscription_info, "field 'websiteSubscriptionInfo'");
    target.websiteSubscriptionInfo = finder.castView(view, R.id.website_subscription_info, "field 'websiteSubscriptionInfo'");
    view = finder.findRequiredView(source, R.id.next_payment_title, "field 'nextPayment'");
    target.nextPayment = finder.castView(view, R.id.next_payment_title, "field 'nextPayment'");
    view = finder.findRequiredView(source, R.id.cycle_info, "field 'billingCycle'");
    target.billingCycle = finder.castView(view, R.id.cycle_info, "field 'billingCycle'");
    view = finder.findRequiredView(source, R.id.online_since, "field 'onlineSince'");
    target.onlineSince = finder.castView(view, R.id.online_since, "field 'onlineSince'");
    view = finder.findRequiredView(source, R.id.button_cancel_subscription, "method 'onCancelButtonClicked'");
    // DebouncingOnClickListener ignores further clicks that arrive in quick succession after the
    // first, so a double tap calls onCancelButtonClicked only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onCancelButtonClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.button_billing_back, "method 'onBackClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBackClicked();
        }
      });
  }

  /**
   * Only the six view fields are nulled; the listeners set on the two buttons stay attached to
   * those views.
   */
  @Override public void reset(T target) {
    target.domainsSection = null;
    target.domainCount = null;
    target.websiteSubscriptionInfo = null;
    target.nextPayment = null;
    target.billingCycle = null;
    target.onlineSince = null;
  }
}
