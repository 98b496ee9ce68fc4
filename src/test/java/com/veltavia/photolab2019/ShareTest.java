/*
 * Saves a 30×20 green picture as Photo Lab-1.jpg in the saved-pictures folder and opens
 * ShareImageActivity on its absolute path through ARG_IMAGE_PATH. One test follows the share
 * control from the screen to the dialog. The other builds the dialog directly, installs one
 * package in the shadow package manager and checks what each button starts: a send intent aimed at
 * that package, a chooser that wraps the same stream, a toast for an app that is not installed,
 * and a dismiss.
 */
package com.veltavia.photolab2019;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private File picture;
    private ShareImageActivity activity;

    @Before
    public void setUp() throws Exception {
        Launcher.setUpDevice();
        picture = Launcher.savePicture(new File(Launcher.savedPictures(), "Photo Lab-1.jpg"), 30, 20, Color.GREEN);
        Intent intent = new Intent().putExtra("ARG_IMAGE_PATH", picture.getAbsolutePath());
        activity = Robolectric.buildActivity(ShareImageActivity.class, intent).setup().get();
    }

    @Test
    public void savedPictureShowsAndItsShareControlOpensTheDialog() {
        Launcher.waitFor(() -> activity.imageView.getDrawable() != null);
        activity.findViewById(R.id.imgShare).performClick();
        // The cast is itself a check: any other kind of dialog would fail with ClassCastException.
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Launcher.waitFor(() -> dialog.imageView.getDrawable() != null);
    }

    @Test
    public void dialogSendsThePictureToInstalledAppsAndAChooser() throws Exception {
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Only this package is installed, so its button sends the picture while imgFaceboook's
        // target is missing.
        shadowOf(activity.getPackageManager()).installPackage(whatsapp);
        // The shadow records each started activity; getNextStartedActivity removes them in order
        // and gives null once none are left.
        ShadowActivity shadow = shadowOf(activity);
        // Built directly, so the test holds the dialog instead of fetching it through
        // ShadowDialog.
        ShareDialog dialog = new ShareDialog(activity, picture.getAbsolutePath());
        dialog.show();

        dialog.imgWhatsapp.performClick();
        Intent sent = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        Uri image = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // Reading the stream Uri back through the ContentResolver and comparing it byte for byte
        // with the file proves that it resolves to this picture's exact contents.
        try (InputStream in = activity.getContentResolver().openInputStream(image)) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
        }

        dialog.imgMore.performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a send intent in EXTRA_INTENT, and that intent's stream must be the
        // same Uri that was sent to the installed package.
        assertEquals(image, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

        dialog.imgFaceboook.performClick();
        // null means no start was recorded for the missing app; the toast is its only result.
        assertNull(shadow.getNextStartedActivity());
        assertEquals(activity.getString(R.string.txt_appNotInstalled), ShadowToast.getTextOfLatestToast());

        dialog.imgClose.performClick();
        assertFalse(dialog.isShowing());
    }
}
