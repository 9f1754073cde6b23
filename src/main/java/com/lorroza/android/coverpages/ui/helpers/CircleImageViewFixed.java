/*
 * Extends CircularImageView with a live flag that gates bitmap conversion and repainting. Each
 * setImage override derives the flag from its argument before calling super: a non-null value, or
 * a non-zero resource id, makes it true. setLive can also change the flag directly. When the
 * drawable is not a BitmapDrawable, drawableToBitmap draws it into a new ARGB_8888 bitmap at its
 * intrinsic size.
 */
package com.lorroza.android.coverpages.ui.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import com.pkmmte.view.CircularImageView;
import com.lorroza.android.coverpages.util.ImageUtils;

/**
 * A CircularImageView that skips bitmap conversion and invalidation while it
 * is not live (no image set), and returns null instead of failing when a
 * bitmap cannot be created.
 */
public class CircleImageViewFixed extends CircularImageView {
    /**
     * A ColorDrawable has no intrinsic size, so it is drawn into a 1×1 bitmap that holds its
     * single color.
     */
    private static final int COLOR_DRAWABLE_DIAMETER = 1;
    /**
     * True until an image setter or setLive changes it.
     */
    private boolean live = true;

    public CircleImageViewFixed(Context context) {
        super(context);
    }

    public CircleImageViewFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Bitmap drawableToBitmap(Drawable drawable) {
        if (!live) {
            return null;
        }

        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();

            if (drawable instanceof ColorDrawable) {
                width = COLOR_DRAWABLE_DIAMETER;
                height = COLOR_DRAWABLE_DIAMETER;
            }

            // Other drawables without an intrinsic size report -1 and get no bitmap.
            if (width <= 0 || height <= 0) {
                return null;
            }

            Bitmap bitmap;
            try {
                bitmap = ImageUtils.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                return bitmap;
            } catch (OutOfMemoryError | StackOverflowError e) {
                return null;
            }
        }
    }

    public void setLive(boolean enabled) {
        this.live = enabled;
    }

    @Override
    public void invalidate() {
        if (live) {
            super.invalidate();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // The flag is updated before super, so any invalidate or drawableToBitmap call made while
        // super runs already sees the new image state.
        live = bm != null;
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageURI(Uri uri) {
        live = uri != null;
        super.setImageURI(uri);
    }

    @Override
    public void setImageResource(int resId) {
        live = resId != 0;
        super.setImageResource(resId);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        live = drawable != null;
        super.setImageDrawable(drawable);
    }
}
