/*
 * Shows the About panel. It inflates its layout into itself, binds views and click handlers
 * through ButterKnife, and fills in the app version. Most clicks are recorded with the event
 * tracker, then open an external page, post a bus event for another screen, or start a data
 * refresh. One button serves for both login and logout, depending on the stored account. Refresh
 * checks connectivity first, shows the main spinner while the syncer runs, and hides it whether
 * the refresh succeeds or fails.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.dialogs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorroza.android.commons.internal.NetworkConnector;
import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.business.BusinessDepot;
import com.lorroza.android.coverpages.business.CoverPagesEventTracker;
import com.lorroza.android.coverpages.business.Syncer;
import com.lorroza.android.coverpages.db.AccountStore;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.db.model.SquarespaceAccount;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.otto.HideMainSpinnerEvent;
import com.lorroza.android.coverpages.otto.ShowMainSpinnerEvent;
import com.lorroza.android.coverpages.ui.activities.TheMainActivity;
import com.lorroza.android.coverpages.ui.components.Alert;
import com.lorroza.android.coverpages.ui.uidepot.EditViewOrchestrator;
import com.lorroza.android.coverpages.util.AndroidUtils;
import com.lorroza.android.coverpages.util.IntentUtils;
import com.lorroza.android.coverpages.util.ToastUtils;
import com.squareup.otto.Bus;

public class AboutDialog extends RelativeLayout {

    private static final Logger LOG = new Logger(AboutDialog.class);

    @InjectView(R.id.about_version)
    protected TextView version;

    /**
     * Field initializers read the app-wide depots when the view is constructed, so those depots
     * must be set up before any AboutDialog is created.
     */
    private final Bus bus = InternalDepot.get().bus;
    private final CoverPagesEventTracker eventTracker = BusinessDepot.get().coverPagesEventTracker;
    private final AccountStore accountStore = StoreDepot.get().accountStore;
    private final Syncer syncer = BusinessDepot.get().syncer;
    private final NetworkConnector networkConnector = InternalDepot.get().networkConnector;

    public AboutDialog(Context context) {
        this(context, null);
    }

    public AboutDialog(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AboutDialog(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        LayoutInflater.from(context).inflate(R.layout.dialog_about, this, true);
        // Injection must follow inflation because the bound views exist only once the layout is
        // inflated into this view, and setVersionText needs version to be bound.
        ButterKnife.inject(this);

        setVersionText();
    }

    private void setVersionText() {
        version.setText(AndroidUtils.getVersionText(getContext()));
    }

    @OnClick(R.id.logout_button)
    public void onLogoutButtonClicked() {
        SquarespaceAccount account = accountStore.getAccount();
        // A missing account is handled like an anonymous one, so in both cases the button asks for
        // login instead of offering logout.
        if (account == null || account.anonymousAccount) {
            bus.post(new LoginButtonClickedEvent());
        } else {
            showSignoutDialog();
        }
    }

    private void showSignoutDialog() {
        Alert alert = new Alert(getContext());
        alert.showMessage = false;
        alert.title = "Log out?";
        alert.showEditField = false;
        // The alert is not cancelable, so it closes only through a button: the positive one posts
        // a logout event and the negative one posts an unhide event.
        alert.cancelable = false;
        alert.onPositive = () -> bus.post(new TheMainActivity.LogoutEvent());
        alert.onNegative = () -> bus.post(new EditViewOrchestrator.UnhideEverythingEvent());

        alert.show();

        // Other edit-screen views are hidden while the alert is up, and the negative callback
        // posts the event that shows them again.
        bus.post(new EditViewOrchestrator.HideEverythingEvent());
    }

    @OnClick(R.id.about_refresh)
    public void onRefreshClicked() {
        eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK, "about_refresh");

        // Returning here happens before the spinner is posted, so no matching hide event is
        // needed.
        if (networkConnector.isNotConnected()) {
            ToastUtils.show(getContext(), "You must be connected to a network to refresh your data");
            return;
        }

        bus.post(new ShowMainSpinnerEvent("Refreshing your Cover Pages..."));
        // Both callbacks post the hide event first, so the spinner does not stay up after either
        // outcome; on success the emitted slug is ignored and the dialogs give way to mission
        // control.
        syncer.refresh(true)
                .subscribe(slug -> {
                    bus.post(new HideMainSpinnerEvent());
                    LOG.debug("Refresh successful");
                    bus.post(new EditViewOrchestrator.HideDialogsAndShowMissionControlEvent());
                }, throwable -> {
                    bus.post(new HideMainSpinnerEvent());
                    ToastUtils.show(getContext(), "There was an error refreshing data, please try again later");
                });
    }

    @OnClick(R.id.about_privacy_policy)
    public void onPrivacyPolicyClicked() {
        eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK, "about_privacyPolicyCell");
        IntentUtils.openPrivacyAndPolicy(getContext());
    }

    @OnClick(R.id.about_terms_of_service)
    public void onTermsOfServiceClicked() {
        eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK, "about_termsOfServiceCell");
        IntentUtils.openSiteTermsOfService(getContext());
    }

    @OnClick(R.id.about_third_party_libs)
    public void onThirdPartyLibrariesClicked() {
        eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK, "about_thirdPartyLibrariesCell");
        IntentUtils.openThirdPartyLibraries(getContext());
    }

    @OnClick(R.id.about_help)
    public void onHelpClicked() {
        eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK, "about_helpCell");
        bus.post(new HelpClickedEvent());
    }


    /**
     * Carries no data; its type alone tells subscribers the login button was pressed with no
     * signed-in account.
     */
    public static class LoginButtonClickedEvent {
    }

    /**
     * Posted after the help click is recorded, leaving whatever help screen appears to the
     * subscriber.
     */
    public static class HelpClickedEvent {
    }
}
