/*
 * Shows one grid cell per entry of the OAuth white list and reacts to taps on them. A provider
 * with no account for the cover page's website is announced on the bus as an
 * AuthProviderSelectedEvent. A provider that already has an account opens a confirmation dialog
 * that can disconnect it. render must be called with a cover page before taps are handled, because
 * lookups read the stored coverPage. After a successful disconnect the grid re-renders itself from
 * the account store.
 */
package com.lorroza.android.coverpages.ui.views.editscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.jakewharton.rxbinding.widget.RxAdapterView;
import com.lorroza.android.coverpages.business.BusinessDepot;
import com.lorroza.android.coverpages.business.CoverPagesEventTracker;
import com.lorroza.android.coverpages.business.OAuthWhiteList;
import com.lorroza.android.coverpages.business.Socializer;
import com.lorroza.android.coverpages.db.SocialAccountStore;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.db.model.SocialAccount;
import com.lorroza.android.coverpages.db.model.SocialButtonTheme;
import com.lorroza.android.coverpages.external.model.OAuthServiceProvider;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.otto.HideMainSpinnerEvent;
import com.lorroza.android.coverpages.otto.ShowMainSpinnerEvent;
import com.lorroza.android.coverpages.ui.adapters.SocialIconAdapter;
import com.lorroza.android.coverpages.ui.components.Alert;
import com.lorroza.android.coverpages.util.ToastUtils;
import com.squareup.otto.Bus;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Displays a grid of all the social services this app currently supports. Sends {@link AuthProviderSelectedEvent}s
 * when a user selects one.
 */
public class SocialGridView extends GridView {

    /**
     * Carries the tapped provider to bus subscribers; SocialSliceEditor answers it by fading in
     * its OAuth view.
     */
    public static class AuthProviderSelectedEvent {
        public final OAuthServiceProvider provider;

        public AuthProviderSelectedEvent(OAuthServiceProvider provider) {
            this.provider = provider;
        }
    }

    /*
     * Injected dependencies.
     */
    private final Bus bus = InternalDepot.get().bus;
    /**
     * Queried on every render and on every tap, so lookups see the store's current accounts rather
     * than a list kept by this view.
     */
    private final SocialAccountStore socialAccountStore = StoreDepot.get().socialAccountStore;
    private final CoverPagesEventTracker eventTracker = BusinessDepot.get().coverPagesEventTracker;
    private final Socializer socializer = BusinessDepot.get().socializer;

    private final SocialIconAdapter adapter;
    /**
     * Set by render and read again by refresh, taps and the disconnect dialog; it stays null until
     * render is first called.
     */
    private CoverPage coverPage;

    public SocialGridView(Context context) {
        this(context, null);
    }

    public SocialGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The adapter is built from the same white list that item clicks index into, so a grid
        // position maps directly to a provider.
        adapter = new SocialIconAdapter(getContext(), OAuthWhiteList.WHITE_LIST);
        setAdapter(adapter);
        setupItemClicks();
    }

    /**
     * A null page is stored but leaves the adapter's accounts untouched, so the grid keeps showing
     * what it last had.
     */
    public void render(CoverPage coverPage) {
        this.coverPage = coverPage;
        if (coverPage != null) {
            List<SocialAccount> socialAccounts = socialAccountStore.getSocialAccountsForWebsite(coverPage.getWebsiteId());
            adapter.setSocialAccounts(socialAccounts);
        }
    }

    private void setupItemClicks() {
        // Only the first click in each 300 ms window passes; taps at 0, 100 and 350 ms are handled
        // at 0 and 350 ms only. The emitted value is the tapped position.
        RxAdapterView.itemClicks(this)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(itemId -> {
                    final OAuthServiceProvider serviceProvider = OAuthWhiteList.WHITE_LIST.get(itemId);
                    // Looked up fresh from the store instead of the adapter, so an account that
                    // was just connected or removed is seen.
                    final SocialAccount account = getSocialAccount(serviceProvider);
                    if (account == null) {
                        // If the social account doesn't exist
                        eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK,
                            String.format("editSocial_%sCell", serviceProvider.name));
                        // Before this post the tap is tracked with a label built from the provider
                        // name, e.g. a provider named Foo records editSocial_FooCell.
                        bus.post(new AuthProviderSelectedEvent(serviceProvider));
                    } else {
                        // If the social account exists
                        showDisconnectDialog(account);
                    }
                });
    }

    /**
     * @return the existing social account associated with the passed in provider, or null if there is none
     */
    private SocialAccount getSocialAccount(OAuthServiceProvider provider) {
        String websiteId = coverPage.getWebsiteId();
        List<SocialAccount> socialAccounts = socialAccountStore.getSocialAccountsForWebsite(websiteId);
        if (socialAccounts != null){
            for(SocialAccount account : socialAccounts) {
                // Providers are compared with ==, and the first matching account is returned; a
                // null list from the store counts as no account.
                if (account.serviceProvider == provider)
                    return account;
            }
        }

        return null;
    }

    /**
     * Shows a dialog prompting the user to disconnect if they choose to.
     */
    private void showDisconnectDialog(final SocialAccount socialAccount) {
        // Without a website on the cover page no dialog is shown and the tap does nothing.
        if (coverPage.hasWebsite()) {
            Alert alert = new Alert(getContext());
            alert.onPositive = () -> disconnect(coverPage, socialAccount);
            alert.cancelable = true;
            alert.title = "Confirm disconnect";
            alert.message = "Would you like to disconnect your " + socialAccount.serviceProvider.name + " account?";
            alert.showEditField = false;
            alert.onDismiss = () -> bus.post(new SocialSliceEditor.HideEvent());

            // Posted before the dialog is shown so SocialSliceEditor fades itself to transparent
            // while the dialog is up; the onDismiss handler above posts HideEvent to fade it back.
            bus.post(new SocialSliceEditor.UnhideEvent());
            alert.show();
        }
    }

    /**
     * Disconnects the social account if, well, they choose to.
     */
    private void disconnect(final CoverPage coverPage, final SocialAccount socialAccount) {
        // The spinner is hidden again on both the success path and the error path below.
        bus.post(new ShowMainSpinnerEvent("Disconnecting account..."));
        // Results are moved to the main thread because both handlers show toasts and the success
        // path re-renders the adapter.
        socializer.disconnectSocialAccount(coverPage, socialAccount.id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                () -> {
                    // If successful
                    bus.post(new HideMainSpinnerEvent());
                    ToastUtils.show(getContext(), "Social account disconnected successfully");
                    // Re-reads accounts from the store so the adapter gets the list without the
                    // disconnected account.
                    refresh();
                },
                (throwable) -> {
                    // If something goes wrong
                    bus.post(new HideMainSpinnerEvent());
                    ToastUtils.show(getContext(), "Failed to disconnect this social account, please check your connection");
                }
            );
    }

    public void setTheme(SocialButtonTheme theme) {
        adapter.setTheme(theme);
        // Forces the cells to redraw with the new theme.
        adapter.notifyDataSetChanged();
    }

    /**
     * Re-renders with the stored cover page; while that page is null the adapter is left as it is.
     */
    public void refresh() {
        render(coverPage);
    }
}
