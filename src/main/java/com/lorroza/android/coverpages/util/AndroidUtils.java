/*
 * Stateless static helpers for Android views and the device. The keyboard methods all go through
 * the InputMethodManager system service, and the version strings read the app's own PackageInfo.
 * The layout observer fires only once, and bus unregistering walks a whole view tree. The private
 * constructor means the class is never instantiated.
 */
package com.lorroza.android.coverpages.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lorroza.android.coverpages.internal.AutoBus;

import java.util.Locale;

public class AndroidUtils {

    private AndroidUtils() {
    }

    /**
     * Hides the keyboard through the view's window token, so the view must be attached to a window
     * for this to have an effect.
     */
    public static void hideKeyboard(Context context, View view) {
        inputMethodManager(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * This toggles the keyboard, so a call made while it is already showing hides it.
     */
    public static void showKeyboard(Context context) {
        inputMethodManager(context).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    /**
     * Focus is requested first because showSoftInput acts on the view that holds input focus.
     */
    public static void showKeyboard(EditText editText, Context context) {
        editText.requestFocus();
        inputMethodManager(context).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * SHOW_FORCED keeps the keyboard up until it is explicitly hidden, unlike the implicit
     * variants.
     */
    public static void forceKeyboard(Context context) {
        inputMethodManager(context).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Runs the runnable once, at the view's next global layout.
     */
    public static void setOnLayoutObserver(final View view, final Runnable runnable) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself before running, so the runnable runs once even if it
                // triggers another layout pass.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                runnable.run();
            }
        });
    }

    /**
     * Unregisters the view group and every view below it from the bus.
     */
    public static void unregisterViews(AutoBus bus, ViewGroup viewGroup) {
        // This is depth first: each leaf and nested group is unregistered before the group that
        // contains it, and the group passed in goes last.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                unregisterViews(bus, (ViewGroup) child);
            } else {
                bus.unregister(child);
            }
        }
        bus.unregister(viewGroup);
    }

    public static boolean isEmptyUri(Uri uri) {
        // Null counts as empty, and so does a Uri whose string form is empty.
        return uri == null || TextUtils.isEmpty(uri.toString());
    }

    public static boolean isRoboUnitTest() {
        // True only when the build fingerprint is exactly "robolectric".
        return "robolectric".equals(Build.FINGERPRINT);
    }

    /**
     * Fading edges draw badly on Lollipop's first release.
     */
    public static boolean shouldHideFadingEdge() {
        // This matches API 21 exactly; 22 and later return false.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * The X-MOBILE-APP header: package name and version name.
     */
    public static String getAppHeader(Context context) {
        // For example, a package named a.b at version name 1.0 gives "a.b/1.0".
        return context.getPackageName() + "/" + packageInfo(context).versionName;
    }

    /**
     * The two-letter code of the SIM's country, or else of the device locale.
     */
    public static String getUserCountry(Context context) {
        // The service can be null, and the SIM ISO is empty when there is no SIM; either case
        // falls back to the locale's country, which may itself be empty.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephonyManager == null ? null : telephonyManager.getSimCountryIso();
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        // Locale.US keeps case mapping independent of the device language, so "us" always becomes
        // "US".
        return country.toUpperCase(Locale.US);
    }

    public static String getVersionText(Context context) {
        PackageInfo info = packageInfo(context);
        // For example, version name 1.0 with version code 5 gives "Version 1.0 (5)".
        return "Version " + info.versionName + " (" + info.versionCode + ")";
    }

    /**
     * Looking up the app's own package is not expected to fail, so the checked exception is
     * rethrown unchecked and callers need no try block.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static InputMethodManager inputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
