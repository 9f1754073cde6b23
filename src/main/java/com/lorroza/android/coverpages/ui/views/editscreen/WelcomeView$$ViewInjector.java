/*
 * Binds the views of an inflated welcome layout to the fields of a WelcomeView and wires its login
 * and signup buttons. inject looks up each view in source by resource id, casts it to the field's
 * type where the field is narrower than View, and assigns it to the target. The two buttons are
 * not stored; each gets a debounced listener that calls the matching method on the target. reset
 * clears the twelve field references and leaves the button listeners in place.
 */
package com.lorroza.android.coverpages.ui.views.editscreen;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroza.android.coverpages.R;

public class WelcomeView$$ViewInjector<T extends WelcomeView> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each value is consumed before the next lookup
    // overwrites it.
    View view;
    // findRequiredView fails with the quoted description when the id is not found in source, so
    // every id here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.top_text, "field 'topText'");
    // castView casts to the field's declared type, so a layout view of the wrong class fails here
    // with the same description.
    target.topText = finder.castView(view, R.id.top_text, "field 'topText'");
    view = finder.findRequiredView(source, R.id.middle_text, "field 'middleText'");
    target.middleText = finder.castView(view, R.id.middle_text, "field 'middleText'");
    view = finder.findRequiredView(source, R.id.bottom_text, "field 'bottomText'");
    target.bottomText = finder.castView(view, R.id.bottom_text, "field 'bottomText'");
    view = finder.findRequiredView(source, R.id.splash_container, "field 'splashContainer'");
    // The field is a plain View, so the found view is assigned without a cast.
    target.splashContainer = view;
    view = finder.findRequiredView(source, R.id.logo_top, "field 'logoTop'");
    target.logoTop = finder.castView(view, R.id.logo_top, "field 'logoTop'");
    view = finder.findRequiredView(source, R.id.logo_middle, "field 'logoMiddle'");
    target.logoMiddle = finder.castView(view, R.id.logo_middle, "field 'logoMiddle'");
    view = finder.findRequiredView(source, R.id.surfaceViewFrame, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.surfaceViewFrame, "field 'videoView'");
    view = finder.findRequiredView(source, R.id.welcome_text_container, "field 'welcomeTextContainer'");
    target.welcomeTextContainer = view;
    view = finder.findRequiredView(source, R.id.dialog_signup_login, "field 'signupLoginDialog'");
    target.signupLoginDialog = finder.castView(view, R.id.dialog_signup_login, "field 'signupLoginDialog'");
    view = finder.findRequiredView(source, R.id.actions_container, "field 'actionsContainer'");
    target.actionsContainer = view;
    view = finder.findRequiredView(source, R.id.spinner_container, "field 'spinnerContainer'");
    target.spinnerContainer = view;
    view = finder.findRequiredView(source, R.id.progress_spinner, "field 'spinner'");
    target.spinner = view;
    view = finder.findRequiredView(source, R.id.button_login, "method 'onLoginClicked'");
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // quick double tap calls onLoginClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onLoginClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.button_signup, "method 'onSignupClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onSignupClicked();
      }
    });
  }

  /**
   * Only the field references are nulled here; the target keeps working only through callbacks
   * that check for null first.
   */
  @Override
  public void reset(T target) {
    target.topText = null;
    target.middleText = null;
    target.bottomText = null;
    target.splashContainer = null;
    target.logoTop = null;
    target.logoMiddle = null;
    target.videoView = null;
    target.welcomeTextContainer = null;
    target.signupLoginDialog = null;
    target.actionsContainer = null;
    target.spinnerContainer = null;
    target.spinner = null;
  }
}
