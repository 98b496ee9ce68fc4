/*
 * Drives PrismaActivity under Robolectric against a StyleServer on a loopback port. setUp points
 * the photolab.server property at that server, saves a 60×80 picture in rgb(200,120,40) and starts
 * the activity on its file Uri through ARGS_IMAGE_URI, then waits for the encode to finish before
 * any test runs. The tests tap a style in rcvPrisma and check the picture shown, the save and the
 * share dialog; they also cover the path with no network, a file that is not an image, and the
 * IOException that geturl raises for an unknown style. tearDown stops the server and clears the
 * property, so each test gets its own port.
 */
package com.veltavia.photolab2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.veltavia.photolab2019.util.geturl;
import com.veltavia.photolab2019.util.param;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;

import styleserver.StyleServer;

@RunWith(RobolectricTestRunner.class)
public class PrismaActivityTest {

    private StyleServer server;
    private ActivityController<PrismaActivity> controller;
    private PrismaActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, and getPort reads back the port that was
        // bound, so test runs never fight over a fixed port.
        server = new StyleServer(0);
        System.setProperty("photolab.server", "http://127.0.0.1:" + server.getPort() + "/");
        Launcher.setUpDevice();

        // The size and colour set here are the numbers the first test's grey value is worked out
        // from.
        File picture = Launcher.savePicture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png"),
                60, 80, Color.rgb(200, 120, 40));
        Intent intent = new Intent().putExtra("ARGS_IMAGE_URI", Uri.fromFile(picture).toString());
        // setup() runs create, start, resume and visible, so the activity's view exists when get()
        // returns.
        controller = Robolectric.buildActivity(PrismaActivity.class, intent).setup();
        activity = controller.get();
        // The encode has arrived once its progress dialog is hidden, and Glide has shown the picture.
        Launcher.waitFor(() -> !activity.progressDialog.isShowing() && activity.imgMainForeground.getDrawable() != null);
    }

    @After
    public void tearDown() {
        // Stopping with no delay and clearing the property keep one test's server address out of
        // the next test.
        server.stop();
        System.clearProperty("photolab.server");
    }

    @Test
    public void styleTapShowsTheServicePictureAndDoneSavesAndShares() {
        // There is one item for each entry in AppUtils.styleImages, so adding a style changes this
        // count.
        assertEquals(com.veltavia.photolab2019.util.AppUtils.styleImages.length, activity.rcvPrisma.getAdapter().getItemCount());
        Launcher.tap(activity.rcvPrisma, 0);
        // The picture from setUp also has a drawable, so waiting on the height is what tells the
        // styled picture apart from it.
        Launcher.waitFor(() -> activity.imgMainForeground.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) activity.imgMainForeground.getDrawable()).getBitmap().getHeight() == 1024 - 30);
        Bitmap shown = ((BitmapDrawable) activity.imgMainForeground.getDrawable()).getBitmap();
        assertEquals(768, shown.getWidth());
        int pixel = shown.getPixel(300, 500);
        // mono: the service returned the picture in grey.
        assertEquals(Color.red(pixel), Color.green(pixel));
        assertEquals(Color.green(pixel), Color.blue(pixel));
        // StyleServer's mono uses integer division: (299·200 + 587·120 + 114·40)/1000 =
        // 134800/1000 = 134. The delta of 1 leaves room for one step of rounding.
        assertEquals(134, Color.red(pixel), 1);

        // Nothing is awaited after the click, so both the saved file and the dialog must already
        // exist when performClick returns.
        activity.findViewById(R.id.imgDone).performClick();
        File[] saved = Launcher.savedPictures().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void styleTapWithoutNetworkShowsTheMessageAndSendsNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the shadowed ConnectivityManager report that there is no
        // connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The latest dialog is captured here and compared by identity after the tap; any new
        // dialog, such as a progress dialog for a request, would replace it.
        Dialog before = ShadowDialog.getLatestDialog();
        Launcher.tap(activity.rcvPrisma, 1);
        Launcher.waitFor(() -> MainActivityTest.findText(activity.getWindow().getDecorView(),
                activity.getString(R.string.txt_networkNotConnected)));
        assertSame(before, ShadowDialog.getLatestDialog());

        activity.findViewById(R.id.imgBack).performClick();
        // isFinishing turns true as soon as finish() is called, before any destroy runs.
        assertTrue(activity.isFinishing());
        // Leaving the screen releases the encode's subscription.
        controller.destroy();
        assertEquals(0, activity.disposables.size());
    }

    @Test
    public void unreadableImageEndsTheWaitWithAMessageAndAStyleTapSendsNothing() throws Exception {
        // The .jpg name does not make the text readable as an image, so reading the picture fails.
        File notAnImage = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.jpg");
        try (FileWriter writer = new FileWriter(notAnImage)) {
            writer.write("not a picture");
        }
        // Built apart from setUp's activity, which stays alive during this test.
        PrismaActivity unreadable = Robolectric.buildActivity(PrismaActivity.class,
                new Intent().putExtra("ARGS_IMAGE_URI", Uri.fromFile(notAnImage).toString())).setup().get();
        // Both conditions are needed: the hidden dialog shows that the wait ended, and the message
        // shows that it ended in failure.
        Launcher.waitFor(() -> !unreadable.progressDialog.isShowing()
                && MainActivityTest.findText(unreadable.getWindow().getDecorView(), "The image could not be read."));

        // Identity with the dialog captured before the tap shows that the tap opened nothing,
        // because no picture was read.
        Dialog before = ShadowDialog.getLatestDialog();
        Launcher.tap(unreadable.rcvPrisma, 0);
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void unknownStyleReachesTheCallerAsAnException() throws Exception {
        try {
            // The name nosuch is not a key of StyleServer.STYLES, so the server answers 404 with a
            // JSON error body.
            new geturl().makeHttpRequest("http://127.0.0.1:" + server.getPort() + "/nosuch",
                    Collections.singletonList(new param("fileToUpload", "")));
            fail();
        } catch (IOException e) {
            // makeHttpRequest has to turn the 404 status into an IOException whose message
            // contains the code.
            assertTrue(e.getMessage().contains("404"));
        }
    }
}
