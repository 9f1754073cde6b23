/*
 * Drives the header strip of the edit screen. It labels the about button with the signed-in user's
 * shortened name or a login prompt, and shows a terms-and-privacy line with two clickable links
 * only to signed-out users who have not yet created a page. It fades a tutorial hint in and out.
 * Account and terms state is computed in the constructor and again on each attach, and while
 * attached the view receives account updates, logout and new-page events through the Otto bus. The
 * constructor also shows a rate-app dialog from the hosting activity.
 */
package com.lorroza.android.coverpages.ui.views.editscreen;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.business.BusinessDepot;
import com.lorroza.android.coverpages.business.CoverPagesEventTracker;
import com.lorroza.android.coverpages.business.Syncer;
import com.lorroza.android.coverpages.db.AccountStore;
import com.lorroza.android.coverpages.db.MetaStore;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.db.UISettingsStore;
import com.lorroza.android.coverpages.db.model.SquarespaceAccount;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.ui.activities.TheMainActivity;
import com.lorroza.android.coverpages.util.IntentUtils;
import com.lorroza.android.zendesk.ZendeskHelper;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.zendesk.sdk.rating.ui.RateMyAppDialog;

public class MissionControlView extends FrameLayout {

    private static final Logger LOG = new Logger(MissionControlView.class);

    /**
     * These collaborators are read from the depot singletons during field initialisation, so the
     * depots must be set up before any instance is inflated.
     */
    private final AccountStore accountStore = StoreDepot.get().accountStore;
    private final UISettingsStore uiSettingsStore = StoreDepot.get().uiSettingsStore;
    private final CoverPagesEventTracker eventTracker = BusinessDepot.get().coverPagesEventTracker;

    private final Bus bus = InternalDepot.get().bus;
    private final Syncer syncer = BusinessDepot.get().syncer;
    private final MetaStore metaStore = StoreDepot.get().metaStore;

    /**
     * Bound to about_button; setSignInButton sets its label, and a click posts AboutClickedEvent.
     */
    @InjectView(R.id.about_button)
    protected Button signInOrOutButton;

    @InjectView(R.id.terms_and_privacy)
    protected TextView termsAndPrivacy;

    @InjectView(R.id.tutorial_text)
    protected View tutorialText;

    /**
     * Subject handed to the Zendesk feedback configuration behind the rate-app dialog.
     */
    private static final String REQUEST_SUBJECT_STRING = "Start app feedback";

    public MissionControlView(Context context) {
        this(context, null);
    }

    public MissionControlView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with attachToRoot true places the layout's children inside this FrameLayout.
        // ButterKnife.inject must follow before the update calls below, which dereference the
        // bound fields.
        LayoutInflater.from(context).inflate(R.layout.mission_control_view, this, true);
        ButterKnife.inject(this);
        updateAccountViews(accountStore.getAccount());
        setupTermsAndPrivacy(isSignedIn(accountStore.getAccount()));

        // The hint is posted to run 500 ms later rather than shown at once.
        if (metaStore.shouldHideSites()) {
            postDelayed(() -> showTutorialText(), 500);
        }

