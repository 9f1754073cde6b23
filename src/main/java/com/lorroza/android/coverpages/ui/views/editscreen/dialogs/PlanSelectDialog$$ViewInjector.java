/*
 * Binds the views of a PlanSelectDialog's inflated layout to its fields and wires three of its
 * buttons to the dialog's click handlers. inject looks up each view by resource ID in source and
 * stores it in the matching target field. For the monthly, annual and checkout buttons it also
 * attaches a DebouncingOnClickListener that calls the handler. reset clears the stored view fields
 * afterwards. inject must run after the layout is inflated, because every lookup is required.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroza.android.coverpages.R;

public class PlanSelectDialog$$ViewInjector<T extends PlanSelectDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the ID is absent from source, so the layout must contain every
    // one of these views. The quoted string only names the binding in that error message.
    view = finder.findRequiredView(source, R.id.text_container, "field 'textContainer'");
    target.textContainer = finder.castView(view, R.id.text_container, "field 'textContainer'");
    view = finder.findRequiredView(source, R.id.selected_domain, "field 'freeDomain'");
    target.freeDomain = finder.castView(view, R.id.selected_domain, "field 'freeDomain'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.site_price, "field 'priceLine'");
    target.priceLine = finder.castView(view, R.id.site_price, "field 'priceLine'");
    view = finder.findRequiredView(source, R.id.button_monthly, "field 'monthlyButton' and method 'onClickMonthly'");
    target.monthlyButton = finder.castView(view, R.id.button_monthly, "field 'monthlyButton'");
    // The debouncing listener ignores a click that follows another too quickly, so a double tap
    // does not run onClickMonthly twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickMonthly();
        }
      });
    view = finder.findRequiredView(source, R.id.button_annual, "field 'annualButton' and method 'onClickAnnual'");
    target.annualButton = finder.castView(view, R.id.button_annual, "field 'annualButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickAnnual();
        }
      });
    view = finder.findRequiredView(source, R.id.registration, "field 'privateRegistration'");
    target.privateRegistration = finder.castView(view, R.id.registration, "field 'privateRegistration'");
    view = finder.findRequiredView(source, R.id.savings_label, "field 'savingsLabel'");
    target.savingsLabel = finder.castView(view, R.id.savings_label, "field 'savingsLabel'");
    view = finder.findRequiredView(source, R.id.period_buttons_container, "field 'buttonsContainer'");
    // No cast is needed here because buttonsContainer is declared as a plain View.
    target.buttonsContainer = view;
    // The checkout button gets only a listener; the dialog keeps no field for it.
    view = finder.findRequiredView(source, R.id.domain_checkout_button, "method 'onCheckoutClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCheckoutClicked();
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners set in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.textContainer = null;
    target.freeDomain = null;
    target.price = null;
    target.priceLine = null;
    target.monthlyButton = null;
    target.annualButton = null;
    target.privateRegistration = null;
    target.savingsLabel = null;
    target.buttonsContainer = null;
  }
}
