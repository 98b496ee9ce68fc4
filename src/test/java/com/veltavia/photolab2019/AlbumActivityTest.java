/*
 * Robolectric tests for AlbumActivity, the grid of saved pictures. setUp fills Pictures/<app_name>
 * with three small files: two JPEGs, one of them in a subfolder, and a PNG. The grid is expected
 * to show two of them. The first test walks the whole album flow with read permission granted:
 * open, long press to select, toggle, delete and reselect. The second covers the permission
 * request and the denial path.
 */
package com.veltavia.photolab2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    private File first;
    private File second;

    @Before
    public void setUp() throws Exception {
        Launcher.setUpDevice();
        File folder = Launcher.savedPictures();
        first = Launcher.savePicture(new File(folder, "Photo Lab-1.jpg"), 10, 10, Color.RED);
        second = Launcher.savePicture(new File(folder, "older/Photo Lab-2.jpg"), 10, 10, Color.BLUE);
        Launcher.savePicture(new File(folder, "Photo Lab-3.png"), 10, 10, Color.BLACK);
    }

    @Test
    public void gridListsOpensSelectsAndDeletesSavedPictures() {
        // Granted before the activity is built, so it loads at once instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        GridView grid = activity.gridView;
        // The grid fills only after loading work posts back to the main thread, so the looper is
        // idled until both cells are present.
        Launcher.waitFor(() -> grid.getChildCount() == 2);

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent opened = shadow.getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), opened.getComponent().getClassName());
        // The album hands over the absolute path of the tapped file under ARG_IMAGE_PATH, the key
        // ShareImageActivity reads.
        assertEquals(activity.imageFiles.get(0).getAbsolutePath(), opened.getStringExtra("ARG_IMAGE_PATH"));

        View cell = grid.getChildAt(1);
        grid.getOnItemLongClickListener().onItemLongClick(grid, cell, 1, 0);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.layDelete).getVisibility());
        assertTrue(shadow.getOptionsMenu().findItem(R.id.action_delete).isVisible());
        // A tap in selection mode toggles: the first cell joins, then leaves again.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.layDelete).getVisibility());

        // Read before the delete, so the test knows which file should vanish. The album's order is
        // not asserted, so the next check only needs one of first and second to survive.
        File selected = activity.imageFiles.get(1);
        assertTrue(shadow.clickMenuItem(R.id.action_delete));
        assertFalse(selected.exists());
        assertTrue(first.exists() || second.exists());
        // Deleting also refreshes the grid, which drops to one cell, and ends selection mode once
        // nothing is left selected.
        Launcher.waitFor(() -> grid.getChildCount() == 1);
        assertFalse(shadow.getOptionsMenu().findItem(R.id.action_delete).isVisible());

        // The deleted file is no longer selected, and a second long press does not select twice:
        // deselecting the only new selection ends the mode.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertFalse(shadow.getOptionsMenu().findItem(R.id.action_delete).isVisible());
    }

    @Test
    public void withoutPermissionItAsksAndADenialFinishes() {
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Request code 1 is the code the test passes back to onRequestPermissionsResult below.
        assertEquals(1, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_EXTERNAL_STORAGE));

        // Every result is a denial, which makes the activity show its message and finish.
        activity.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Launcher.waitFor(() -> MainActivityTest.findText(activity.getWindow().getDecorView(),
                "Please provide storage permission to app work."));
        assertTrue(activity.isFinishing());
    }
}
