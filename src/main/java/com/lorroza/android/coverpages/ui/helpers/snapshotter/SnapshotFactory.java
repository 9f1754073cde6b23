/*
 * Draws a view into a new bitmap of the view's measured size by giving it a Canvas that wraps the
 * bitmap, and logs the size and how long the drawing took.
 */
package com.lorroza.android.coverpages.ui.helpers.snapshotter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.util.ImageUtils;

public class SnapshotFactory {

    private static final Logger LOG = new Logger(SnapshotFactory.class);

    public static Bitmap getSnapshot(View view, boolean transparent) {
        // Uses measured rather than laid-out size, so the view has to have been measured first.
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();

        LOG.debug("snapshot width: " + width + ", height: " + height);
        LOG.debug("drawing on thread: " + Thread.currentThread().getName());

        long start = System.currentTimeMillis();
        // ARGB_8888 keeps alpha at four bytes per pixel, while RGB_565 drops alpha and uses two
        // bytes per pixel.
        Bitmap.Config config = transparent ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = ImageUtils.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        // Drawing happens on whatever thread calls this method.
        view.draw(canvas);

        LOG.debug("drew to bitmap in " + (System.currentTimeMillis() - start) + " ms");
        return bitmap;
    }

}
