/*
 * Binds an AboutDialog to its inflated layout for ButterKnife. inject looks up the version
 * TextView and six clickable views by id in the source. It stores the TextView on the target and
 * sends each view's clicks to the matching target handler through a DebouncingOnClickListener.
 * Every lookup is required, so a layout missing any of these ids fails during injection rather
 * than on first use. reset clears only the version field and leaves the click listeners attached.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroza.android.coverpages.R;

public class AboutDialog$$ViewInjector<T extends AboutDialog> implements ButterKnife.Injector<T> {
  /**
   * The target's version field and handler methods must be reachable from this package, since they
   * are assigned and called directly.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the bound member and appears in the error thrown when the id is
    // missing or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.about_version, "field 'version'");
    target.version = (TextView) finder.castView(view, R.id.about_version, "field 'version'");
    view = finder.findRequiredView(source, R.id.logout_button, "method 'onLogoutButtonClicked'");
    // The debouncing listener ignores clicks that arrive right after a handled one, so a rapid
    // double tap runs the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onLogoutButtonClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.about_refresh, "method 'onRefreshClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onRefreshClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.about_privacy_policy, "method 'onPrivacyPolicyClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onPrivacyPolicyClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.about_terms_of_service, "method 'onTermsOfServiceClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onTermsOfServiceClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.about_third_party_libs, "method 'onThirdPartyLibrariesClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onThirdPartyLibrariesClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.about_help, "method 'onHelpClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onHelpClicked();
        }
      });
  }

  @Override public void reset(T target) {
    target.version = null;
  }
}
