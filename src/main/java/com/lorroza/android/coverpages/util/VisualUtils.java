/*
 * Static display helpers. They convert dp to pixels and read action bar and screen sizes from the
 * resources, display and theme. They also set backgrounds, start the month/year picker on the
 * current month, and colour dialog windows. None of them keeps state.
 */
package com.lorroza.android.coverpages.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import com.lorroza.android.coverpages.R;
import com.lorroza.android.ui.picker.CustomDatePicker;

import java.util.Calendar;

public class VisualUtils {

    private VisualUtils() {
    }

    public static float dpsToPixels(Context context, float dps) {
        // The conversion scales by the display density, so 16 dp on a density-2.0 screen gives 32
        // pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, context.getResources().getDisplayMetrics());
    }

    /**
     * The theme's action bar height in pixels; 0 when the theme has none.
     */
    public static int getActionbarHeight(Context context) {
        TypedValue value = new TypedValue();
        // With resolveRefs set to true, a theme reference is followed down to a dimension, and
        // value.data is then turned into whole pixels.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    public static Point getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        // getSize fills the point with the default display's size in pixels: x is the width and y
        // is the height.
        windowManager.getDefaultDisplay().getSize(size);
        return size;
    }

    public static int getScreenWidth(Context context) {
        return getScreenSize(context).x;
    }

    public static void setBackgroundCompat(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /**
     * Starts the picker on the current month and reports each change to the listener.
     */
    public static void setupDatePicker(CustomDatePicker datePicker, CustomDatePicker.OnDateChangedListener listener) {
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, which is the same convention updateDate expects, and the
        // day is fixed at 1.
        datePicker.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1);
        datePicker.setOnDateChangedListener(listener);
    }

    /**
     * Gives the dialog the app's plain white background.
     */
    public static void styleDialog(Context context, AlertDialog dialog) {
        // The colour is resolved from the resource through ContextCompat and set as the window
        // background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.white)));
    }
}
