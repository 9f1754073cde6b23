/*
 * Shows a purchase summary in one of two modes: a site plan with a monthly/annual toggle, or a
 * single domain's price. setupForSite or setupForDomain must be called first; they store the mode
 * and domain, then render reads those fields, isAnnual and the BillingManager's products to fill
 * the text views. The toggle buttons flip isAnnual and re-render. The checkout button posts an
 * event on the shared Otto bus carrying the chosen Product or the Domain. A missing product list
 * instead logs an error, shows a toast and asks the bus to hide the dialogs.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.dialogs;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.business.BillingManager;
import com.lorroza.android.coverpages.business.BusinessDepot;
import com.lorroza.android.coverpages.business.CoverPagesEventTracker;
import com.lorroza.android.coverpages.business.ProductPriceHelper;
import com.lorroza.android.coverpages.db.model.product.Product;
import com.lorroza.android.coverpages.external.CrashReportManager;
import com.lorroza.android.coverpages.external.model.BillingPeriod;
import com.lorroza.android.coverpages.external.model.Domain;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.ui.uidepot.EditViewOrchestrator;
import com.lorroza.android.coverpages.util.AndroidUtils;
import com.lorroza.android.coverpages.util.ToastUtils;
import com.lorroza.android.coverpages.util.functional.Lists;
import com.lorroza.android.coverpages.util.functional.Predicate;
import com.squareup.otto.Bus;

import java.util.List;

public class PlanSelectDialog extends RelativeLayout {
  private static final Logger LOG = new Logger(PlanSelectDialog.class);

  private final Bus bus;
  private final CoverPagesEventTracker eventTracker;
  private final CrashReportManager crashReportManager;
  private final BillingManager billingManager;

  private boolean forSite;
  private Domain domain;
  /**
   * Annual is the default period, and reset() restores it between uses.
   */
  private boolean isAnnual = true;
  /**
   * Height recorded for textContainer in site mode; 0 means no height has been stored yet.
   */
  private int planContainerSize;

  @InjectView(R.id.text_container) protected LinearLayout textContainer;
  @InjectView(R.id.selected_domain) protected TextView freeDomain;
  @InjectView(R.id.price) protected TextView price;
  @InjectView(R.id.site_price) protected TextView priceLine;
  @InjectView(R.id.button_monthly) protected Button monthlyButton;
  @InjectView(R.id.button_annual) protected Button annualButton;
  @InjectView(R.id.registration) protected TextView privateRegistration;
  @InjectView(R.id.savings_label) protected TextView savingsLabel;
  @InjectView(R.id.period_buttons_container) protected View buttonsContainer;

  public PlanSelectDialog(Context context) {
    this(context, null);
  }

  public PlanSelectDialog(Context context, AttributeSet attrs) {
    super(context, attrs);

    InternalDepot depot = InternalDepot.get();
    bus = depot.bus;
    BusinessDepot bizDepot = BusinessDepot.get();
    eventTracker = bizDepot.coverPagesEventTracker;
    billingManager = bizDepot.billingManager;
    crashReportManager = bizDepot.crashReportManager;

    // Inflates the layout into this view itself, which must happen before ButterKnife.inject can
    // find the annotated views.
    LayoutInflater.from(context).inflate(R.layout.dialog_plan_select, this, true);
    ButterKnife.inject(this);

    bus.register(this);
  }

  private void render() {
    // The period toggle is shown only for site plans. Domain mode hides it with GONE, so it takes
    // no space.
    buttonsContainer.setVisibility(forSite ? VISIBLE : GONE);
    if (forSite) {
      renderContainerSize();
      renderPricingNav();
      renderTextForSite();
    } else {
      renderTextForDomain();
    }
  }

  private void renderContainerSize() {
    // Lock the text container to the first height it was measured at
    if (planContainerSize == 0) {
      // While no height is stored, this registers a callback that records textContainer's height.
      // If the callback records 0, the next render registers another one.
      AndroidUtils.setOnLayoutObserver(textContainer, new Runnable() {
        @Override
        public void run() {
          planContainerSize = textContainer.getHeight();
        }
      });
    }
    // Once a height is stored, each render pins the container to it. Hiding and showing the
    // savings and registration lines on a period switch then cannot change its height.
    if (planContainerSize != 0) {
      ViewGroup.LayoutParams params = textContainer.getLayoutParams();
      params.height = planContainerSize;
      textContainer.setLayoutParams(params);
    }
  }

  public void setupForSite() {
    forSite = true;
    domain = null;

    // Layout animation is turned off for this first render so the dialog appears in its final
    // state at once. A fresh LayoutTransition is then set so that later toggles animate.
    textContainer.setLayoutTransition(null);
    render();
    textContainer.setLayoutTransition(new LayoutTransition());
  }

  public void setupForDomain(Domain domain) {
    forSite = false;
    this.domain = domain;

    // Same pattern as setupForSite: render without animation, then turn animation back on.
    textContainer.setLayoutTransition(null);
    render();
    textContainer.setLayoutTransition(new LayoutTransition());
  }

  private void renderPricingNav() {
    Resources r = getResources();
    // The selected period's button text is white and the other button's text is dimmed.
    if (isAnnual) {
      monthlyButton.setTextColor(r.getColor(R.color.twenty_percent_white));
      annualButton.setTextColor(r.getColor(R.color.white));
    } else {
      monthlyButton.setTextColor(r.getColor(R.color.white));
      annualButton.setTextColor(r.getColor(R.color.twenty_percent_white));
    }
  }

  private void renderTextForDomain() {
    Resources r = getResources();
    String domainPriceText;
    // domain must be non-null here, since setupForDomain stores it unchecked. A free domain shows
    // the included text and a price of 0. Otherwise the (int) cast drops any fraction, so a price
    // of 12.99 is shown as 12 in both views.
    if (domain.purchasingFree) {
      domainPriceText = r.getString(R.string.included, domain.name);
    } else {
      domainPriceText = r.getString(R.string.domain_price, domain.name, (int) domain.price);
    }
    int priceValue = domain.purchasingFree ? 0 : (int) domain.price;

    priceLine.setText(domainPriceText);
    // Domain mode hides freeDomain and savingsLabel with GONE, unlike the INVISIBLE used in site
    // mode.
    privateRegistration.setVisibility(VISIBLE);
    freeDomain.setVisibility(GONE);
    savingsLabel.setVisibility(GONE);
    price.setText(String.valueOf(priceValue));
  }

  private void renderTextForSite() {
    // Get site plan product data
    Resources r = getResources();
    List<Product> products = billingManager.getProducts();
    // With no products, no view is updated and the dialog is hidden instead.
    if (products == null) {
      onNoProductsError();
      return;
    }

    // Get prices
    int monthlyPrice = (int) ProductPriceHelper.getMonthlyPrice(products, isAnnual);
    // Both prices depend on isAnnual, and the int casts truncate them to whole units.
    int upFrontPrice = (int) ProductPriceHelper.getUpFrontPrice(products, isAnnual);

    // Hydrate views
    price.setText(String.valueOf(upFrontPrice));
    priceLine.setText(r.getString(R.string.cover_page_price, monthlyPrice));
    // The savings text is refreshed only for annual. In monthly mode the label keeps its last text
    // but is hidden below.
    if (isAnnual) {
      int savingsPercent = ProductPriceHelper.getAnnualSavingsPercentage(products);
      savingsLabel.setText(r.getString(R.string.save_some_percent, savingsPercent));
    }
    // INVISIBLE rather than GONE keeps the space of these lines, so the layout does not shift when
    // the period switches.
    privateRegistration.setVisibility(isAnnual ? VISIBLE : INVISIBLE);
    freeDomain.setVisibility(isAnnual ? VISIBLE : INVISIBLE);
    savingsLabel.setVisibility(isAnnual ? VISIBLE : INVISIBLE);
  }

  private void onNoProductsError() {
    // Logs a non-fatal exception and tells the user, then posts HideDialogsEvent so the dialog is
    // closed.
    crashReportManager.logException(new RuntimeException("We're trying to display product "
        + "prices, but products haven't been updated yet. Aborting"));
    ToastUtils.show(getContext(), "There was an error publishing, please try again");

    // Hide this Dialog
    bus.post(new EditViewOrchestrator.HideDialogsEvent());
  }

  @OnClick(R.id.button_monthly)
  public void onClickMonthly() {
    eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK, "planSelect_monthly");
    // render still checks forSite, but these buttons are visible only in site mode.
    isAnnual = false;
    render();
  }

  @OnClick(R.id.button_annual)
  public void onClickAnnual() {
    eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK, "planSelect_annual");
    isAnnual = true;
    render();
  }

  @OnClick(R.id.domain_checkout_button)
  public void onCheckoutClicked() {
    String eventString = forSite ? "planSelect_next" : "domainSummaryNext";
    eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK, eventString);

    if (forSite) {
      // Picks the product whose period matches the current toggle and sends it with
      // CheckoutClickedEvent. In domain mode the stored Domain is sent instead.
      final BillingPeriod period = isAnnual ? BillingPeriod.ANNUAL : BillingPeriod.MONTHLY;
      Product targetProduct = Lists.find(billingManager.getProducts(), new Predicate() {
        @Override
        public boolean apply(Object input) {
          return ((Product) input).period == period;
        }
      });
      bus.post(new CheckoutClickedEvent(targetProduct));
    } else {
      bus.post(new DomainCheckoutClickedEvent(domain));
    }
  }

  /**
   * Only the period is reset, and nothing is re-rendered, so the next setupForSite shows annual
   * prices. planContainerSize is kept.
   */
  public void reset() {
    isAnnual = true;
  }

  /**
   * Posted on the bus when checkout is pressed in site mode, carrying the Product for the selected
   * period.
   */
  public static class CheckoutClickedEvent {
    public final Product product;

    public CheckoutClickedEvent(Product product) {
      this.product = product;
    }
  }

  /**
   * Posted on the bus when checkout is pressed in domain mode, carrying the Domain passed to
   * setupForDomain.
   */
  public static class DomainCheckoutClickedEvent {
    public final Domain domain;

    public DomainCheckoutClickedEvent(Domain domain) {
      this.domain = domain;
    }
  }
}
