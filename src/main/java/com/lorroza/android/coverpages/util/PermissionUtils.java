package com.lorroza.android.coverpages.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.lorroza.android.commons.util.Logger;

/**
 * Permission utility methods.
 */
public class PermissionUtils {

  private static final Logger LOG = new Logger(PermissionUtils.class);

  /**
   * Request a permission and execute the runnable if we have it.
   */
  public static void requestPermission(Context context,
                                       String permission,
                                       int requestCode,
                                       Runnable mayRequest) {
    LOG.debug("checking for permission: " + permission);

    // The context must be an Activity, otherwise this cast throws.
    Activity activity = ((Activity)context);

    // Runtime permissions exist only from API 23. Below that they are granted at install, so the
    // action runs at once.
    if (Build.VERSION.SDK_INT >= 23) {
      int hasPermission = ContextCompat.checkSelfPermission(activity, permission);
      if (hasPermission == PackageManager.PERMISSION_GRANTED) {
        LOG.debug("permission granted");
        // we have the permission, go ahead
        mayRequest.run();
      } else {
        LOG.debug("requesting permission");
        // request the permission
        ActivityCompat.requestPermissions(
            activity,
            new String[]{ permission },
            requestCode);
      }
    } else {
      LOG.debug("no permission needed");
      mayRequest.run();
    }
  }

  /**
   * Returns true if no rationale should be shown, e.g. when the user has said 'never ask again'
   */
  public static boolean userSaidDontAskAgain(Context context, String permission) {
    Activity activity = ((Activity)context);

    // This also returns false before the permission was ever requested, so a first-time request
    // reads as true here as well.
    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
      return true;
    }

    return false;
  }
}
