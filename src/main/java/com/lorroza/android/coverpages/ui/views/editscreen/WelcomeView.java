/*
 * Runs the welcome screen: it inflates its own layout, plays an intro video, then staggers the
 * three text lines, the logo and the action buttons into view. The constructor inflates, injects
 * the views, registers on the event bus and calls init in that order, because injection needs the
 * inflated views. Login and signup clicks pause the video and swap the text for the login dialog;
 * an exit event from the dialog swaps them back and resumes the video. Bus events also pause the
 * video and show or hide a dimming spinner overlay. release must be called to free the video and
 * dialog and to stop receiving bus events.
 */
package com.lorroza.android.coverpages.ui.views.editscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.business.BusinessDepot;
import com.lorroza.android.coverpages.business.CoverPagesEventTracker;
import com.lorroza.android.coverpages.db.MetaStore;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.otto.HideMainSpinnerEvent;
import com.lorroza.android.coverpages.otto.ShowMainSpinnerEvent;
import com.lorroza.android.coverpages.ui.activities.WelcomeActivity;
import com.lorroza.android.coverpages.ui.views.editscreen.dialogs.LoginDialog;
import com.lorroza.android.coverpages.util.AndroidUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class WelcomeView extends RelativeLayout {

    private static final Logger LOG = new Logger(WelcomeView.class);

    // VIEWS
    @InjectView(R.id.top_text)
    protected TextView topText;

    @InjectView(R.id.middle_text)
    protected TextView middleText;

    @InjectView(R.id.bottom_text)
    protected TextView bottomText;

    @InjectView(R.id.splash_container)
    protected View splashContainer;

    @InjectView(R.id.logo_top)
    protected ImageView logoTop;

    @InjectView(R.id.logo_middle)
    protected ImageView logoMiddle;

    @InjectView(R.id.surfaceViewFrame)
    protected IntroVideoView videoView;

    @InjectView(R.id.welcome_text_container)
    protected View welcomeTextContainer;

    @InjectView(R.id.dialog_signup_login)
    protected LoginDialog signupLoginDialog;

    @InjectView(R.id.actions_container)
    protected View actionsContainer;

    @InjectView(R.id.spinner_container)
    protected View spinnerContainer;

    @InjectView(R.id.progress_spinner)
    protected View spinner;

    // CONSTANTS

    private static final long ANIM_SHORT = 200;

    // ABSTRACTIONS
    private final Bus bus = InternalDepot.get().bus;
    /**
     * These initializers run before the constructor body, so the bus already exists when the
     * constructor registers this view.
     */
    private final CoverPagesEventTracker eventTracker = BusinessDepot.get().coverPagesEventTracker;
    private final MetaStore metaStore = StoreDepot.get().metaStore;

    // LOCAL
    private Interpolator interpolator = new DecelerateInterpolator();

    /**
     * Delegates with null attributes, so code-created views take the same inflate and setup path.
     */
    public WelcomeView(Context context) {
        this(context, null);
    }

    public WelcomeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflate the other welcome view
        LayoutInflater.from(context).inflate(R.layout.other_welcome, this, true);
        // Injection has to follow the inflate call, since the fields are found among the views it
        // adds.
        ButterKnife.inject(this);
        bus.register(this);

        // The constructor always passes true, so the text animations wait for the video's end
        // callback.
        init(true);
    }

    /**
     * With introAvailable false, the video skips to its blurred state and the animations run at
     * once; with true they run from onVideoEnd. Each call replaces the click listener on the video
     * view.
     */
    public void init(boolean introAvailable) {
        if (!introAvailable) {
            videoView.skipToBlurAfterSetup();
            setupVideo();
            runAnimations();
        } else {
            setupVideo();
        }

        videoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap skips the video only while it reports that it can be cancelled;
                // otherwise the tap is ignored.
                if(videoView.cancelable()) {
                    LOG.debug("Skip video view");
                    eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK, "welcomeScreen_videoSkip");
                    videoView.skipToFinale();
                }
            }
        });
    }

    private void setupVideo() {
        // Listen to the video playback, and when end is reached start texts animating
        videoView.setCallbacks(new IntroVideoView.Callbacks() {
            @Override
            public void onSurfaceReady() {
                endSplash();
            }

            @Override
            public void onVideoEnd() {
                // The flag is saved before the animations start, so it is set even if they are
                // interrupted.
                metaStore.setIntroRan(true);
                runAnimations();
            }

            @Override
            public boolean shouldStartPaused() {
                // The video starts paused while the login dialog is showing, which matches the
                // pause done in onNextClicked.
                return signupLoginDialog.getVisibility() == View.VISIBLE;
            }
        });
    }

    private void endSplash() {
        eventTracker.recordView("welcomeScreen");
        // Only alpha drops to 0; visibility is unchanged, so the splash stays in the layout.
        splashContainer.animate().alpha(0);
    }

    private void runAnimations() {

        // Translate all text views upward by some amount, and fade them out.
        float translationY = -30;
        // Each line starts 30 pixels above its rest position and fully transparent;
        // animateTextView brings it to 0 and to full opacity.
        topText.setTranslationY(translationY);
        middleText.setTranslationY(translationY);
        bottomText.setTranslationY(translationY);

        topText.setAlpha(0);
        middleText.setAlpha(0);
        bottomText.setAlpha(0);

        // With 200 ms per line and delays of 0, 100 and 200 ms, the lines finish at 200, 300 and
        // 400 ms.
        final long descendUpDuration = 200;

        // Line 1 first
        animateTextView(topText, descendUpDuration, 0);

        // Line 2 next
        animateTextView(middleText, descendUpDuration, descendUpDuration / 2);

        // Line 3 last
        animateTextView(bottomText, descendUpDuration, descendUpDuration);

        // Visibility is set before the fade, because a hidden container would animate unseen.
        actionsContainer.setVisibility(VISIBLE);
        ObjectAnimator.ofFloat(actionsContainer, "alpha", 0.0f, 1).start();

        logoTop.animate().alpha(1f).start();
    }

    private void animateTextView(View view, long descendUpDuration, long startDelay) {
        // A ViewPropertyAnimator starts on its own, so no start call is needed; the listener makes
        // the view visible when its animation begins.
        view.animate()
                .alpha(1)
                .translationY(0)
                .setDuration(descendUpDuration)
                .setStartDelay(startDelay)
                .setInterpolator(interpolator)
                .setListener(new StartAnimationListener(view));
    }

    /**
     * Static, so it keeps only the animated view and no reference to the enclosing WelcomeView.
     */
    private static class StartAnimationListener extends AnimatorListenerAdapter {

        final View view;

        StartAnimationListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            this.view.setVisibility(VISIBLE);
        }
    }

    @OnClick(R.id.button_login)
    public void onLoginClicked() {
        onNextClicked(true);
    }

    @OnClick(R.id.button_signup)
    public void onSignupClicked() {
        onNextClicked(false);
    }

    /**
     * true opens the dialog in login mode and false in signup mode; the button that was tapped
     * decides which event name is recorded.
     */
    public void onNextClicked(boolean login) {
        videoView.pause();

        signupLoginDialog.setLoggingIn(login);
        if (login) {
            eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK, "welcomeScreen_loginButton");
        } else {
            eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK, "welcomeScreen_signupButton");
        }

        // Fade out actions
        welcomeTextContainer.animate()
                .alpha(0f)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Guards against the injected field being cleared before the fade ends.
                        if (welcomeTextContainer != null) {
                            welcomeTextContainer.setVisibility(GONE);
                        }
                    }
                }).start();

        // Fade in signup/login
        signupLoginDialog.setVisibility(VISIBLE);
        signupLoginDialog.getFocus();
        // Alpha is forced to 0 first, so the dialog fades in from transparent even if it was left
        // partly visible.
        ObjectAnimator.ofFloat(signupLoginDialog, "alpha", 0.0f, 1).start();
    }

    /**
     * Call once when leaving the screen; until then the bus keeps delivering events to this view.
     */
    public void release() {
        LOG.debug("WelcomeView released");

        videoView.release();
        signupLoginDialog.release();
        bus.unregister(this);
    }

    /**
     * Returns true when the back press was consumed. An invisible dialog that is not GONE also
     * receives it.
     */
    public boolean back() {
        if (signupLoginDialog.getVisibility() != View.GONE) {
            signupLoginDialog.onBackClicked();
            return true;
        }
        return false;
    }

    @Subscribe
    public void on(WelcomeActivity.OnPauseEvent event) {
        videoView.pause();
    }

    /**
     * Reverses onNextClicked: the dialog fades out and becomes GONE, and the text container is
     * shown and faded back in.
     */
    @Subscribe
    public void on(LoginDialog.ExitLoginEvent event) {
        // Fade out login
        signupLoginDialog.animate()
                .alpha(0f)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        signupLoginDialog.setVisibility(GONE);
                    }
                }).start();

        // Because it has focus, in case keyboard is up
        AndroidUtils.hideKeyboard(getContext(), this);

        // Fade in actions
        welcomeTextContainer.setVisibility(VISIBLE);
        welcomeTextContainer.animate().alpha(1f).start();

        // Play intro again
        videoView.resume();
    }

    @Subscribe
    public void on(ShowMainSpinnerEvent event) {
        spinnerContainer.setVisibility(View.VISIBLE);
        spinnerContainer.bringToFront();
        // The overlay fades from 0 to half opacity over 200 ms, and bringToFront draws it above
        // the dialog and the buttons.
        ObjectAnimator.ofFloat(spinnerContainer, View.ALPHA, 0, 0.5f)
                .setDuration(ANIM_SHORT)
                .start();
    }

    @Subscribe
    public void on(HideMainSpinnerEvent event) {
        // Fades from the current alpha to 0, then sets GONE so the overlay stops covering touches.
        spinnerContainer.animate()
                .alpha(0)
                .setDuration(ANIM_SHORT)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        spinnerContainer.setVisibility(View.GONE);
                    }
                }).start();
    }

    /**
     * Hides only the spinner inside the container; the container's visibility and dimming stay as
     * they are.
     */
    public void fadeSpinner() {
        spinner.animate()
                .alpha(0)
                .setDuration(ANIM_SHORT)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        spinner.setVisibility(View.GONE);
                    }
                }).start();
    }
}
