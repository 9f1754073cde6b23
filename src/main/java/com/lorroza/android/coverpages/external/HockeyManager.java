/*
 * Registers the HockeyApp crash reporter once, at construction, and forwards handled exceptions to
 * it. The listener reports the logged-in account's email as the user id and asks for automatic
 * crash upload. Under Robolectric nothing is registered and the listener stays null, so
 * logException does nothing.
 */
package com.lorroza.android.coverpages.external;

import android.content.Context;

import com.lorroza.android.coverpages.Constants;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.db.AccountStore;
import com.lorroza.android.coverpages.db.model.SquarespaceAccount;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;
import net.hockeyapp.android.ExceptionHandler;

public class HockeyManager {

  private final AccountStore accountStore;
  private CrashManagerListener crashManagerListener;

  public HockeyManager(Context context, AccountStore accountStore) {
    this.accountStore = accountStore;

    if (!Constants.IS_ROBOLECTRIC) {
      crashManagerListener = initCrashManagerListener();
      CrashManager.register(context, context.getString(R.string.hockey_app_id), crashManagerListener);
    }
  }

  private CrashManagerListener initCrashManagerListener() {
    return new CrashManagerListener() {

      @Override
      public String getUserID() {
        // The account is read when a report is made, not at registration, so the id matches
        // whoever is logged in at crash time.
        SquarespaceAccount account = accountStore.getAccount();
        return (account != null) ? account.email : "Not logged in";
      }

      @Override
      public boolean shouldAutoUploadCrashes() {
        return true;
      }

    };
  }

  public void logException(Throwable t) {
    // Null only when registration was skipped in the constructor.
    if (crashManagerListener != null) {
      ExceptionHandler.saveException(t, crashManagerListener);
    }
  }

}
