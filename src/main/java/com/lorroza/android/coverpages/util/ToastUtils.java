/*
 * Shows short or long toasts from a string or a string resource. Any exception from building or
 * showing the toast is logged, not thrown, and showAtTop also moves the toast to the top of the
 * screen.
 */
package com.lorroza.android.coverpages.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.lorroza.android.commons.util.Logger;

public class ToastUtils {

    private static final Logger LOG = new Logger(ToastUtils.class);

    public static void show(Context context, int id) {
        show(context, context.getString(id));
    }

    public static void show(Context ctx, String msg) {
        showWithLength(ctx, msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context ctx, String msg) {
        showWithLength(ctx, msg, Toast.LENGTH_LONG);
    }

    private static void showWithLength(Context ctx, String msg, int length) {
        // A null context or message skips the toast silently, with nothing logged.
        if (ctx == null || msg == null) {
            return;
        }

        try {
            Toast.makeText(ctx, msg, length).show();
        } catch (Exception ex) {
            LOG.error("Error trying to toast", ex);
        }
    }

    public static void showAtTop(Context ctx, String msg) {
        try {
            Toast toast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT);
            // The offset below the top edge is twice the action bar height, so a height of 56
            // gives 112.
            toast.setGravity(Gravity.TOP, 0, VisualUtils.getActionbarHeight(ctx) * 2);
            toast.show();
        } catch (Exception ex) {
            LOG.error("Error trying to toast", ex);
        }
    }

    private ToastUtils() {
        // Disallowed
    }
}
