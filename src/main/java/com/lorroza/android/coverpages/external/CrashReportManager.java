/*
 * Registers the app with the crash-reporting library's CrashManager, which uploads crashes
 * automatically and labels them with the logged-in account's email, and lets callers save handled
 * exceptions through the same listener.
 */
package com.lorroza.android.coverpages.external;

import android.content.Context;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.Constants;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.db.AccountStore;
import com.lorroza.android.coverpages.db.model.SquarespaceAccount;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;
import net.hockeyapp.android.ExceptionHandler;

public class CrashReportManager {

    private static final Logger LOG = new Logger(CrashReportManager.class);
    private CrashManagerListener crashManagerListener;
    private final AccountStore accountStore;

    public CrashReportManager(Context context, AccountStore accountStore) {
        this.accountStore = accountStore;
        // Under Robolectric nothing is registered, so the listener stays null and logException
        // only logs.
        if (!Constants.IS_ROBOLECTRIC) {
            crashManagerListener = initCrashManagerListener();
            CrashManager.register(context, context.getString(R.string.hockey_app_id), crashManagerListener);
        }
    }

    private CrashManagerListener initCrashManagerListener() {
        return new CrashManagerListener() {
            @Override
            public boolean shouldAutoUploadCrashes() {
                return true;
            }

            @Override
            public String getUserID() {
                String userId;
                // Reads the account on each call, so a report labels whoever is logged in at
                // upload time.
                SquarespaceAccount account = accountStore.getAccount();
                if (account != null) {
                    userId = account.email;
                } else {
                    userId = "Not logged in";
                }
                return userId;
            }
        };
    }

    public void logException(Throwable t) {
        LOG.error("Exception: ", t);
        // Saving an exception needs the registered listener, so this step is skipped when
        // registration did not happen.
        if (crashManagerListener != null) {
            ExceptionHandler.saveException(t, crashManagerListener);
        }

    }
}
