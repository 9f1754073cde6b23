/*
 * A RelativeLayout that walks the user through login or sign-up fields one step at a time, sliding
 * the current field into place and moving the others sideways. The constructor inflates the
 * layout, binds the views, registers with the event bus and a keyboard watcher, and wires the
 * listeners. setLoggingIn then sets the mode and flags the next measure pass to reposition the
 * fields. Next, Enter and touch all go through validateUpTo, and go sends login or signup through
 * the syncer, whose results come back to onSuccess or the failure handlers. Password recovery and
 * two-factor prompts use Alert dialogs plus bus events that hide and unhide the surrounding
 * screen, and release undoes both registrations.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.dialogs;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorroza.android.commons.internal.NetworkConnector;
import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.business.BusinessDepot;
import com.lorroza.android.coverpages.business.CoverPageManager;
import com.lorroza.android.coverpages.business.CoverPagesEventTracker;
import com.lorroza.android.coverpages.business.CoverPagesEvents;
import com.lorroza.android.coverpages.business.LoginParams;
import com.lorroza.android.coverpages.business.SignupParams;
import com.lorroza.android.coverpages.business.Syncer;
import com.lorroza.android.coverpages.db.MetaStore;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.db.model.Profile;
import com.lorroza.android.coverpages.external.CrashReportManager;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.otto.HideMainSpinnerEvent;
import com.lorroza.android.coverpages.otto.RecoverPasswordEvent;
import com.lorroza.android.coverpages.otto.ShowMainSpinnerEvent;
import com.lorroza.android.coverpages.otto.SyncEvents;
import com.lorroza.android.coverpages.ui.components.Alert;
import com.lorroza.android.coverpages.ui.uidepot.EditViewOrchestrator;
import com.lorroza.android.coverpages.util.AndroidUtils;
import com.lorroza.android.coverpages.util.IntentUtils;
import com.lorroza.android.coverpages.util.TextInputLayoutUtil;
import com.lorroza.android.coverpages.util.ToastUtils;
import com.lorroza.android.coverpages.util.ValidationUtils;
import com.lorroza.android.coverpages.util.VisualUtils;
import com.lorroza.android.coverpages.util.keyboard.KeyboardWatcher;
import com.lorroza.android.squarespaceapi.SquarespaceAuthException;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class LoginDialog extends RelativeLayout implements KeyboardWatcher.KeyboardListener {

  private static final Logger LOG = new Logger(LoginDialog.class);

  /**
   * Matched against the auth exception's message in requestTwoFactorAuth to choose the follow-up
   * step.
   */
  private static final String TWO_FACTOR_CODE_CHALLENGE = "1";
  private static final String TWO_FACTOR_SESSION_EXPIRED = "2";
  private static final String TWO_FACTOR_INVALID_CODE = "3";

  // Event Bus
  private final Bus bus = InternalDepot.get().bus;

  // Analytics
  private final CoverPagesEventTracker eventTracker = BusinessDepot.get().coverPagesEventTracker;

  // Managers
  private final NetworkConnector networkConnector = InternalDepot.get().networkConnector;
  private final MetaStore metaStore = StoreDepot.get().metaStore;
  private final Syncer syncer = BusinessDepot.get().syncer;
  private final CrashReportManager crashReportManager = BusinessDepot.get().crashReportManager;
  private final CoverPageManager coverPageManager = BusinessDepot.get().coverPageManager;

  // Animation
  private final Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
  /**
   * Holds the four input layouts in step order: first name, last name, email, password. Indexes
   * into this list drive validation order, back navigation and slide offsets.
   */
  private final List<TextInputLayout> activeInputLayouts = new ArrayList<>();

  /**
   * Edit fields in the same order as activeInputLayouts.
   */
  private final List<EditText> fields = new ArrayList<>();

  /**
   * Layout the user is currently on. It starts at email and changes only inside moveViews.
   */
  private TextInputLayout activeInputLayout;

  @InjectView(R.id.field_container)
  protected View fieldContainer;

  @InjectView(R.id.email_field)
  protected EditText emailField;

  @InjectView(R.id.password_field)
  protected EditText passwordField;

  @InjectView(R.id.first_name_field)
  protected EditText firstNameField;

  @InjectView(R.id.last_name_field)
  protected EditText lastNameField;

  @InjectView(R.id.first_name_layout)
  protected TextInputLayout firstNameLayout;

  @InjectView(R.id.last_name_layout)
  protected TextInputLayout lastNameLayout;

  @InjectView(R.id.password_layout)
  protected TextInputLayout passwordLayout;

  @InjectView(R.id.email_layout)
  protected TextInputLayout emailLayout;

  @InjectView(R.id.action_button)
  protected View termsContainer;

  @InjectView(R.id.signup_title)
  protected TextView signupTitle;

  @InjectView(R.id.login_title)
  protected TextView loginTitle;

  @InjectView(R.id.forgot_password)
  protected View forgotPasswordButton;

  @InjectView(R.id.next_button)
  protected TextView confirmButton;

  @InjectView(R.id.terms_and_privacy)
  protected TextView termsAndPrivacy;

  /**
   * Kept from the recovery dialog so the success alert can show which address was used.
   */
  private String lastPasswordRecoveryEmail;
  /**
   * Mode flag: true for login, where email and password are the steps used; false for sign-up,
   * which uses all four.
   */
  private boolean loggingIn;
  private boolean viewsInitialized;

  /**
   * Set by setLoggingIn so that onMeasure repositions the fields once measured widths exist.
   */
  private boolean rerenderOnMeasure;
  private final KeyboardWatcher keyboardWatcher;

  public static class LeaveWelcomeEvent { }

  public LoginDialog(Context context) {
    this(context, null);
  }

  /**
   * inject must run before bus registration and initViews because both use the bound fields;
   * registering also enables the Subscribe handlers below.
   */
  public LoginDialog(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.dialog_login, this, true);

    ButterKnife.inject(this);
    bus.register(this);

    // Default step before any mode is set.
    activeInputLayout = emailLayout;

    keyboardWatcher = new KeyboardWatcher(this);
    keyboardWatcher.register(this);

    initViews();
    setupTermsAndPrivacy();
  }


  /**
   * The viewsInitialized guard means the list entries and listeners are added once, even if this
   * is called again.
   */
  private void initViews() {
    if (!viewsInitialized) {
      activeInputLayouts.addAll(Arrays.asList(firstNameLayout, lastNameLayout, emailLayout,
        passwordLayout));
      fields.addAll(Arrays.asList(firstNameField, lastNameField, emailField, passwordField));
      // Each field's tag is its own layout, so touch handling can go from a field to its layout,
      // and moveViews can go back with findViewWithTag.
      emailField.setTag(emailLayout);
      passwordField.setTag(passwordLayout);
      firstNameField.setTag(firstNameLayout);
      lastNameField.setTag(lastNameLayout);

      for (TextInputLayout textInputLayout : new TextInputLayout[] {
        emailLayout,
        passwordLayout,
        firstNameLayout,
        lastNameLayout,
      }) {
        textInputLayout.setErrorEnabled(true);
        TextInputLayoutUtil.styleErrorText(textInputLayout, getContext());
      }
      // Any focus change clears all error text and refreshes the button label to match whether the
      // password field now has focus.
      View.OnFocusChangeListener focusChangeListener = (view, hasFocus) -> {
        clearErrors();
        setButtonText();
      };

      FieldTouchListener touchListener = new FieldTouchListener();
      ClearErrorsWatcher clearErrorsWatcher = new ClearErrorsWatcher();
      for (EditText editText : fields) {
        editText.setOnFocusChangeListener(focusChangeListener);
        editText.setOnTouchListener(touchListener);
        editText.addTextChangedListener(clearErrorsWatcher);
      }

      setRegularKeyListener(firstNameField);
      setRegularKeyListener(lastNameField);
      setRegularKeyListener(emailField);
      // loggingIn is still false when the constructor reaches this line, so the password Enter key
      // is labeled for sign-up until setLoggingIn runs.
      setPasswordKeyListener(loggingIn);

      viewsInitialized = true;
    }
  }

  private void layoutViews() {
    // Fields are capped at screen width divided by 2.5; on a 1080 px wide screen that is 432 px.
    int maxFieldWidth = (int) (VisualUtils.getScreenWidth(getContext()) / 2.5);
    for (EditText editText : fields) {
      editText.setMaxWidth(maxFieldWidth);
    }
  }

  private void setupTermsAndPrivacy() {
    // Starting at zero alpha makes the link spans below ignore taps until moveViews fades the
    // container in on the sign-up password step.
    termsContainer.setAlpha(0);
    termsAndPrivacy.setVisibility(View.VISIBLE);
    try {
      String target = getContext().getString(R.string.terms_and_privacy);
      SpannableString spannableString = new SpannableString(target);
      String terms = getContext().getString(R.string.terms);
      String privacy = getContext().getString(R.string.privacy_policy);

      final ClickableSpan privacySpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
          // The alpha check drops taps while the terms text is faded out.
          if (termsContainer.getAlpha() != 0) {
            eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK,
              "welcomeScreen_privacyButton");
            showPrivacyPolicy();
          }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
          super.updateDrawState(ds);
          ds.setUnderlineText(false);
        }
      };

      // indexOf finds the first occurrence of the privacy label in the full string. If the label
      // were absent, begin is -1 and setSpan throws, which the catch below logs.
      int privacyBegin = target.indexOf(privacy);
      int privacyEnd = privacyBegin + privacy.length();
      spannableString.setSpan(privacySpan, privacyBegin, privacyEnd,
        Spanned.SPAN_INCLUSIVE_INCLUSIVE);


      final ClickableSpan termsSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
          if (termsContainer.getAlpha() != 0) {
            eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK,
              "welcomeScreen_termsButton");
            showTerms();
          }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
          super.updateDrawState(ds);
          ds.setUnderlineText(false);
        }
      };

      int termsBegin = target.indexOf(terms);
      int termsEnd = termsBegin + terms.length();
      spannableString.setSpan(termsSpan, termsBegin, termsEnd,
        Spanned.SPAN_INCLUSIVE_INCLUSIVE);

      // Two separate StyleSpan objects are used because a single span instance can cover only one
      // range of a Spannable.
      StyleSpan boldNormal = new StyleSpan(Typeface.BOLD);
      StyleSpan boldBold = new StyleSpan(Typeface.BOLD);

      spannableString.setSpan(boldNormal, termsBegin, termsEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
      spannableString.setSpan(boldBold, privacyBegin, privacyEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

      ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xffffffff);
      spannableString.setSpan(colorSpan, termsBegin, termsEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

      ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(0xffffffff);
      spannableString.setSpan(colorSpan2, privacyBegin, privacyEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
      termsAndPrivacy.setText(spannableString, TextView.BufferType.SPANNABLE);
      // LinkMovementMethod is what lets the ClickableSpans receive taps; a highlight color of 0
      // removes the press highlight.
      termsAndPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
      termsAndPrivacy.setHighlightColor(0);
    } catch (Exception e) {
      crashReportManager.logException(e);
    }
  }

  private void showTerms() {
    IntentUtils.openSiteTermsOfService(getContext());
  }

  private void showPrivacyPolicy() {
    IntentUtils.openPrivacyAndPolicy(getContext());
  }

  /**
   * Enter on the name and email fields acts like the Next button and fires on key release.
   */
  private void setRegularKeyListener(EditText editText) {
    editText.setOnKeyListener((v, keyCode, event) -> {
      if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
        onNextClicked();
        return true;
      }

      return false;
    });
  }

  /**
   * Replaces any earlier key listener on the password field, so calling it again from setLoggingIn
   * updates both the action label and the behaviour. Here Enter submits on key press rather than
   * release.
   */
  private void setPasswordKeyListener(boolean isLogin) {
    String buttonTitle = isLogin ? "Log in" : "Sign up";
    passwordField.setImeActionLabel(buttonTitle, KeyEvent.KEYCODE_ENTER);
    passwordField.setOnKeyListener((v, keyCode, event) -> {
      if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
        go();
        return true;
      }

      return false;
    });
  }

  /**
   * Validates every step up to the current one, then advances according to which field has focus;
   * from the password field it submits. Example: during sign-up with focus on last name and both
   * names filled, the email layout slides in.
   */
  @OnClick(R.id.next_button)
  public void onNextClicked() {
    if (validateUpTo(activeInputLayout)) {
      if (firstNameField.hasFocus()) {
        animateViews(lastNameLayout);
      } else if (lastNameField.hasFocus()) {
        animateViews(emailLayout);
      } else if (emailField.hasFocus()) {
        animateViews(passwordLayout);
      } else if (passwordField.hasFocus()) {
        go();
      }
    }
  }

  @OnClick(R.id.button_signup_back)
  public void onBackClicked() {
    // Goes back one step unless the user is already on the mode's first step, email for login or
    // first name for sign-up. On that first step it records a cancel and posts ExitLoginEvent
    // instead, so in login mode the name steps are never reached from here.
    int index = activeInputLayouts.indexOf(activeInputLayout);
    if (activeInputLayout != firstNameLayout &&
      !(loggingIn && activeInputLayout == emailLayout)) {
      animateViews(activeInputLayouts.get(index - 1));
    } else {
      String eventName = loggingIn ? "login_cancel" : "signup_cancel";
      eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK, eventName);
      bus.post(new ExitLoginEvent());
    }

  }

  @OnClick(R.id.forgot_password)
  public void onForgotPasswordClicked() {
    eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK,
        CoverPagesEvents.LOGIN_FORGOT_PASSWORD_CLICK);
    showForgotPasswordAlert();
  }

  /**
   * Recovery is not sent from here: onPositive posts RecoverPasswordEvent, and the result returns
   * through the two Subscribe handlers below. The surrounding screen is hidden before the alert
   * shows and unhidden on dismiss.
   */
  private void showForgotPasswordAlert() {
    eventTracker.recordView("passwordRecovery");
    final Alert alert = new Alert(getContext());
    Resources resources = getResources();
    alert.cancelable = true;
    alert.title = resources.getString(R.string.password_recovery);
    alert.message = resources.getString(R.string.please_enter_email_address);
    alert.positiveText = resources.getString(R.string.send_email);
    alert.negativeText = resources.getString(R.string.cancel);
    alert.showEditField = true;
    alert.onPositive = () -> {
      eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK,
          "passwordRecovery_sendEmailButton");
      lastPasswordRecoveryEmail = alert.getInput();
      bus.post(new RecoverPasswordEvent(lastPasswordRecoveryEmail));
      bus.post(new ShowMainSpinnerEvent());
    };
    alert.onDismiss = () -> bus.post(new EditViewOrchestrator.UnhideEverythingEvent());
    alert.onNegative = () -> {
      eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK,
          "passwordRecovery_cancelButton");
    };

    bus.post(new EditViewOrchestrator.HideEverythingEvent());
    alert.show();
  }

  private void moveViewsNoAnimation(TextInputLayout textInputLayout) {
    moveViews(textInputLayout, 0);
  }

  private void animateViews(TextInputLayout textInputLayout) {
    int animDuration = 200;
    moveViews(textInputLayout, animDuration);
    setLayoutWidths();
  }

  /**
   * Sets activeInputLayout before the null check, so a null argument still clears the current
   * step. It then focuses the layout's field through the tag and slides the layout to zero offset.
   */
  private void moveViews(TextInputLayout textInputLayout, int animDuration) {
    activeInputLayout = textInputLayout;

    if (activeInputLayout == null) {
      return;
    }

    int index = activeInputLayouts.indexOf(activeInputLayout);
    View editText = activeInputLayout.findViewWithTag(activeInputLayout);
    editText.requestFocus();
    textInputLayout.animate().translationX(0).setInterpolator(accelerateDecelerateInterpolator);

    // Earlier layouts shift left by the running sum of their widths, each counted as at least a
    // fifth of the container. Example: container 1000 with the active layout at index 2, where
    // index 1 is 300 wide and index 0 is 150 wide. Index 1 goes to -300, and index 0 goes to -500
    // because 150 is raised to the 200 minimum.
    int minWidth = fieldContainer.getMeasuredWidth() / 5;
    int totalWidth = 0;
    for (int i = index - 1; i >= 0; i--) {
      View layout = activeInputLayouts.get(i);
      int width = Math.max(layout.getMeasuredWidth(), minWidth);
      totalWidth += width;
      layout.animate().translationX(-totalWidth).setInterpolator(accelerateDecelerateInterpolator)
        .setDuration(animDuration);
    }

    // Later layouts start at half the container width, so the next one sits exactly at 500 when
    // the container is 1000. Each one after that is pushed further right by the width of the
    // layout before it, using the same minimum.
    totalWidth = fieldContainer.getMeasuredWidth() / 2;
    for (int i = index + 1; i < activeInputLayouts.size(); i++) {
      View layout = activeInputLayouts.get(i);
      layout.animate().translationX(totalWidth).setInterpolator(accelerateDecelerateInterpolator)
        .setDuration(animDuration);
      int width = Math.max(layout.getMeasuredWidth(), minWidth);
      totalWidth += width;
    }

    // The terms text is visible and tappable only on the sign-up password step.
    if (activeInputLayout == passwordLayout && !loggingIn) {
      termsContainer.animate().alpha(1.0f);
      termsContainer.setClickable(true);
    } else {
      termsContainer.animate().alpha(0.0f);
      termsContainer.setClickable(false);
    }
  }

  /**
   * The active layout gets the same fixed width as the field cap in layoutViews; the others wrap
   * their content.
   */
  private void setLayoutWidths() {
    for (TextInputLayout layout : activeInputLayouts) {
      ViewGroup.LayoutParams params = layout.getLayoutParams();

      if (layout == activeInputLayout) {
        params.width = (int) (VisualUtils.getScreenWidth(getContext()) / 2.5);
      } else {
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
      }

      layout.setLayoutParams(params);
    }
  }

  /**
   * A login message is flagged only on login when there are no cover pages; both modes then hide
   * the terms and post LeaveWelcomeEvent.
   */
  final void onSuccess(Profile ignored) {
    if (loggingIn && coverPageManager.isEmpty()) {
      metaStore.setShouldShowLoginMessage(true);
    }
    termsContainer.setVisibility(View.GONE);

    bus.post(new LeaveWelcomeEvent());
  }


  /**
   * Called from the login and two-factor subscriptions. Two-factor auth exceptions go to
   * requestTwoFactorAuth, and other auth exceptions send the user back to email with an error.
   * Anything else is reported and its error is shown under the password field.
   */
  public void onLoginFailed(Throwable throwable) {
    bus.post(new HideMainSpinnerEvent());

    if (throwable instanceof SquarespaceAuthException) {
      SquarespaceAuthException ex = (SquarespaceAuthException) throwable;
      if (ex.getType() == SquarespaceAuthException.Type.TWO_FACTOR) {
        requestTwoFactorAuth(ex.getMessage());
      } else {
        animateViews(emailLayout);
        String errorMessage = "There was an error logging in. Please check your credentials";
        emailLayout.setError(errorMessage);
        AndroidUtils.showKeyboard(emailField, getContext());
      }
    } else {
      crashReportManager.logException(throwable);
      String errorMessage = "There was an error logging in, please try again later";
      passwordLayout.setError(errorMessage);
    }
  }

  /**
   * An in-use email is recognised only by the message containing "already in use"; a null message
   * falls through to the generic branch.
   */
  public void onSignupFailed(Throwable throwable) {
    bus.post(new HideMainSpinnerEvent());
    LOG.error("Signup failure", throwable);

    String errorMessage = null;
    if (throwable.getMessage() != null && throwable.getMessage().contains("already in use")) {
      errorMessage = getContext().getString(R.string.email_in_use);
      animateViews(emailLayout);
      AndroidUtils.showKeyboard(emailField, getContext());
      emailLayout.setError(errorMessage);
    } else {
      crashReportManager.logException(throwable);
      errorMessage = "There was an error signing up, please try again later";
      passwordLayout.setError(errorMessage);
    }
  }

  /**
   * Answers the RecoverPasswordEvent posted from the recovery alert and relies on
   * lastPasswordRecoveryEmail still holding the address entered there.
   */
  @Subscribe
  public void on(SyncEvents.RecoverPasswordSuccessEvent event) {
    bus.post(new HideMainSpinnerEvent());

    final Alert alert = new Alert(getContext());
    Resources resources = getResources();
    alert.cancelable = false;
    alert.title = "";
    alert.message = resources.getString(R.string.recover_password_success,
        lastPasswordRecoveryEmail);
    alert.positiveText = resources.getString(R.string.dismiss);
    alert.showEditField = false;
    alert.showNegativeButton = false;
    alert.onDismiss = () -> bus.post(new EditViewOrchestrator.UnhideEverythingEvent());

    bus.post(new EditViewOrchestrator.HideEverythingEvent());
    alert.show();
  }

  /**
   * Both events are posted because the recovery alert hid the screen and showed the spinner.
   */
  @Subscribe
  public void on(SyncEvents.RecoverPasswordFailedEvent event) {
    bus.post(new EditViewOrchestrator.UnhideEverythingEvent());
    bus.post(new HideMainSpinnerEvent());
    ToastUtils.show(getContext(), "There was an error recovering your password");
  }

  /**
   * A switch on a String throws NullPointerException for null, so message must be non-null. An
   * unrecognised value only shows a toast.
   */
  public void requestTwoFactorAuth(String message) {
    bus.post(new HideMainSpinnerEvent());
    Context context = getContext();
    switch (message) {
      case TWO_FACTOR_CODE_CHALLENGE:
        presentTwoFactorChallenge(context);
        break;
      case TWO_FACTOR_SESSION_EXPIRED:
        ToastUtils.show(context, "Session Expired. Please log in again.");
        break;
      case TWO_FACTOR_INVALID_CODE:
        ToastUtils.show(context, "Invalid code entered.");
        presentTwoFactorChallenge(context);
        break;
      default:
        ToastUtils.show(context, "Unknown login error occurred.");
    }
  }

  /**
   * Sends the typed code together with the email field's text. The Integer result goes to
   * checkTwoFactorAuth, and errors go to onLoginFailed, which hides the spinner again.
   */
  private void presentTwoFactorChallenge(Context context) {
    bus.post(new EditViewOrchestrator.HideEverythingEvent());
    final Alert alert = new Alert(context);
    alert.title = getResources().getString(R.string.two_factor_required);
    alert.message = getResources().getString(R.string.two_factor_instructions);
    alert.showEditField = true;
    alert.onPositive = () -> {
      bus.post(new ShowMainSpinnerEvent());
      final String authCode = alert.getInput();
      final String email = emailField.getText().toString();
      syncer.requestTwoFactorAuth(new Syncer.TwoFactorRequestParams(email, authCode))
              .subscribe(integer -> checkTwoFactorAuth(integer),
                      throwable -> onLoginFailed(throwable));
    };
    alert.onDismiss = () -> bus.post(new EditViewOrchestrator.UnhideEverythingEvent());

    alert.show();
  }

  /**
   * A value of 0 retries the full login with the same email and password. Any other value is
   * treated as a failed login; because a plain Throwable is not an auth exception, it lands in the
   * generic error branch.
   */
  final void checkTwoFactorAuth(Integer value) {
    if (value == 0) {
      ToastUtils.show(getContext(), "Authorization successful, logging in");
      login();
    } else {
      onLoginFailed(new Throwable("Two factor auth failed"));
    }
  }


  private void setTitleText(boolean isLogin) {
    forgotPasswordButton.setVisibility(isLogin ? View.VISIBLE : View.GONE);
    if (isLogin) {
      signupTitle.animate().alpha(0.f).start();
      loginTitle.animate().alpha(1.f).start();
    } else {
      signupTitle.animate().alpha(1.f).start();
      loginTitle.animate().alpha(0.f).start();
    }
  }

  /**
   * The label reads NEXT unless the password field has focus, where it shows the login or signup
   * string.
   */
  private void setButtonText() {
    if (!passwordField.hasFocus()) {
      confirmButton.setText("NEXT");
    } else if (loggingIn) {
      confirmButton.setText(getContext().getString(R.string.login_caps));
    } else {
      confirmButton.setText(getContext().getString(R.string.signup));
    }
  }

  /**
   * Network is checked before validation, so an offline user gets the toast even with bad input.
   */
  private void go() {
    if (networkConnector.isNotConnected()) {
      ToastUtils.show(getContext(), "You must be connected to a network to proceed");
      return;
    }

    if (validateUpTo(activeInputLayout)) {
      AndroidUtils.hideKeyboard(getContext(), activeInputLayout);
      if (loggingIn) {
        eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK, "login_submit");
        // Login sets sites to show and sign-up sets them to hide, stored before the request
        // starts.
        metaStore.setShouldHideSites(false);
        login();
      } else {
        eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK, "signup_submit");
        metaStore.setShouldHideSites(true);
        signup();
      }
    }
  }

  /**
   * Runs validateField for indices 0 through the layout's index. Once one fails, && stops calling
   * the rest, so only the first bad field gets an error and focus. A layout not in the list gives
   * index -1 and returns true.
   */
  private boolean validateUpTo(TextInputLayout textInputLayout) {
    int index = activeInputLayouts.indexOf(textInputLayout);
    boolean good = true;
    for (int i = 0; i <= index; i++) {
      good = good && validateField(i);
    }

    return good;
  }

  /**
   * What an index means depends on the mode. In login, 0 and 1 check email and password; in
   * sign-up, 0 to 3 follow the layout order. Any other index returns false.
   */
  private boolean validateField(int i) {
    boolean validated = false;

    switch (i) {
      case 0:
        validated = loggingIn ? validateEmail() : validateFirstName();
        break;
      case 1:
        validated = loggingIn ? validatePassword() : validateLastName();
        break;
      case 2:
        validated = validateEmail();
        break;
      case 3:
        validated = validatePassword();
        break;
      default:
        break;
    }

    return validated;
  }

  /**
   * doOnSuccess records the login before onSuccess runs, and observeOn delivers both callbacks on
   * the main thread.
   */
  private void login() {
    bus.post(new ShowMainSpinnerEvent());
    LoginParams params = new LoginParams(emailField.getText().toString(), passwordField.getText().toString());
    syncer.login(params)
      .observeOn(AndroidSchedulers.mainThread())
      .doOnSuccess((profile) -> eventTracker.recordLogin())
      .subscribe(profile -> onSuccess(profile),
        throwable -> onLoginFailed(throwable));
  }

  private void signup() {
    bus.post(new ShowMainSpinnerEvent());
    SignupParams params = new SignupParams(firstNameField.getText().toString(),
      lastNameField.getText().toString(), emailField.getText().toString(), passwordField.getText().toString());
    syncer.signup(params)
      .observeOn(AndroidSchedulers.mainThread())
      .doOnSuccess((profile) -> eventTracker.recordSignup())
      .subscribe(profile -> onSuccess(profile),
        throwable -> onSignupFailed(throwable));
  }

  /**
   * Each validator also moves to its own field on failure, so a failed check both marks that step
   * and shows it.
   */
  private boolean validateEmail() {
    boolean validated = true;
    if (!ValidationUtils.isValidEmail(emailField.getText().toString())) {
      emailLayout.setError(getContext().getString(R.string.email_error));
      animateViews(emailLayout);
      validated = false;
    }
    return validated;
  }

  private boolean validatePassword() {
    boolean validated = true;
    if (!ValidationUtils.isValidPassword(passwordField.getText().toString())) {
      passwordLayout.setError(getContext().getString(R.string.password_error));
      animateViews(passwordLayout);
      validated = false;
    }

    return validated;
  }

  private boolean validateFirstName() {
    boolean validated = true;
    // Empty or null text fails, but whitespace alone passes, since TextUtils.isEmpty checks only
    // length.
    if (TextUtils.isEmpty(firstNameField.getText())) {
      firstNameLayout.setError(getContext().getString(R.string.first_name_error));
      animateViews(firstNameLayout);
      validated = false;
    }
    return validated;
  }

  private boolean validateLastName() {
    boolean validated = true;
    if (TextUtils.isEmpty(lastNameField.getText().toString())) {
      lastNameLayout.setError(getContext().getString(R.string.last_name_error));
      animateViews(lastNameLayout);
      validated = false;
    }
    return validated;
  }

  /**
   * Setting empty text on every layout removes all errors. This runs on focus change, on touch and
   * on every text edit.
   */
  private void clearErrors() {

    for (TextInputLayout layout : activeInputLayouts) {
      layout.setError("");
    }
  }

  /**
   * Must be called when the dialog is discarded, since the constructor registered with both the
   * bus and the keyboard watcher.
   */
  public void release() {
    bus.unregister(this);
    keyboardWatcher.unregister(this);
  }

  @Override
  public void onKeyboardHidden() {
    termsContainer.animate().translationY(0).start();
  }

  @Override
  public void onKeyboardShown(int estimatedKeyboardHeight) {
    repositionActionButton(estimatedKeyboardHeight);
  }

  /**
   * Lifts the terms container by the gap between the email field's bottom and the container's top,
   * minus 5 px, capped at the keyboard height. Example: container at y 900 and email at y 600 with
   * height 100 gives 195, so with a 300 px keyboard the container moves up 195.
   */
  private void repositionActionButton(int estimatedKeyboardHeight) {
    int[] emailLoc = new int[2];
    int[] containerLoc = new int[2];
    emailField.getLocationOnScreen(emailLoc);
    termsContainer.getLocationOnScreen(containerLoc);
    float diff = containerLoc[1] - emailLoc[1] - emailField.getHeight() - 5;
    float translation = Math.min(diff, estimatedKeyboardHeight);
    termsContainer.animate().translationY(-translation).start();
  }

  /**
   * Tapping a later field is allowed only if every step before it validates, and the touch is
   * consumed either way. Tapping the first field or the current one passes the touch through.
   */
  private class FieldTouchListener implements OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
      boolean handled = false;
      clearErrors();
      TextInputLayout selected = (TextInputLayout) v.getTag();
      int selectIndex = activeInputLayouts.indexOf(selected);

      // Index 0 is excluded because it has no previous layout to validate up to.
      if (selectIndex != 0 && selected != activeInputLayout) {
        boolean good = validateUpTo(activeInputLayouts.get(selectIndex - 1));
        if (good) {
          animateViews(selected);
        }
        handled = true;
      }

      return handled;
    }
  }

  /**
   * Focuses the first name field and posts the keyboard request 200 ms later.
   */
  public void getFocus() {
    firstNameField.requestFocus();
    postDelayed(() -> AndroidUtils.showKeyboard(getContext()), 200);
  }

  /**
   * Only flags rerenderOnMeasure here; positioning waits for onMeasure, where measured widths are
   * available.
   */
  public void setLoggingIn(boolean loggingIn) {
    rerenderOnMeasure = true;
    this.loggingIn = loggingIn;
    setTitleText(loggingIn);
    setPasswordKeyListener(loggingIn);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (rerenderOnMeasure) {
      if (loggingIn) {
        moveViewsNoAnimation(emailLayout);
      } else {
        moveViewsNoAnimation(firstNameLayout);
      }
      layoutViews();
      rerenderOnMeasure = false;
    }
  }

  public static class ExitLoginEvent {

  }

  /**
   * Any edit to any field clears every error.
   */
  private class ClearErrorsWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      // No op
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      // No op
    }

    @Override
    public void afterTextChanged(Editable s) {
      clearErrors();
    }
  }

}
