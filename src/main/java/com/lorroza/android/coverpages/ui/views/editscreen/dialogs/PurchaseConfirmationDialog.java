/*
 * A view that shows the primary domain of the current cover page's site as the purchase
 * confirmation URL. After inflating and binding, the constructor subscribes to the cover page
 * store observable, so the text is refreshed each time a cover page is emitted. An emission that
 * is null or has no website leaves the previous text in place.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.dialogs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.business.BusinessDepot;
import com.lorroza.android.coverpages.business.CurrentCoverPageManager;
import com.lorroza.android.coverpages.db.SiteStore;
import com.lorroza.android.coverpages.db.StoreDepot;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.util.DomainUtils;
import com.lorroza.android.squarespaceapi.Site;
import com.squareup.otto.Bus;

public class PurchaseConfirmationDialog extends RelativeLayout {
  private final Bus bus = InternalDepot.get().bus;
  private final CurrentCoverPageManager currentCoverPageManager = BusinessDepot.get().currentCoverPageManager;
  private final SiteStore siteStore = StoreDepot.get().siteStore;
  @InjectView(R.id.confirmation_url)
  protected TextView url;

  public PurchaseConfirmationDialog(Context context) {
    this(context, null);
  }

  public PurchaseConfirmationDialog(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.dialog_purchase_confirmation, this, true);
    ButterKnife.inject(this);
    bus.register(this);

    // Subscribed only after injection, because the callback writes into url.
    currentCoverPageManager.getStoreObservable().subscribe(coverPage -> {
      if (coverPage != null && coverPage.hasWebsite()) {
        final Site site = siteStore.getSiteByWebsiteId(coverPage.getWebsiteId());
        // Shows the whole primary domain after fixHost, whereas the domain-edit dialog shows only
        // its host part.
        url.setText(DomainUtils.fixHost(site.primaryDomain));
      }
    });
  }
}
