/*
 * A view for renaming the subdomain identifier of the site behind the current cover page. setup
 * fills the identifier field and the server label from that site, and keeps the change button
 * enabled only while the typed text differs from the stored identifier. A click validates the text
 * locally, shows the main spinner over the bus, and asks DomainManager for the update. The result
 * is handled on the main thread: either an error toast, or a success toast followed by an event
 * that switches to the domain manager with the new identifier.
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
import com.lorroza.android.coverpages.business.CurrentCoverPageManager;
import com.lorroza.android.coverpages.business.DomainManager;
import com.lorroza.android.coverpages.db.SiteStore;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.otto.HideMainSpinnerEvent;
import com.lorroza.android.coverpages.otto.ShowMainSpinnerEvent;
import com.lorroza.android.coverpages.util.DomainUtils;
import com.lorroza.android.coverpages.util.ToastUtils;
import com.lorroza.android.coverpages.util.AndroidUtils;
import com.lorroza.android.squarespaceapi.Site;
import com.squareup.otto.Bus;

import rx.android.schedulers.AndroidSchedulers;

public class EditDomainDialog extends RelativeLayout {
  private static final Logger LOG = new Logger(EditDomainDialog.class);
  /**
   * These fields are set when the view is built, from singleton depots, so the depots must be
   * ready before this view is inflated.
   */
  private final Bus bus = InternalDepot.get().bus;
  private final SiteStore siteStore = StoreDepot.get().siteStore;
  private final DomainManager domainManager = BusinessDepot.get().domainManager;
  private final CurrentCoverPageManager currentCoverPageManager = BusinessDepot.get().currentCoverPageManager;
  @InjectView(R.id.domain_identifier)
  protected EditText domainIdentifier;
  @InjectView(R.id.domain_server)
  protected TextView domainServer;
  @InjectView(R.id.domain_change_button)
  protected Button domainChangeButton;

  public EditDomainDialog(Context context) {
    this(context, null);
  }

  public EditDomainDialog(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Attaching the inflated children to this view must happen before ButterKnife.inject, which
    // looks the views up by id.
    LayoutInflater.from(context).inflate(R.layout.dialog_edit_domain, this, true);
    ButterKnife.inject(this);

    bus.register(this);
  }

  public void setup() {
    final Site site = getCurrentSite();
    if (site != null) {
      // Starts disabled because the field is about to hold the unchanged identifier; textChanges
      // also emits the current text right away, which keeps it disabled.
      domainChangeButton.setEnabled(false);
      domainIdentifier.setText(site.identifier);
      domainServer.setText(DomainUtils.fixHost(DomainUtils.getHostFromFullDomain(site.primaryDomain)));
      // Compares against the identifier captured when setup ran; each call to setup adds another
      // subscription.
      RxTextView.textChanges(domainIdentifier).subscribe(charSequence -> onIdentifierChange(site.identifier, charSequence.toString()));
    }
  }

  private void onIdentifierChange(String identifier, String s) {
    // Example: stored "shop", field "shop" disables the button; field "shop2" enables it. The
    // stored identifier must not be null.
    boolean identical = identifier.equals(s);
    domainChangeButton.setEnabled(!identical);
  }

  public void getFocus() {
    domainIdentifier.requestFocus();
    // Puts the cursor after the last character, for example position 3 for "abc"; for empty text
    // the selection is left alone.
    if (!TextUtils.isEmpty(domainIdentifier.getText())) {
      domainIdentifier.setSelection(domainIdentifier.getText().length());
    }
    AndroidUtils.showKeyboard(domainIdentifier, getContext());
  }

  private Site getCurrentSite() {
    CoverPage coverPage = currentCoverPageManager.getCoverPage();
    // Null when there is no current cover page or it has no website; setup then leaves the views
    // untouched.
    return coverPage != null && coverPage.hasWebsite() ? siteStore.getSiteByWebsiteId(coverPage.getWebsiteId()) : null;
  }

  @OnClick(R.id.domain_change_button)
  public void onChangeDomain() {
    final String newIdentifier = domainIdentifier.getText().toString();

    // The empty check runs first, so an empty field gets its own message instead of the
    // invalid-domain one; the spinner appears only once a request is actually sent.
    if (TextUtils.isEmpty(newIdentifier)) {
      ToastUtils.show(getContext(), getContext().getString(R.string.domain_empty));
    } else if (!DomainUtils.isValidIdentifier(newIdentifier)) {
      ToastUtils.show(getContext(), getContext().getString(R.string.invalid_domain));
    } else {
      bus.post(new ShowMainSpinnerEvent());
      // observeOn moves both callbacks to the UI thread, where the toasts and bus posts must run.
      domainManager.updateSiteIdentifier(newIdentifier)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(
              ignored -> onUpdateIdentifierSuccess(newIdentifier),
              throwable -> onUpdateIdentifierError(throwable));
    }
  }

  /**
   * Hides the spinner so the screen does not stay blocked after a failed update.
   */
  final void onUpdateIdentifierError(Throwable throwable) {
    LOG.error("error", throwable);
    ToastUtils.show(getContext(), getContext().getString(R.string.domain_error));
    bus.post(new HideMainSpinnerEvent());
  }

  private void onUpdateIdentifierSuccess(String newIdentifier) {
    ToastUtils.show(getContext(), getContext().getString(R.string.domain_update_successful));
    // The spinner is hidden before navigation, and the event carries the new identifier to the
    // next dialog.
    bus.post(new HideMainSpinnerEvent());
    bus.post(new DialogNavigator.SwitchFromEditDomainToDomainManagerEvent(newIdentifier));
  }
}
