/*
 * Reads the charge level without a receiver of its own: registering a null receiver for
 * ACTION_BATTERY_CHANGED returns the last sticky broadcast, or null.
 */
package com.lorroza.android.coverpages.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryUtils {

    private BatteryUtils() {
    }

    /**
     * The battery level from 0 to 1, read from the sticky battery broadcast; 1 when there is none.
     */
    public static float getBatteryPercentage(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Missing extras come back as -1, and a zero scale would divide by zero, so all of these
        // report full. Level 50 with scale 100 gives 0.5.
        if (level < 0 || scale <= 0) {
            return 1f;
        }
        return level / (float) scale;
    }
}
