/*
 * Shows a view that presents the purchase terms for a site plan or a domain, with a price header,
 * an optional VAT line and a renewal paragraph containing tappable links. After construction, the
 * caller must call one of the `setup` overloads. Each overload first fills the price headers, then
 * the site or domain texts. It also sets `isForSitePurchase`, which the terms link later reads to
 * choose the site or domain terms page. The checkout and back buttons post accept or decline
 * events on the shared bus, so listeners on that bus decide what happens next.
 */
package com.lorroza.android.coverpages.ui.views.editscreen.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.business.BusinessDepot;
import com.lorroza.android.coverpages.business.Country;
import com.lorroza.android.coverpages.business.CoverPagesEventTracker;
import com.lorroza.android.coverpages.db.model.product.Product;
import com.lorroza.android.coverpages.external.model.BillingPeriod;
import com.lorroza.android.coverpages.external.model.Domain;
import com.lorroza.android.coverpages.external.model.VATStatus;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.util.IntentUtils;
import com.lorroza.android.coverpages.util.MoneyUtils;
import com.squareup.otto.Bus;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the purchase terms either for a site plan (renews monthly or yearly) or for a domain (renews yearly).
 *
 * When tax is collected from the purchaser, a VAT breakdown is shown as well, or a note that the purchaser is
 * VAT exempt.
 */
public class LegalTermsDialog extends FrameLayout {

    /**
     * Delegates to the two-argument constructor with no XML attributes.
     */
    public LegalTermsDialog(Context context) {
        this(context, null);
    }

