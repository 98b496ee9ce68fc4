/*
 * Robolectric tests for PhotoFilterActivity, started the way MainActivity starts it, with a URI
 * string in ARGS_IMAGE_URI. setUp writes a 40×40 solid blue PNG into the cache. Every filter
 * result can therefore be checked at the single centre pixel (20, 20). One test walks into a pack
 * and back out; the other applies a curve, saves and shares, then tries a curve that cannot be
 * opened.
 */
package com.veltavia.photofilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.veltavia.photolab2019.Launcher;
import com.veltavia.photolab2019.ShareDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PhotoFilterActivityTest {

    private PhotoFilterActivity activity;

    @Before
    public void setUp() throws Exception {
        Launcher.setUpDevice();
        File picture = Launcher.savePicture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "cropped.png"),
                40, 40, Color.BLUE);
        Intent intent = new Intent().putExtra("ARGS_IMAGE_URI", Uri.fromFile(picture).toString());
        activity = Robolectric.buildActivity(PhotoFilterActivity.class, intent).setup().get();
    }

    @Test
    public void packTapListsItsFiltersAndBackReturnsThenLeaves() {
        // The top level lists eight entries, and tapping the one at position 7 opens a pack of
        // twelve filters.
        assertEquals(8, activity.filterList.getAdapter().getItemCount());
        Launcher.tap(activity.filterList, 7);
        assertEquals(12, activity.filterList.getAdapter().getItemCount());
        // The back icon returns from the pack to the top level. Only a back press at the top level
        // finishes the activity.
        activity.findViewById(R.id.imgBack).performClick();
        assertEquals(8, activity.filterList.getAdapter().getItemCount());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void filterTapAppliesItsCurveAndDoneSavesAndShares() {
        Launcher.tap(activity.filterList, 7);
        Launcher.tap(activity.filterList, 0);
        activity.findViewById(R.id.imgDone).performClick();

        // Done writes exactly one picture into the app's Pictures folder and then shows the share
        // dialog.
        File[] saved = Launcher.savedPictures().listFiles();
        assertEquals(1, saved.length);
        // thumb_pack8_1.acv: composite keeps 0 and 255; red 0 -> 23, green 0 -> 9, blue 255 -> 218.
        assertColor(23, 9, 218, BitmapFactory.decodeFile(saved[0].getPath()).getPixel(20, 20));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);

        // A curve file that cannot be opened leaves the current filter in place.
        activity.filterNames = new String[]{"no_such_curve"};
        activity.filterList.getAdapter().notifyDataSetChanged();
        Launcher.tap(activity.filterList, 0);
        // Reads the live GPUImage result rather than a file, since this tap saves nothing.
        assertColor(23, 9, 218, activity.gpuImageView.getGPUImage().getBitmapWithFilterApplied().getPixel(20, 20));
    }

    private static void assertColor(int red, int green, int blue, int pixel) {
        // A tolerance of 3 per channel allows for small rounding differences in the filtered
        // colour.
        assertEquals(red, Color.red(pixel), 3);
        assertEquals(green, Color.green(pixel), 3);
        assertEquals(blue, Color.blue(pixel), 3);
    }
}
