/*
 * Produces a blurred, reduced-size copy of a bitmap using the RenderScript intrinsic Gaussian
 * blur. The input is first shrunk to BITMAP_SCALE of each side, which cuts the pixels the blur
 * must process, and the result stays at that smaller size. Each call creates and destroys its own
 * RenderScript context, script and allocations.
 */
package com.veltavia.photolab2019.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurBuilder {
    /**
     * Fraction of each side kept: 1000x500 becomes Math.round(400.0) by Math.round(200.0), so
     * 400x200.
     */
    private static final float BITMAP_SCALE = 0.4f;

    public static Bitmap blurBitmap(
            Context context,
            int blurRadius,
            Bitmap bitmap) {

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(
                bitmap, Math.round(bitmap.getWidth() * BITMAP_SCALE),
                Math.round(bitmap.getHeight() * BITMAP_SCALE),
                false);
        Bitmap blurBitmap = Bitmap.createBitmap(scaledBitmap);

        RenderScript renderScript = RenderScript.create(context);

        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));

        Allocation input = Allocation.createFromBitmap(renderScript, scaledBitmap);
        Allocation output = Allocation.createFromBitmap(renderScript, blurBitmap);

        // ScriptIntrinsicBlur accepts radii above 0 and up to 25; a value outside that range makes
        // setRadius throw.
        script.setRadius(blurRadius);
        script.setInput(input);
        script.forEach(output);
        // forEach writes into the output allocation; copyTo moves those pixels back into the
        // bitmap that is returned.
        output.copyTo(blurBitmap);
        input.destroy();
        output.destroy();
        script.destroy();
        renderScript.destroy();
        return blurBitmap;
    }
}
