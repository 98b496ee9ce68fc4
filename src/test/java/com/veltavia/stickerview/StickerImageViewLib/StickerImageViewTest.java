/*
 * Wraps a 20×20 blue bitmap in a StickerImageView with red given as its frame colour and fixes its
 * size at 100×100 inside an activity. The test draws it into a bitmap to check the frame and
 * picture pixels, then sends a down and move touch pair and checks that the view followed the
 * drag.
 */
package com.veltavia.stickerview.StickerImageViewLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StickerImageViewTest {

    @Test
    public void showsTheDrawableInsideAFrameAndMovesWithADrag() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap picture = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        StickerImageView sticker = new StickerImageView(activity, activity, Color.RED,
                new BitmapDrawable(activity.getResources(), picture));
        // assertSame checks identity: getImageBitmap returns the very bitmap that the drawable
        // wraps.
        assertSame(picture, sticker.getImageBitmap());

        FrameLayout layout = new FrameLayout(activity);
        layout.addView(sticker, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(layout);
        // Measure and layout are called directly, so the view is 100×100 at the origin without
        // waiting for a layout pass.
        sticker.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        sticker.layout(0, 0, 100, 100);
        Bitmap drawn = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(drawn));
        // (0, 50) lies on the left edge, where the frame is drawn in the red passed to the
        // constructor.
        assertEquals(Color.RED, drawn.getPixel(0, 50));
        // The centre, (50, 50), lies inside the frame, where the blue picture is drawn.
        assertEquals(Color.BLUE, drawn.getPixel(50, 50));

        long now = SystemClock.uptimeMillis();
        // DOWN at (10,10), then MOVE to (40,70): a drag of 30 right and 60 down, so the view
        // starts at (0,0) and ends at (30,60); the delta of 0.5 allows for float rounding.
        sticker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 40, 70, 0));
        assertEquals(30, sticker.getX(), 0.5);
        assertEquals(60, sticker.getY(), 0.5);
    }
}
