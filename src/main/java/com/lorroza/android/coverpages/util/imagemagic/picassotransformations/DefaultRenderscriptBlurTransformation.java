/*
 * A Picasso Transformation that blurs the bitmap and may also darken it. One RenderScript context
 * is created per instance and reused by every transform call until destroy. Each call copies the
 * source into an allocation, runs the intrinsic blur into a new ARGB_8888 bitmap, and releases its
 * per-call objects. It then overlays translucent black and recycles the source.
 */
package com.lorroza.android.coverpages.util.imagemagic.picassotransformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.squareup.picasso.Transformation;

/**
 * Gaussian blur through RenderScript, then an optional darkening: 0 leaves the colours, 1 turns
 * them black. The radius is limited to RenderScript's 1 to 25. Call {@link #destroy()} when done.
 */
public class DefaultRenderscriptBlurTransformation implements Transformation {
    private static final int MAX_RADIUS = 25;

    private final RenderScript renderScript;
    private final int radius;
    private final float darken;

    public DefaultRenderscriptBlurTransformation(Context context, int radius, float darken) {
        this.renderScript = RenderScript.create(context);
        // Radii outside the limits are clamped, so 0 becomes 1 and 40 becomes 25.
        this.radius = Math.max(1, Math.min(MAX_RADIUS, radius));
        this.darken = darken;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap blurred = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Allocation input = Allocation.createFromBitmap(renderScript, source);
        Allocation output = Allocation.createFromBitmap(renderScript, blurred);
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        blur.setRadius(radius);
        blur.setInput(input);
        blur.forEach(output);
        // The blur writes into the output allocation, so the result has to be copied back into the
        // bitmap.
        output.copyTo(blurred);
        // Only the per-call allocations and script are freed here; the shared context stays alive
        // for later calls.
        input.destroy();
        output.destroy();
        blur.destroy();
        if (darken > 0) {
            // The darken value sets the alpha of a black overlay: 0.5 gives round(127.5) = 128,
            // and anything above 1 is capped at 255.
            new Canvas(blurred).drawColor(Color.argb(Math.round(255 * Math.min(1f, darken)), 0, 0, 0));
        }
        // The source is recycled because Picasso expects a transformation that returns a new
        // bitmap to recycle its input.
        source.recycle();
        return blurred;
    }

    @Override
    public String key() {
        // Both settings go into the key, so for example radius 10 with darken 0.3 is cached as
        // "renderscriptBlur(10,0.3)".
        return "renderscriptBlur(" + radius + "," + darken + ")";
    }

    public void destroy() {
        renderScript.destroy();
    }
}
