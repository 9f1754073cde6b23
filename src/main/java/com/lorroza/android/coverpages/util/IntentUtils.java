/*
 * Opens the app's help, legal and licence pages through a browser intent, and starts a support
 * email that carries the app version, device model and OS release. Each page opener passes a fixed
 * link to openUrlInWebView. That method starts an activity only after resolveActivity finds one
 * that can view the link, and otherwise shows a toast. The email path builds a mailto SENDTO
 * intent and wraps it in a chooser.
 */
package com.lorroza.android.coverpages.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

public class IntentUtils {

  private static final String POLICY_URL = "http://www.vendor.example/privacy";
  private static final String TERMS_OF_SERVICE_URL = "http://www.vendor.example/terms-of-service/";
  private static final String DOMAIN_TERMS_OF_SERVICE_URL = "https://www.vendor.example/domains-tos";
  private static final String HELP_URL = "http://help.vendor.example";
  private static final String THIRD_PARTY_LIBRARIES_URL = "https://software-licenses.vendor.example/start-for-android/";
  private static String CUSTOMER_CARE_ADDRESS = "customercare@vendor.example";
  /**
   * OS_HEADER and HARDWARE_HEADER are read from Build once, when the class is initialized, and are
   * reused for every email.
   */
  private static final String OS_HEADER = "android/" + Build.VERSION.RELEASE;
  private static String SUBJECT = "RE: Start/";
  private static final String HARDWARE_HEADER = Build.MODEL;


  public static void openSiteTermsOfService(Context context) {
    openUrlInWebView(context, TERMS_OF_SERVICE_URL);
  }

  public static void openDomainsTermsOfService(Context context) {
    openUrlInWebView(context, DOMAIN_TERMS_OF_SERVICE_URL);
  }

  public static void openPrivacyAndPolicy(Context context) {
    openUrlInWebView(context, POLICY_URL);
  }

  public static void openThirdPartyLibraries(Context context) {
    openUrlInWebView(context, THIRD_PARTY_LIBRARIES_URL);
  }

  public static void openCustomerCare(Context context) {
    openUrlInWebView(context, HELP_URL);
  }


  /**
   * Opens an email client on an intent with the correct information.
   */
  public static void openCustomerCareEmail(Context context) {
    String versionName;
    try {
      // If the package lookup throws, the subject falls back to a fixed version string, so the
      // email still opens.
      versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (Exception e) {
      versionName = "1.0.0";
    }
    final String legacyEmailBody = "Device: " + HARDWARE_HEADER + "\n\nOS: " + OS_HEADER + "\n\n";

    Intent sendToIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
        "mailto", CUSTOMER_CARE_ADDRESS, null));

    sendToIntent.putExtra(Intent.EXTRA_SUBJECT, SUBJECT + versionName);
    sendToIntent.putExtra(Intent.EXTRA_TEXT, legacyEmailBody);

    // The chooser lets the user pick which mail app sends the prefilled message.
    context.startActivity(Intent.createChooser(sendToIntent, "Send email..."));
  }


  public static void openUrlInWebView(Context context, String url) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(url));
    ComponentName componentName = intent.resolveActivity(context.getPackageManager());
    if(componentName != null) {
      context.startActivity(intent);
    } else {
      // No activity can open the url, so show a message instead of crashing.
      ToastUtils.show(context, "Your device has no browser installed.");
    }
  }
}
