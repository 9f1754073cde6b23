/*
 * Immutable tax snapshot for one country: the raw and effective tax percentages, whether tax is
 * collected, an exemption flag, and whether a VAT number passed a syntax check. All six fields are
 * final and set only by the constructor, so a changed status needs a new instance.
 */
package com.lorroza.android.coverpages.external.model;

public class VATStatus {

    public final String taxableCountry;

    public final float rawTaxPercent;

    public final float effectiveTaxPercent;

    public final boolean isTaxCollected;

    public final boolean isExempt;

    public final boolean isVatNumberSyntacticallyValid;

    public VATStatus(
            String taxableCountry,
            float rawTaxPercent,
            float effectiveTaxPercent,
            boolean isTaxCollected,
            boolean isExempt,
            boolean isVatNumberSyntacticallyValid
    ) {
        this.taxableCountry = taxableCountry;
        this.rawTaxPercent = rawTaxPercent;
        this.effectiveTaxPercent = effectiveTaxPercent;
        this.isTaxCollected = isTaxCollected;
        this.isExempt = isExempt;
        this.isVatNumberSyntacticallyValid = isVatNumberSyntacticallyValid;
    }

}
