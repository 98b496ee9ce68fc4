/*
 * Robolectric tests for the launcher screen, started through Launcher.start, so they also prove
 * the manifest launches MainActivity. They cover the buttons, the missing-network message, the
 * pick-then-crop chain for both editors and cancelled results. They also cover the draggable My
 * work button and the exit dialog. Activity results are fed back with
 * ShadowActivity.receiveResult, which routes them to onActivityResult under the recorded request.
 */
package com.veltavia.photolab2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.veltavia.photofilter.PhotoFilterActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private ShadowActivity shadow;

    @Before
    public void setUp() throws Exception {
        // The cast fails if the manifest's launcher is any other activity.
        activity = (MainActivity) Launcher.start();
        shadow = shadowOf(activity);
    }

    @Test
    public void startsUnderTheAppWithItsButtons() {
        assertTrue(activity.getApplication() instanceof App);
        assertEquals("Styles", ((TextView) activity.findViewById(R.id.btnStyles)).getText().toString());
        assertEquals("Filters", ((TextView) activity.findViewById(R.id.btnFilters)).getText().toString());
        assertTrue(activity.findViewById(R.id.fabMyWork).isShown());
    }

    @Test
    public void pickWithoutNetworkShowsTheMessageAndOpensNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for no connection. The test then expects the message and no
        // started activity.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.findViewById(R.id.btnStyles).performClick();
        // The message is found by its text anywhere in the window, and waitFor gives posted work
        // time to show it.
        Launcher.waitFor(() -> findText(activity.getWindow().getDecorView(),
                activity.getString(R.string.txt_networkNotConnected)));
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void stylesPickAndCropOpenPrisma() {
        pickAndCrop(R.id.btnStyles, PrismaActivity.class);
    }

    @Test
    public void filtersPickAndCropOpenPhotoFilter() {
        pickAndCrop(R.id.btnFilters, PhotoFilterActivity.class);
    }

    private void pickAndCrop(int button, Class<? extends Activity> editor) {
        // Any content URI will do, because the picker result is fed back directly and nothing is
        // read from it.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        activity.findViewById(button).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        // The picker opens through a chooser that was started for a result.
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        // Returns the picked URI as the result's data, as a system picker would.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        Intent crop = shadow.getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        // The crop starts on the picked URI. Only the Styles crop carries an aspect ratio, the
        // square one.
        assertEquals(picked, crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        assertEquals(button == R.id.btnStyles, crop.hasExtra(UCrop.EXTRA_ASPECT_RATIO_X));

        Uri cropped = Uri.parse("file:///data/cache/cropped.jpg");
        // A crop result carrying an output URI stands for a finished crop, which MainActivity
        // passes on as a string.
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        Intent opened = shadow.getNextStartedActivity();
        assertEquals(editor.getName(), opened.getComponent().getClassName());
        assertEquals(cropped.toString(), opened.getStringExtra("ARGS_IMAGE_URI"));
    }

    @Test
    public void cancelledPickOrCropOpensNothing() {
        activity.findViewById(R.id.btnFilters).performClick();
        // A cancelled result, for the picker here and for the crop below, must start nothing.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());

        // startCrop is called directly, to reach the crop step without a pick.
        activity.startCrop(Uri.parse("file:///data/picked.jpg"));
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void myWorkTapOpensAlbum() {
        View myWork = activity.findViewById(R.id.fabMyWork);
        touch(myWork, MotionEvent.ACTION_DOWN, 0, 0);
        // A 3 px movement between down and up still counts as a click.
        touch(myWork, MotionEvent.ACTION_UP, 3, 3);
        assertEquals(AlbumActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myWorkDragsAndSnapsToTheNearestEdge() {
        View myWork = activity.findViewById(R.id.fabMyWork);
        View parent = (View) myWork.getParent();
        float startX = myWork.getX();
        touch(myWork, MotionEvent.ACTION_DOWN, 0, 0);
        // Moves the finger so the button's left edge lands at x 40, nearer the left side than the
        // right.
        touch(myWork, MotionEvent.ACTION_MOVE, -startX + 40, -200);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(40, myWork.getX(), 1);

        touch(myWork, MotionEvent.ACTION_UP, -startX + 40, -200);
        // After release the button moves to the nearer edge. One second of looper time lets it
        // settle at the parent's left plus 15 px.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(parent.getLeft() + 15, myWork.getX(), 1);
        // A drag is not a click, so the album must not open.
        assertNull(shadow.getNextStartedActivity());
    }

    private static void touch(View view, int action, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        // Events sit at offsets from a fixed point (500, 800); only the differences between events
        // matter for dragging.
        MotionEvent event = MotionEvent.obtain(now, now, action, 500 + dx, 800 + dy, 0);
        view.dispatchTouchEvent(event);
    }

    @Test
    public void backAsksBeforeLeaving() {
        activity.onBackPressed();
        ExitDialog exitDialog = (ExitDialog) activity.getSupportFragmentManager().findFragmentByTag("exit");
        assertTrue(exitDialog.getDialog().isShowing());
        exitDialog.negativeButton.performClick();
        // Dismissal removes the fragment through a transaction, so the looper is idled before
        // checking that it is gone.
        shadowOf(activity.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("exit"));

        activity.onBackPressed();
        exitDialog = (ExitDialog) activity.getSupportFragmentManager().findFragmentByTag("exit");
        // The close image also dismisses the dialog without finishing the activity.
        exitDialog.closeImage.performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("exit"));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((ExitDialog) activity.getSupportFragmentManager().findFragmentByTag("exit")).positiveButton.performClick();
        assertTrue(activity.isFinishing());
    }

    static boolean findText(View view, String text) {
        // Depth-first search for a TextView whose text equals the given string exactly.
        // AlbumActivityTest uses it too.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (findText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
