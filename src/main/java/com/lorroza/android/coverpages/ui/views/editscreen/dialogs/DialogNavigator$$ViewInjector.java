/*
 * Binds the eight dialog views and five back buttons of a DialogNavigator for ButterKnife. inject
 * looks up each view by its resource id in the given source, casts it to the matching field's type
 * and stores it. It then attaches click listeners that call the navigator's back-handling methods.
 * reset undoes only the field assignments, and because the navigator calls ButterKnife.inject in
 * its constructor, every field is set before it builds its dialog list.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroza.android.coverpages.R;

public class DialogNavigator$$ViewInjector<T extends DialogNavigator> implements ButterKnife.Injector<T> {
  /**
   * Each view is required: findRequiredView fails with an error naming the field or method string
   * when the id is absent from source, and castView fails when the view is not of the field's
   * type, so a layout missing any of these ids stops injection partway.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_publish_intro, "field 'publishIntroDialog'");
    target.publishIntroDialog = finder.castView(view, R.id.dialog_publish_intro, "field 'publishIntroDialog'");
    view = finder.findRequiredView(source, R.id.dialog_billing, "field 'billingDialog'");
    target.billingDialog = finder.castView(view, R.id.dialog_billing, "field 'billingDialog'");
    view = finder.findRequiredView(source, R.id.dialog_domain_search, "field 'domainSearchDialog'");
    target.domainSearchDialog = finder.castView(view, R.id.dialog_domain_search, "field 'domainSearchDialog'");
    view = finder.findRequiredView(source, R.id.dialog_plan_select, "field 'planSelectDialog'");
    target.planSelectDialog = finder.castView(view, R.id.dialog_plan_select, "field 'planSelectDialog'");
    view = finder.findRequiredView(source, R.id.domain_checkout_dialog, "field 'checkoutDialog'");
    target.checkoutDialog = finder.castView(view, R.id.domain_checkout_dialog, "field 'checkoutDialog'");
    view = finder.findRequiredView(source, R.id.about_dialog, "field 'aboutDialog'");
    target.aboutDialog = finder.castView(view, R.id.about_dialog, "field 'aboutDialog'");
    view = finder.findRequiredView(source, R.id.dialog_domain_manager, "field 'domainManagerDialog'");
    target.domainManagerDialog = finder.castView(view, R.id.dialog_domain_manager, "field 'domainManagerDialog'");
    view = finder.findRequiredView(source, R.id.dialog_edit_domain, "field 'domainEditorDialog'");
    target.domainEditorDialog = finder.castView(view, R.id.dialog_edit_domain, "field 'domainEditorDialog'");
    view = finder.findRequiredView(source, R.id.button_domain_search_back, "method 'cancelDomainSearch'");
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending re-enable, so a fast double tap on this back button calls cancelDomainSearch
    // once rather than navigating back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.cancelDomainSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.button_domain_manager_back, "method 'cancelDomainManager'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.cancelDomainManager();
      }
    });
    view = finder.findRequiredView(source, R.id.button_domain_confirm_back, "method 'cancelPublish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.cancelPublish();
      }
    });
    view = finder.findRequiredView(source, R.id.button_domain_change_back, "method 'cancelEditDomain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.cancelEditDomain();
      }
    });
    view = finder.findRequiredView(source, R.id.button_about_back, "method 'onAboutBackClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onAboutBackClicked();
      }
    });
  }

  /**
   * Clears the eight view fields but leaves the click listeners on the buttons, which still hold
   * the target.
   */
  @Override public void reset(T target) {
    target.publishIntroDialog = null;
    target.billingDialog = null;
    target.domainSearchDialog = null;
    target.planSelectDialog = null;
    target.checkoutDialog = null;
    target.aboutDialog = null;
    target.domainManagerDialog = null;
    target.domainEditorDialog = null;
  }
}
