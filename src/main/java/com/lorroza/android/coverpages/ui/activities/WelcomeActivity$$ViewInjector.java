/*
 * Binds WelcomeActivity's welcomeView field to the view with id welcome_view when inject runs, and
 * sets it back to null in reset. The string names that field in the error raised if the view is
 * missing or has the wrong type.
 */
package com.lorroza.android.coverpages.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.ui.views.editscreen.WelcomeView;

public class WelcomeActivity$$ViewInjector<T extends WelcomeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.welcome_view, "field 'welcomeView'");
    target.welcomeView = finder.castView(view, R.id.welcome_view, "field 'welcomeView'");
  }

  @Override public void reset(T target) {
    target.welcomeView = null;
  }
}
