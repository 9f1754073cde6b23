/*
 * Typeface helpers built on the shared TypefaceCache. getTypeface loads an asset on first use and
 * serves the cached instance after that. applyTypeFaceToText wraps text in a span that sets the
 * typeface on the paint for both measuring and drawing.
 */
package com.lorroza.android.ui.typeface.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.lorroza.android.ui.typeface.TypefaceCache;

public class TypefaceUtils {

    private TypefaceUtils() {
    }

    /**
     * Loads the typeface from the assets once and keeps it in the {@link TypefaceCache}.
     */
    public static Typeface getTypeface(Context context, AvailableTypeface availableTypeface) {
        TypefaceCache cache = TypefaceCache.getInstance();
        // The asset is read only on the first call for each typeface; later calls skip straight to
        // the cache.
        if (!cache.hasTypeface(availableTypeface)) {
            cache.putTypeface(availableTypeface,
                    Typeface.createFromAsset(context.getAssets(), availableTypeface.assetPath));
        }
        return cache.getTypeface(availableTypeface);
    }

    /**
     * Gives the text back with the typeface spanned over all of it.
     */
    public static CharSequence applyTypeFaceToText(Context context, CharSequence text, AvailableTypeface availableTypeface) {
        // The text is copied into a new SpannableString, and its existing spans are kept.
        SpannableString spannable = new SpannableString(text);
        // The span covers the whole text, for example 0 to 5 for "Hello"; empty text gets a span
        // from 0 to 0.
        spannable.setSpan(new TypefaceSpan(getTypeface(context, availableTypeface)), 0, spannable.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * This extends MetricAffectingSpan so that layout measures with the same typeface it draws
     * with, which keeps line widths right.
     */
    private static class TypefaceSpan extends MetricAffectingSpan {
        private final Typeface typeface;

        TypefaceSpan(Typeface typeface) {
            this.typeface = typeface;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            apply(paint);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            apply(paint);
        }

        private void apply(Paint paint) {
            // Only the typeface is set here; the text size and colour on the paint stay as they
            // are.
            paint.setTypeface(typeface);
        }
    }
}
