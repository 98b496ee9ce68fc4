/*
 * Makes Robolectric behave like a freshly started device and holds the helpers the other tests
 * share. setUpDevice must run before each test builds its activity, so file saving and
 * FileProvider sharing work as on a device. start adds the manifest's launcher lookup on top of
 * it. savedPictures and savePicture give tests files to read, and waitFor and tap drive background
 * work and the UI. run, the only test here, prints the first screen's view tree.
 */
package com.veltavia.photolab2019;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host's part of a start, as a device does it: mounts external storage, sets up the manifest's
 * content providers and starts the launcher activity from the manifest's launcher intent. Run
 * alone, it prints what the launcher screen shows: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    /** Mounts external storage and sets up the manifest's content providers. */
    @SuppressWarnings("unchecked")
    public static void setUpDevice() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // As on a device, the public folders such as Pictures lie in external storage.
        ShadowEnvironment.setExternalStorageDirectory(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        // Each test is a new device, but FileProvider keeps the last one's folders in a static
        // cache that Robolectric does not reset.
        Field pathCache = FileProvider.class.getDeclaredField("sCache");
        pathCache.setAccessible(true);
        ((Map<?, ?>) pathCache.get(null)).clear();
        Context context = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            // Each provider is created with its manifest info, so its authority resolves;
            // ShareDialog's FileProvider.getUriForFile depends on this.
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
        }
    }

    static Activity start() throws Exception {
        setUpDevice();
        Context context = RuntimeEnvironment.getApplication();
        // Uses the manifest's launcher intent, so tests follow whichever activity the manifest
        // marks as launcher instead of naming one.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume, leaving the activity visible as after a real start.
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    /** Where the app saves pictures: Pictures/<app_name>. */
    public static File savedPictures() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }

    /** Writes a picture of one colour, as a PNG or a JPEG after the file's name. */
    public static File savePicture(File file, int width, int height, int color) throws IOException {
        // Creates missing parent folders, such as the older subfolder the album test uses.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only a name ending in .png gives PNG. Anything else, .jpg included, gives JPEG at
            // quality 100.
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** Runs the main looper until the condition holds, for work that other threads post back. */
    public static void waitFor(BooleanSupplier condition) {
        // The condition is checked before each idle, so one that already holds returns at once.
        // Otherwise each round idles and sleeps 10 ms, until 20 s have passed.
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); SystemClock.sleep(10)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs the main-thread messages that background work has posted, which is usually what
            // makes the condition true.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Taps the list's item at that position, scrolling it into view first. */
    public static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // The holder exists only after the list has laid out the scrolled-to position.
        Launcher.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // getX and getY are relative to the list, the same frame dispatchTouchEvent uses. An item
        // at x 0 that is 100 px wide is tapped at x 50.
        float x = item.getX() + item.getWidth() / 2f;
        float y = item.getY() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Lifting at the same point 50 ms later makes a tap rather than a drag or a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void run() throws Exception {
        Activity activity = start();
        System.out.println(activity.getTitle() + ": " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // Skips whole subtrees that are GONE or INVISIBLE, so only shown views are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String description = view.getContentDescription() == null ? "" : " (" + view.getContentDescription() + ")";
        // One line per view: class, #id, quoted text and description in parentheses, indented two
        // spaces per level.
        System.out.println(indent + view.getClass().getSimpleName() + id + text + description);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
