/*
 * Base activity that provides shared helpers: messages as a Snackbar or Toast, a blocking spinner
 * dialog, UCrop crop launchers writing to a new temp file in the cache directory, a share dialog,
 * a bitmap copy, a single-image picker gated on network availability, and full-screen mode. Its
 * only state is progressDialog, which showProgress replaces and hideProgress dismisses.
 */
package com.veltavia.photolab2019;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ReturnMode;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class BaseActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * getActiveNetworkInfo returns null when there is no active network, so the null check has to
     * come before isConnectedOrConnecting.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * Uses a Snackbar on the content view when it exists and falls back to a Toast otherwise.
     */
    protected void showMessage(@NonNull String message) {
        View view = findViewById(android.R.id.content);
        if (view != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * With a null suffix File.createTempFile appends ".tmp", so the destination is named from the
     * UUID, ".jpg", generated digits and ".tmp"; UCrop returns its result to this activity, and a
     * failure to create the file only prints the trace.
     */
    public void startCrop(Uri uri) {
        try {
            UCrop.of(uri, Uri.fromFile(File.createTempFile(UUID.randomUUID().toString() + ".jpg",
                    null, getCacheDir()))).start(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    protected void showProgress(@NonNull String message) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Same destination handling as startCrop, with the crop fixed to a 1:1 aspect ratio.
     */
    public void startCropSquare(Uri uri) {
        try {
            UCrop.of(uri, Uri.fromFile(File.createTempFile(UUID.randomUUID().toString() + ".jpg",
                    null, getCacheDir())))
                    .withAspectRatio(1f, 1f).start(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the path at error level, then opens ShareDialog on it.
     */
    protected void showShareDialog(String imagePath) {
        Log.e("Imagepath", imagePath);
        new ShareDialog(this, imagePath).show();
    }

    /**
     * Returns a separate bitmap of the same size and config, with the original drawn into it at
     * the top-left.
     */
    protected Bitmap copyBitmap(Bitmap original) {

        Bitmap.Config type = original.getConfig();
        Bitmap temp = Bitmap.createBitmap(original.getWidth(),
                original.getHeight(), type);

		/* Canvas object to draw new bitmap */
        Canvas newTempCanvas = new Canvas(temp);
        newTempCanvas.drawBitmap(original, 0, 0, null);

        return temp;
    }

    /**
     * Opens the picker for exactly one image, in folder mode, with a camera option and no videos;
     * without a network connection it only shows the not-connected message.
     */
    public void pickImages() {
        if (isNetworkAvailable(this)) {
            ImagePicker.create(BaseActivity.this)
                    .returnMode(ReturnMode.ALL)
                    .folderMode(true)
                    .toolbarFolderTitle("Folder")
                    .toolbarImageTitle("Tap to select")
                    .toolbarArrowColor(Color.BLACK)
                    .includeVideo(false)
                    .single()
                    .limit(1)
                    .showCamera(true)
                    .imageDirectory("Camera")
                    .enableLog(false)
                    .start();
        } else {
            showMessage(getString(R.string.txt_networkNotConnected));
        }
    }

    /**
     * Window features must be requested before setContentView, so this has to be called ahead of
     * it.
     */
    public void enableFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
