/*
 * Shows an editor that lets the user change the identifier of the site behind the current cover
 * page, with a fixed server suffix shown beside it. The constructor inflates the layout, binds the
 * child views and registers with the shared bus. setup must then be called to load the site and
 * turn on change tracking. A click validates the text, posts a spinner event, asks the domain
 * manager for the update and handles the result on the main thread. On success it posts a
 * navigation event carrying the new identifier.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.dialogs;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.business.BusinessDepot;
import com.lorroza.android.coverpages.business.CoverPagesEventTracker;
import com.lorroza.android.coverpages.business.CurrentCoverPageManager;
import com.lorroza.android.coverpages.business.DomainManager;
import com.lorroza.android.coverpages.db.SiteStore;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.otto.HideMainSpinnerEvent;
import com.lorroza.android.coverpages.otto.ShowMainSpinnerEvent;
import com.lorroza.android.coverpages.util.AndroidUtils;
import com.lorroza.android.coverpages.util.DomainUtils;
import com.lorroza.android.coverpages.util.ToastUtils;
import com.lorroza.android.squarespaceapi.Site;
import com.squareup.otto.Bus;

import rx.android.schedulers.AndroidSchedulers;

public class DomainEditorDialog extends RelativeLayout {
    private static final Logger LOG = new Logger(DomainEditorDialog.class);

    @InjectView(R.id.domain_identifier) protected EditText domainIdentifier;
    @InjectView(R.id.domain_server) protected TextView domainServer;
    @InjectView(R.id.domain_change_button) protected Button domainChangeButton;

    /**
     * These collaborators are read from the depots once, when the view is built, so the depots
     * must be ready before this view is inflated.
     */
    private final Bus bus = InternalDepot.get().bus;
    private final SiteStore siteStore = StoreDepot.get().siteStore;
    private final DomainManager domainManager = BusinessDepot.get().domainManager;
    private final CurrentCoverPageManager currentCoverPageManager = BusinessDepot.get().currentCoverPageManager;
    private final CoverPagesEventTracker eventTracker = BusinessDepot.get().coverPagesEventTracker;

    public DomainEditorDialog(Context context) {
        this(context, null);
    }

    public DomainEditorDialog(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflates into this view before injection so ButterKnife can find the three child views.
        LayoutInflater.from(context).inflate(R.layout.dialog_edit_domain, this, true);
        ButterKnife.inject(this);
        bus.register(this);
    }

    /**
     * If there is no current site, nothing is filled in and no text listener is attached. Each
     * call adds one more text-change subscription.
     */
    public void setup() {
        Site site = getCurrentSite();
        if (site != null) {
            //disable the button unless the domain is changed
            domainChangeButton.setEnabled(false);
            domainIdentifier.setText(site.identifier);
            domainServer.setText(".lorroza.com");
            // textChanges emits the current text as soon as it is subscribed, so the button state
            // is set right away. With an identifier of "abc", typing "abcd" enables the button and
            // deleting back to "abc" disables it again.
            RxTextView.textChanges(domainIdentifier).subscribe(charSequence -> onIdentifierChange(site.identifier, charSequence.toString()));
        }
    }

    private void onIdentifierChange(String identifier, String newIdentifier) {
        // The comparison is exact and case-sensitive, so "ABC" against "abc" counts as a change.
        boolean isEqual = identifier.equals(newIdentifier);
        domainChangeButton.setEnabled(!isEqual);
    }

    public void getFocus() {
        domainIdentifier.requestFocus();
        // This moves the cursor to the end of the text, for example to position 3 for "abc". The
        // check skips this step when the field is empty.
        if(!TextUtils.isEmpty(domainIdentifier.getText())) {
            domainIdentifier.setSelection(domainIdentifier.getText().length());
        }
        AndroidUtils.showKeyboard(domainIdentifier, getContext());
    }

    /**
     * Returns null when there is no cover page or it has no website. Otherwise it returns whatever
     * the store finds for that website id.
     */
    private Site getCurrentSite() {
        CoverPage cover = currentCoverPageManager.getCoverPage();
        Site site = null;
        if (cover != null && cover.hasWebsite()) {
            site = siteStore.getSiteByWebsiteId(cover.getWebsiteId());
        }
        return site;
    }

    @OnClick(R.id.domain_change_button)
    public void onChangeDomain() {
        // The click is recorded before validation, so rejected input is still tracked.
        eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK, "domain_editSubmit");
        final String newIdentifier = domainIdentifier.getText().toString();
        // Empty input is checked first so that it gets its own message, not the generic
        // invalid-domain one.
        if (TextUtils.isEmpty(newIdentifier)) {
            ToastUtils.show(getContext(), getContext().getString(R.string.domain_empty));
        } else if (!DomainUtils.isValidIdentifier(newIdentifier)) {
            ToastUtils.show(getContext(), getContext().getString(R.string.invalid_domain));
        } else {
            // Both result handlers post a HideMainSpinnerEvent, which balances this show event.
            bus.post(new ShowMainSpinnerEvent());
            domainManager.updateSiteIdentifier(newIdentifier)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((ignore) -> onUpdateIdentifierSuccess(newIdentifier), (error) ->
                            onUpdateIdentifierError(error));
        }
    }

    final void onUpdateIdentifierError(Throwable error) {
        LOG.error("error", error);
        ToastUtils.show(getContext(), getContext().getString(R.string.domain_error));
        bus.post(new HideMainSpinnerEvent());
    }

    private void onUpdateIdentifierSuccess(String newIdentifier) {
        ToastUtils.show(getContext(), getContext().getString(R.string.domain_update_successful));
        bus.post(new HideMainSpinnerEvent());
        // This is posted after the spinner is hidden, so the next screen receives the new
        // identifier.
        bus.post(new DialogNavigator.SwitchFromEditDomainToDomainManagerEvent(newIdentifier));
    }
}
