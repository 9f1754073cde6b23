/*
 * Binds a MissionControlView's fields to views in its inflated layout. inject looks up three
 * required views by id, casts them into the target's fields and gives the about_button view a
 * debounced click listener that calls onSignOutButtonClicked. reset nulls the same three fields so
 * the target no longer holds those views.
 */
package com.lorroza.android.coverpages.ui.views.editscreen;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorroza.android.coverpages.R;

public class MissionControlView$$ViewInjector<T extends MissionControlView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names both the field and the method, so a failed lookup reports which
    // binding needed this view.
    view = finder.findRequiredView(source, R.id.about_button, "field 'signInOrOutButton' and method 'onSignOutButtonClicked'");
    target.signInOrOutButton = finder.castView(view, R.id.about_button, "field 'signInOrOutButton'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSignOutButtonClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.terms_and_privacy, "field 'termsAndPrivacy'");
    target.termsAndPrivacy = finder.castView(view, R.id.terms_and_privacy, "field 'termsAndPrivacy'");
    view = finder.findRequiredView(source, R.id.tutorial_text, "field 'tutorialText'");
    // tutorialText is declared as a plain View, so it is assigned without castView.
    target.tutorialText = view;
  }

  @Override public void reset(T target) {
    target.signInOrOutButton = null;
    target.termsAndPrivacy = null;
    target.tutorialText = null;
  }
}
