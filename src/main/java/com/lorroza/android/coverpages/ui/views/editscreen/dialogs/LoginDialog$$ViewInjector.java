/*
 * Copies views from an inflated LoginDialog hierarchy into the dialog's fields and attaches its
 * click handlers, then clears those fields again on reset. inject runs each lookup in turn through
 * the Finder against the given source. All lookups reuse one local view variable, so each listener
 * goes on the view found just before it. Every click handler is a DebouncingOnClickListener that
 * calls back into the target dialog.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorroza.android.coverpages.R;

/**
 * Binds each view id to a LoginDialog field and wires the three click handlers. findRequiredView
 * throws if the layout lacks an id.
 */
public class LoginDialog$$ViewInjector<T extends LoginDialog> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView call fails when the id is absent, so the source must contain every id
   * listed here. castView then converts the found view to the type the field declares.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.field_container, "field 'fieldContainer'");
    target.fieldContainer = view;
    view = finder.findRequiredView(source, R.id.email_field, "field 'emailField'");
    target.emailField = finder.castView(view, R.id.email_field, "field 'emailField'");
    view = finder.findRequiredView(source, R.id.password_field, "field 'passwordField'");
    target.passwordField = finder.castView(view, R.id.password_field, "field 'passwordField'");
    view = finder.findRequiredView(source, R.id.first_name_field, "field 'firstNameField'");
    target.firstNameField = finder.castView(view, R.id.first_name_field, "field 'firstNameField'");
    view = finder.findRequiredView(source, R.id.last_name_field, "field 'lastNameField'");
    target.lastNameField = finder.castView(view, R.id.last_name_field, "field 'lastNameField'");
    view = finder.findRequiredView(source, R.id.first_name_layout, "field 'firstNameLayout'");
    target.firstNameLayout = finder.castView(view, R.id.first_name_layout, "field 'firstNameLayout'");
    view = finder.findRequiredView(source, R.id.last_name_layout, "field 'lastNameLayout'");
    target.lastNameLayout = finder.castView(view, R.id.last_name_layout, "field 'lastNameLayout'");
    view = finder.findRequiredView(source, R.id.password_layout, "field 'passwordLayout'");
    target.passwordLayout = finder.castView(view, R.id.password_layout, "field 'passwordLayout'");
    view = finder.findRequiredView(source, R.id.email_layout, "field 'emailLayout'");
    target.emailLayout = finder.castView(view, R.id.email_layout, "field 'emailLayout'");
    // termsContainer is filled from the action_button id, not from an id named after the field, so
    // changing either name means keeping both sides in step.
    view = finder.findRequiredView(source, R.id.action_button, "field 'termsContainer'");
    target.termsContainer = view;
    view = finder.findRequiredView(source, R.id.signup_title, "field 'signupTitle'");
    target.signupTitle = finder.castView(view, R.id.signup_title, "field 'signupTitle'");
    view = finder.findRequiredView(source, R.id.login_title, "field 'loginTitle'");
    target.loginTitle = finder.castView(view, R.id.login_title, "field 'loginTitle'");
    view = finder.findRequiredView(source, R.id.next_button, "field 'confirmButton' and method 'onNextClicked'");
    target.confirmButton = finder.castView(view, R.id.next_button, "field 'confirmButton'");
    // The listener goes on the same view just stored in confirmButton, and a debounced click calls
    // onNextClicked on the dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onNextClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.terms_and_privacy, "field 'termsAndPrivacy'");
    target.termsAndPrivacy = finder.castView(view, R.id.terms_and_privacy, "field 'termsAndPrivacy'");
    view = finder.findRequiredView(source, R.id.forgot_password, "field 'forgotPasswordButton' and method 'onForgotPasswordClicked'");
    target.forgotPasswordButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onForgotPasswordClicked();
      }
    });
    // This button gets only a click handler and no field, which is why reset has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.button_signup_back, "method 'onBackClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onBackClicked();
      }
    });
  }

  /**
   * Nulls every field that inject assigned so the dialog stops holding the views. Listeners
   * already attached stay on the views, because nothing here removes them.
   */
  @Override public void reset(T target) {
    target.fieldContainer = null;
    target.emailField = null;
    target.passwordField = null;
    target.firstNameField = null;
    target.lastNameField = null;
    target.firstNameLayout = null;
    target.lastNameLayout = null;
    target.passwordLayout = null;
    target.emailLayout = null;
    target.termsContainer = null;
    target.signupTitle = null;
    target.loginTitle = null;
    target.confirmButton = null;
    target.termsAndPrivacy = null;
    target.forgotPasswordButton = null;
  }
}
