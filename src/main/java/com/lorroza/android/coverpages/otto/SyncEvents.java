/*
 * Bus events for a site purchase and for password recovery. The purchase success event and both
 * recovery outcome events carry no data, so subscribers react to the type alone. A failed purchase
 * carries its WebsiteSubscriptionError.
 */
package com.lorroza.android.coverpages.otto;

import com.lorroza.android.coverpages.business.WebsiteSubscriptionError;
import com.lorroza.android.coverpages.db.model.product.Product;
import com.lorroza.android.coverpages.external.model.BillingInfo;
import com.lorroza.android.squarespaceapi.Site;

public class SyncEvents {

  public static class PurchaseSuccessEvent {}
  public static class PurchaseFailedEvent {
    public final WebsiteSubscriptionError purchaseError;

    public PurchaseFailedEvent(WebsiteSubscriptionError purchaseError) {
      this.purchaseError = purchaseError;
    }
  }

  /**
   * Bundles all the purchase needs: the site, product, billing info, VAT id and business name,
   * each final.
   */
  public static class PurchaseRequestEvent {
    public final Site site;
    public final Product product;
    public final BillingInfo billingInfo;
    public final String vatId;
    public final String vatBusinessName;

    public PurchaseRequestEvent(Site site, Product product, BillingInfo billingInfo, String vatId, String vatBusinessName) {
      this.site = site;
      this.product = product;
      this.billingInfo = billingInfo;
      this.vatId = vatId;
      this.vatBusinessName = vatBusinessName;
    }
  }

  public static class RecoverPasswordSuccessEvent {}
  public static class RecoverPasswordFailedEvent {}
}
