/*
 * Stand-in for the esafirm image picker library, which no reachable registry serves: a small
 * working replacement with only the members this app calls. start() opens the system's image
 * chooser for a result, and getFirstImageOrNull reads the picked image back from that result.
 */
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.esafirm.imagepicker.model.Image;

public class ImagePicker {

    public static final int RC_IMAGE_PICKER = 553;

    private final Activity activity;
    private boolean includeVideo = true;
    private int limit = Integer.MAX_VALUE;
    private String title;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker create(Activity activity) {
        return new ImagePicker(activity);
    }

    /** The system chooser hands back what was picked, whatever the mode. */
    public ImagePicker returnMode(ReturnMode returnMode) {
        return this;
    }

    /** The system chooser has its own folder view. */
    public ImagePicker folderMode(boolean folderMode) {
        return this;
    }

    public ImagePicker toolbarFolderTitle(String folderTitle) {
        return this;
    }

    /** The chooser's title. */
    public ImagePicker toolbarImageTitle(String imageTitle) {
        this.title = imageTitle;
        return this;
    }

    public ImagePicker toolbarArrowColor(int color) {
        return this;
    }

    public ImagePicker includeVideo(boolean includeVideo) {
        this.includeVideo = includeVideo;
        return this;
    }

    public ImagePicker single() {
        return limit(1);
    }

    public ImagePicker limit(int limit) {
        this.limit = limit;
        return this;
    }

    /** The system chooser offers the camera apps itself. */
    public ImagePicker showCamera(boolean showCamera) {
        return this;
    }

    /**
     * Ignores the directory, unlike the library, which saves camera captures there.
     */
    public ImagePicker imageDirectory(String directory) {
        return this;
    }

    public ImagePicker enableLog(boolean enableLog) {
        return this;
    }

    public void start() {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType("image/*");
        if (includeVideo) {
            pick.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        // Only says whether several items may be picked; the count is not enforced, unlike the
        // library's picker, which stops at the limit.
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1);
        activity.startActivityForResult(Intent.createChooser(pick, title), RC_IMAGE_PICKER);
    }

    public static boolean shouldHandle(int requestCode, int resultCode, Intent data) {
        return requestCode == RC_IMAGE_PICKER && resultCode == Activity.RESULT_OK && data != null;
    }

    /** The single picked image, or the first of several; null when the result holds none. */
    public static Image getFirstImageOrNull(Intent data) {
        Uri uri = data.getData();
        if (uri == null && data.getClipData() != null && data.getClipData().getItemCount() > 0) {
            uri = data.getClipData().getItemAt(0).getUri();
        }
        return uri == null ? null : new Image(uri);
    }
}