    public LegalTermsDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaches the layout's children directly to this view; this must happen before `inject`,
        // which looks the child views up by id.
        LayoutInflater.from(context).inflate(R.layout.dialog_legal_terms, this, true);
        ButterKnife.inject(this);
    }

    public static class TermsAcceptedEvent {}
    public static class TermsDeclinedEvent {}

    /**
     * Both are fetched from the app-wide depots once, when the view is created.
     */
    private final Bus bus = InternalDepot.get().bus;
    private final CoverPagesEventTracker eventTracker = BusinessDepot.get().coverPagesEventTracker;

    @InjectView(R.id.terms_and_privacy) protected TextView termsAndPrivacy;
    @InjectView(R.id.pretext) protected TextView pretext;
    @InjectView(R.id.checkout_button) protected TextView button;
    @InjectView(R.id.due_today) protected TextView dueToday;
    @InjectView(R.id.vat_summary) protected TextView vatSummary;

    /**
     * Stays `false` until `setup` runs, so a terms tap before setup opens the domain terms.
     */
    private boolean isForSitePurchase;

    public void setup(Product product, VATStatus vatStatus) {
        float upfrontPrice = product.price.decimalValue;
        setPricingHeaders(vatStatus, upfrontPrice);
        setupForSite(product, vatStatus);
    }

    public void setup(Domain domain, VATStatus vatStatus) {
        // A free purchase shows 0 due today, while `setupForDomain` still quotes `domain.price` in
        // the renewal text.
        float upfrontPrice = domain.purchasingFree ? 0F : (float) domain.price;
        setPricingHeaders(vatStatus, upfrontPrice);
        setupForDomain(domain, vatStatus);
    }

    /**
     * `effectiveTaxPercent` is a fraction. With base 10 and 0.2, the VAT is 2, 12 is shown as due
     * today, and the summary reads the formatted 10 plus 2 followed by "VAT (20% in …)".
     */
    private void setPricingHeaders(VATStatus vatStatus, float basePrice) {
        float upfrontPrice = basePrice;
        if (vatStatus.isTaxCollected) {
            float vatDue = vatStatus.effectiveTaxPercent * upfrontPrice;
            upfrontPrice += vatDue;

            vatSummary.setVisibility(VISIBLE);
            String vatString;
            // When `isExempt` is set, only the label changes; the tax computed above is still
            // added to the amount due.
            if (vatStatus.isExempt) {
                vatString = " VAT EXEMPT";
            } else {
                int vatPercent = Math.round(100 * vatStatus.effectiveTaxPercent);
                String country = Country.getValueForTwoLetterCode(vatStatus.taxableCountry).getFullName();
                vatString = " VAT (" + vatPercent + "% in " + country + ")";
            }
            vatSummary.setText(MoneyUtils.formatMoney(basePrice) + " + "
                    + MoneyUtils.formatMoney(vatDue) + vatString);
        } else {
            // Without tax collection, the amount due today equals the base price.
            vatSummary.setVisibility(GONE);
        }

        dueToday.setText(MoneyUtils.formatMoney(upfrontPrice) + " DUE TODAY");

    }

    private void setupForSite(Product product, VATStatus vatStatus) {

        isForSitePurchase = true;

        float upfrontPrice = product.price.decimalValue;
        String price = MoneyUtils.formatMoney(upfrontPrice);

        // Any billing period other than `ANNUAL` is described and dated as monthly.
        boolean annual = product.period == BillingPeriod.ANNUAL;
        String period = annual ? "year" : "month";
        // The tax note depends only on exemption, so it also appears when no tax is collected.
        if (!vatStatus.isExempt) {
            period += " (plus applicable taxes)";
        }

        // The renewal date is one billing period after today.
        int fieldToIncrement = annual ? Calendar.YEAR : Calendar.MONTH;
        String date = getDateString(fieldToIncrement);

        setupTermsAndPrivacy(price, period, date);

        pretext.setText("BY SUBSCRIBING, YOU AGREE THAT:");
        button.setText("SUBSCRIBE");
    }

    private void setupForDomain(Domain domain, VATStatus vatStatus) {
        isForSitePurchase = false;
        float upfrontPrice = (float) domain.price;
        String price = MoneyUtils.formatMoney(upfrontPrice);

        String period = "year";
        if (!vatStatus.isExempt) {
            period += " (plus applicable taxes)";
        }

        String date = getDateString(Calendar.YEAR);

        setupTermsAndPrivacy(price, period, date);

        pretext.setText("BY CLICKING PURCHASE, YOU AGREE THAT:");
        button.setText("PURCHASE");
    }

    /**
     * `Calendar.add` clamps the day to the target month, so adding a month to the 31st of a month
     * followed by a 30-day month gives the 30th. The result is the US month name, then the day, a
     * comma and the year.
     */
    private String getDateString(int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(field, 1);
        String month = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.US);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int year = calendar.get(Calendar.YEAR);
        return month + ' ' + day + ", " + year;
    }

    private void setupTermsAndPrivacy(String price, String period, String date) {
        // The `renew_terms` resource is formatted with the price, the period and the date as its
        // arguments.
        String message = getContext().getString(R.string.renew_terms, price, period, date);

        String terms = getContext().getString(R.string.terms_of_service);
        String privacy = getContext().getString(R.string.privacy_lower);
        String customerCare = getContext().getString(R.string.customer_care);

        // Each link is found by searching the formatted message for the text of its own string
        // resource.
        Spannable messageSpannable = new SpannableString(message);
        setClickableSpan(messageSpannable, message, privacy, "welcomeScreen_privacyButton", this::openPrivacyPolicy);
        setClickableSpan(messageSpannable, message, terms, "welcomeScreen_termsButton", this::openTerms);
        setClickableSpan(messageSpannable, message, customerCare, "about_contactCustomerCareCell", this::openCustomerCare);
        termsAndPrivacy.setText(messageSpannable, TextView.BufferType.SPANNABLE);
        // `LinkMovementMethod` routes taps to the clickable spans; the transparent highlight hides
        // the press highlight.
        termsAndPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        termsAndPrivacy.setHighlightColor(Color.TRANSPARENT);
    }

    private void setClickableSpan(Spannable messageSpannable, String message, String substring, String event, Runnable action) {
        // Only the first occurrence is linked. The substring must be present, because a miss gives
        // a begin of -1, which `setSpan` rejects with an exception.
        int begin = message.indexOf(substring);
        int end = begin + substring.length();

        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The tap is recorded under the given event name before the action opens anything.
                eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK, event);
                action.run();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);

                // Remove clickable span underline
                ds.setUnderlineText(false);
            }
        };
        // All three spans share the same range, so the link text is clickable, white and
        // underlined by the separate `UnderlineSpan`.
        messageSpannable.setSpan(span, begin, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        ForegroundColorSpan whiteColorSpan = new ForegroundColorSpan(Color.WHITE);
        messageSpannable.setSpan(whiteColorSpan, begin, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        messageSpannable.setSpan(new UnderlineSpan(), begin, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    private void openCustomerCare() {
        IntentUtils.openCustomerCare(getContext());
    }

    private void openTerms() {
        // Uses the flag set by the last `setup` call to choose the site or domain terms.
        if (isForSitePurchase) {
            IntentUtils.openSiteTermsOfService(getContext());
        } else {
            IntentUtils.openDomainsTermsOfService(getContext());
        }
    }

    private void openPrivacyPolicy() {
        IntentUtils.openPrivacyAndPolicy(getContext());
    }



    @OnClick(R.id.checkout_button)
    public void checkout() {
        bus.post(new TermsAcceptedEvent());
    }

    @OnClick(R.id.terms_back)
    public void back() {
        bus.post(new TermsDeclinedEvent());
    }

}
