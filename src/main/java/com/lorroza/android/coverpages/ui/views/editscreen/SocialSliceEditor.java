/*
 * Hosts the social-links slice editor: three style buttons choose a SocialButtonTheme, a
 * SocialGridView lists providers, and a SocialOAuthView runs sign-in for a chosen provider. Almost
 * all coordination goes through the shared Otto bus. The editor registers itself when it is built,
 * and clearReferences must be called to unregister it. A provider tap fades the grid out and the
 * OAuth view in, and completion, failure, cancel or back return to the grid. Style buttons post
 * SocialButtonStyleChangedEvent, which this same editor receives to recolor the buttons and
 * retheme the grid.
 */
package com.lorroza.android.coverpages.ui.views.editscreen;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.business.BusinessDepot;
import com.lorroza.android.coverpages.business.CoverPagesEventTracker;
import com.lorroza.android.coverpages.business.TweaksHelper;
import com.lorroza.android.coverpages.db.SocialAccountStore;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.db.model.SocialButtonTheme;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.otto.EditingFinishedEvent;
import com.lorroza.android.coverpages.ui.helpers.AnimHelper;
import com.lorroza.android.coverpages.ui.uidepot.Toaster;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class SocialSliceEditor extends FrameLayout implements SliceEditor {

    /*
     * Events
     */

    public static class SocialButtonStyleChangedEvent {
        public final SocialButtonTheme socialButtonTheme;

        public SocialButtonStyleChangedEvent(SocialButtonTheme socialButtonTheme) {
            this.socialButtonTheme = socialButtonTheme;
        }
    }

    /**
     * Posted once the OAuth view has fully faded in after a provider tap.
     */
    public static class SocialOAuthViewBecameVisibleEvent {}
    /**
     * HideEvent fades this editor to full opacity and UnhideEvent fades it to transparent;
     * SocialGridView posts them around its disconnect dialog.
     */
    public static class HideEvent {}
    public static class UnhideEvent {}

    /*
     * Injections
     */

    @InjectView(R.id.social_button_style_round)
    protected Button roundButton;

    @InjectView(R.id.social_button_style_square)
    protected Button squareButton;

    @InjectView(R.id.social_button_style_regular)
    protected Button regularButton;

    @InjectView(R.id.oauth_grid)
    protected SocialGridView socialGridView;

    @InjectView(R.id.oauth_grid_container)
    protected View socialGridContainer;

    @InjectView(R.id.social_oauth_view)
    protected SocialOAuthView socialOAuthView;

    /*
     * Dependencies
     */

    private final Bus bus = InternalDepot.get().bus;
    private final CoverPagesEventTracker eventTracker = BusinessDepot.get().coverPagesEventTracker;

    private static final Logger LOG = new Logger(SocialSliceEditor.class);

    /**
     * Animation lengths in milliseconds: QUICK for cross-fades between the grid and the OAuth
     * view, MID for the opacity changes on Hide and Unhide events.
     */
    private static final int DURATION_QUICK = 200;
    private static final int DURATION_MID = 300;
    private static final int DURATION_SLOW = 500;

    public SocialSliceEditor(Context context) {
        super(context);
        init(context);
    }

    public SocialSliceEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflates into this FrameLayout, then binds views before registering, so bus handlers are
        // not reached while the injected fields are still null.
        View view = inflate(context, R.layout.social_slice_editor, this);
        ButterKnife.inject(this, view);
        bus.register(this);
    }

    @Override
    public void getFocus() {
        // Nothing to do here
    }

    @Override
    public void clearReferences() {
        // Unregisters first so no further event is handled once the child view has dropped its
        // references.
        bus.unregister(this);
        socialOAuthView.clearReferences();
    }

    public void render(CoverPage coverPage) {
        // coverPage must be non-null here, unlike in SocialGridView.render; a null theme from the
        // tweaks falls back to Regular in renderTheme.
        final SocialButtonTheme theme = TweaksHelper.getSocialButtonTheme(coverPage.getTweaks());
        socialOAuthView.setCoverPage(coverPage);
        socialGridView.render(coverPage);
        renderTheme(theme);
    }

    private void renderTheme(SocialButtonTheme theme) {
        // A missing theme is treated as Regular for both the buttons and the grid.
        if (theme == null) theme = SocialButtonTheme.Regular;
        final Button[] buttons = new Button[]{roundButton, squareButton, regularButton};
        final SocialButtonTheme[] themes = new SocialButtonTheme[]{SocialButtonTheme.Round, SocialButtonTheme.Square, SocialButtonTheme.Regular};

        // The two arrays are paired by index and must keep the same order. Example: theme Square
        // matches index 1, so squareButton turns white while roundButton and regularButton turn
        // off-white.
        for (int i = 0; i < buttons.length; i++) {
            int color = themes[i] == theme ? R.color.white : R.color.off_white;
            buttons[i].setTextColor(getResources().getColor(color));
        }

        socialGridView.setTheme(theme);
        // Every render and every style change also returns to the grid, hiding the OAuth view if
        // it was showing.
        socialGridContainer.setVisibility(VISIBLE);
        socialOAuthView.setVisibility(INVISIBLE);
    }

    @Subscribe
    public void on(SocialButtonStyleChangedEvent event) {
        // This editor posts the event itself from its style buttons and receives it back here
        // through the bus.
        renderTheme(event.socialButtonTheme);
    }

    @Subscribe
    public void on(SocialGridView.AuthProviderSelectedEvent event) {
        // The OAuth view starts transparent and fades in while the grid fades out; the event to
        // subscribers is posted only after the fade ends.
        fadeBetweenViews(socialGridContainer, socialOAuthView,
                () -> bus.post(new SocialOAuthViewBecameVisibleEvent()));
    }

    @Subscribe
    public void on(SocialOAuthView.OAuthCompleteEvent event) {
        bus.post(new Toaster.ToastEvent(R.string.social_account_created));
        fadeBetweenViews(socialOAuthView, socialGridContainer, null);
    }

    @Subscribe
    public void on(SocialOAuthView.OAuthFailedEvent event) {
        // Shows the error message carried by the event before returning to the grid.
        bus.post(new Toaster.ToastEvent(event.errorMessage));
        fadeBetweenViews(socialOAuthView, socialGridContainer, null);
    }

    @Subscribe
    public void on(SocialAccountStore.SocialAccountsUpdatedEvent accountStore) {
        // Keeps the grid in step with any account change reported by the store, not only
        // disconnects made from the grid.
        socialGridView.refresh();
    }

    @OnClick(R.id.social_button_style_round)
    public void onRoundClicked() {
        eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK,
                "editSocial_roundCell");
        // The theme is applied when the bus delivers this event back to
        // on(SocialButtonStyleChangedEvent), not directly here.
        bus.post(new SocialButtonStyleChangedEvent(SocialButtonTheme.Round));
    }

    @OnClick(R.id.social_button_style_square)
    public void onSquareClicked() {
        eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK,
                "editSocial_squareCell");
        bus.post(new SocialButtonStyleChangedEvent(SocialButtonTheme.Square));
    }

    @OnClick(R.id.social_button_style_regular)
    public void onRegularClicked() {
        eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK,
                "editSocial_regularCell");
        bus.post(new SocialButtonStyleChangedEvent(SocialButtonTheme.Regular));
    }

    @Subscribe
    public void on(HideEvent event) {
        // Restores full opacity after SocialGridView's disconnect dialog is dismissed.
        animate().alpha(1).setDuration(DURATION_MID).start();
    }

    @Subscribe
    public void on(UnhideEvent event) {
        // Makes the whole editor transparent while the disconnect dialog is showing.
        animate().alpha(0).setDuration(DURATION_MID).start();
    }

    @Override
    public void back() {
        // With the OAuth view up, back returns to the grid without animation, tracks a close click
        // and resets the OAuth view; otherwise it ends editing.
        if (socialOAuthView.getVisibility() == VISIBLE) {
            eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK,
                    "externalAuthentication_closeButton");
            socialGridContainer.setVisibility(VISIBLE);
            socialOAuthView.setVisibility(INVISIBLE);
            // Refreshing picks up any account change made before the OAuth flow was left.
            socialGridView.refresh();
            socialOAuthView.reset();
        } else {
            // Ends editing of this slice by posting EditingFinishedEvent with a null argument.
            bus.post(new EditingFinishedEvent(null));
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Subscribe
    public void on(SocialOAuthView.OAuthCanceledEvent event) {
        // Same return to the grid as back(), but without tracking a close click.
        socialGridContainer.setVisibility(VISIBLE);
        socialOAuthView.setVisibility(INVISIBLE);
        socialGridView.refresh();
        socialOAuthView.reset();
    }

    /**
     * Fades between two views, optionally running a callback when we're done.
     */
    private void fadeBetweenViews(final View gone, final View visible, final Runnable runWhenDone) {
        // Alpha is zeroed before the view is made visible so it does not show at full opacity for
        // a frame before the fade starts.
        visible.setAlpha(0);
        visible.setVisibility(VISIBLE);
        final ObjectAnimator visibleAnimator = ObjectAnimator.ofFloat(visible, "alpha", 0, 1);
        visibleAnimator.setInterpolator(new LinearInterpolator());
        visibleAnimator.setDuration(DURATION_QUICK).start();
        final ObjectAnimator goneAnimator = ObjectAnimator.ofFloat(gone, "alpha", 1, 0);
        goneAnimator.setInterpolator(new LinearInterpolator());
        goneAnimator.setDuration(DURATION_QUICK).start();
        // Both fades run together for DURATION_QUICK with linear timing, and only the incoming
        // view's animator carries this end listener. Attaching it after start() still works
        // because it only needs the end callback.
        visibleAnimator.addListener(AnimHelper.endListener(() -> {
            visible.setAlpha(1);
            visible.setVisibility(VISIBLE);
            gone.setVisibility(INVISIBLE);
            // The outgoing view's alpha is set back to 1 so that later plain
            // setVisibility(VISIBLE) calls, as in back() and the cancel handler, show it at full
            // opacity.
            gone.setAlpha(1); // reset
            if (runWhenDone != null) runWhenDone.run();
        }));
    }

    @OnClick(R.id.confirm_button_editing)
    public void onConfirmButtonClicked() {
        // Confirm behaves exactly like the back action: it leaves the OAuth flow if that is
        // showing, otherwise it finishes editing.
        back();
    }
}