        // A rate-app dialog request is made on every construction of this view.
        showZendeskRateAppDialog();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and unregistering on detach confines event delivery to the attached
        // period. The refresh catches account changes made while no events were delivered.
        bus.register(this);
        updateAccountViews(accountStore.getAccount());
        setupTermsAndPrivacy(isSignedIn(accountStore.getAccount()));
    }

    @Override
    protected void onDetachedFromWindow() {
        bus.unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Any account store change recomputes both the button label and whether the terms line shows.
     */
    @Subscribe
    public void on(AccountStore.AccountStoreUpdatedEvent evt) {
        updateAccountViews(accountStore.getAccount());
        setupTermsAndPrivacy(isSignedIn(accountStore.getAccount()));
    }

    private void updateAccountViews(SquarespaceAccount account) {
        setSignInButton(isSignedIn(account));
    }

    /**
     * A null account and an anonymous account both count as signed out.
     */
    private boolean isSignedIn(SquarespaceAccount account) {
        return account != null && !account.anonymousAccount;
    }

    private void setSignInButton(boolean isSignedIn) {
        String text = isSignedIn ? getAccountName() : getContext().getString(R.string.login_caps);
        signInOrOutButton.setText(text);
    }

    /**
     * Only reached when isSignedIn is true, so the fetched account is non-null. A null displayName
     * gives "LOGOUT". Otherwise the name is uppercased, and a multi-word name becomes its first
     * initial plus the second word, e.g. "First Middle Last" becomes "F. MIDDLE".
     */
    private String getAccountName() {
        String text;
        SquarespaceAccount account = accountStore.getAccount();
        text = account.displayName;
        if (text == null) {
            text = "LOGOUT";
        } else {
            text = account.displayName.toUpperCase();

            if (text.split(" ").length > 1) {
                final String[] names = text.split(" ");

                // First initial + Last name
                text = names[0].substring(0,1) + ". " + names[1];
            }
        }

        return text;
    }

    private void setupTermsAndPrivacy(boolean isSignedIn) {
        final boolean hasCreatedPage = uiSettingsStore.hasPageBeenCreated();
        // Signed-in users, and anyone who has already created a page, get no terms line at all.
        if (isSignedIn || hasCreatedPage) {
            termsAndPrivacy.setVisibility(View.GONE);
            return;
        }

        termsAndPrivacy.setVisibility(View.VISIBLE);

        // Link ranges come from indexOf of the terms and privacy_policy strings within the full
        // terms_and_privacy string. Both texts must therefore appear verbatim inside it, and each
        // span covers the first occurrence.
        String text = getContext().getString(R.string.terms_and_privacy);
        Spannable redText = new SpannableString(text);

        final String termsText = getContext().getString(R.string.terms);
        final String privacyText = getContext().getString(R.string.privacy_policy);

        ClickableSpan spanPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK,
                        "welcomeScreen_privacyButton");
                showPrivacyPolicy();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // set to false to remove underline
            }
        };

        final int privacyStart = text.indexOf(privacyText);
        final int privacyEnd = privacyStart + privacyText.length();
        redText.setSpan(spanPrivacy, privacyStart, privacyEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        ClickableSpan spanTerms = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK,
                        "welcomeScreen_termsButton");
                showTerms();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // set to false to remove underline
            }
        };

        final int termsStart = text.indexOf(termsText);
        final int termsEnd = termsStart + termsText.length();
        redText.setSpan(spanTerms, termsStart, termsEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // Colour
        redText.setSpan(new ForegroundColorSpan(Color.WHITE), termsStart, termsEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        redText.setSpan(new ForegroundColorSpan(Color.WHITE), privacyStart, privacyEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        termsAndPrivacy.setText(redText, TextView.BufferType.SPANNABLE);
        // LinkMovementMethod routes taps to the ClickableSpans' onClick; without it the spans
        // render but ignore touches. The transparent highlight hides the tap selection colour.
        termsAndPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        termsAndPrivacy.setHighlightColor(Color.TRANSPARENT);
    }

    private void showTerms() {
        IntentUtils.openSiteTermsOfService(getContext());
    }

    private void showPrivacyPolicy() {
        IntentUtils.openPrivacyAndPolicy(getContext());
    }

    @OnClick(R.id.about_button)
    public void onSignOutButtonClicked() {
        eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK, "coverPageList_aboutButton");

        bus.post(new AboutClickedEvent());
    }

    /**
     * Marker event with no data; subscribers react to its type alone.
     */
    public static class AboutClickedEvent {}

    private void showZendeskRateAppDialog() {
        // The cast requires this view to be built with a TheMainActivity context; any other
        // context throws ClassCastException.
        TheMainActivity mainActivity = (TheMainActivity) getContext();

        ZendeskHelper.SimpleBaseZendeskFeedbackConfiguration zendeskFeedbackConfiguration =
                new ZendeskHelper.SimpleBaseZendeskFeedbackConfiguration(REQUEST_SUBJECT_STRING);

        RateMyAppDialog rateMyAppDialog = ZendeskHelper.createRateMyAppDialog(mainActivity, zendeskFeedbackConfiguration);
        rateMyAppDialog.show(mainActivity);
    }

    @Subscribe
    public void on(TheMainActivity.LogoutEvent evt) {
        hideTutorial();
    }

    /**
     * The hint starts transparent and fades to opaque over 200 ms. Its top margin is half the
     * stored thumbnail height plus 80 px, so a height of 400 gives a margin of 280.
     */
    private void showTutorialText() {
        tutorialText.setVisibility(View.VISIBLE);
        tutorialText.setAlpha(0.0f);

        final float margin = uiSettingsStore.getThumbnailHeight() / 2;
        // The cast requires the hint's parent in the layout to be a RelativeLayout.
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tutorialText.getLayoutParams();
        layoutParams.setMargins(0, ((int) margin) + 80, 0, 0);

        tutorialText.animate()
                .alpha(1.0f)
                .translationY(0.0f)
                .setDuration(200)
                .start();
    }

    @Subscribe
    public void on(MainListView.NewPageClickedEvent evt) {
        hideTutorial();
    }

    /**
     * The hint fades out first, then withEndAction sets GONE, so the hidden hint stops taking
     * space and touches only once the fade has finished.
     */
    private void hideTutorial() {
        tutorialText.animate()
                .alpha(0.0f)
                .withEndAction(() -> tutorialText.setVisibility(View.GONE))
                .start();
    }
}
