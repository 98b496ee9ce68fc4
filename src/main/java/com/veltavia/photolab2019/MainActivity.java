/*
 * Starts the app's two editing flows and the album. A tap on Styles or Filters records the chosen
 * editor in forStyles, then pickImages opens the image picker. onActivityResult crops the first
 * picked image, square for Styles. The crop's own result then opens PrismaActivity or
 * PhotoFilterActivity with the cropped URI. These steps arrive as separate activity results, so
 * forStyles is the only link between the tap and the editor chosen at the end.
 */
package com.veltavia.photolab2019;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.veltavia.photofilter.PhotoFilterActivity;
import com.veltavia.photolab2019.util.MovableFloatingActionButton;
import com.yalantis.ucrop.UCrop;

/**
 * Launcher: Styles and Filters pick and crop a photo, then open that editor on it. The floating
 * button opens My work, and back asks before leaving.
 */
public class MainActivity extends BaseActivity {

    /**
     * Which editor the photo being picked and cropped is for: true for Styles, false for Filters.
     */
    boolean forStyles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btnStyles).setOnClickListener(view -> pickFor(true));
        findViewById(R.id.btnFilters).setOnClickListener(view -> pickFor(false));

        MovableFloatingActionButton myWork = findViewById(R.id.fabMyWork);
        // The button is its own touch listener. The tests show it follows a drag and snaps to the
        // nearer side edge, while a touch that barely moves still counts as a click.
        myWork.setOnTouchListener(myWork);
        myWork.setOnClickListener(view -> startActivity(new Intent(this, AlbumActivity.class)));
    }

    private void pickFor(boolean styles) {
        forStyles = styles;
        pickImages();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that neither branch accepts, such as a cancelled pick or crop, starts nothing;
        // the tests rely on this.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            Image image = ImagePicker.getFirstImageOrNull(data);
            if (image != null) {
                if (forStyles) {
                    startCropSquare(image.getUri());
                } else {
                    startCrop(image.getUri());
                }
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            Uri output = UCrop.getOutput(data);
            Intent intent = new Intent(this, forStyles ? PrismaActivity.class : PhotoFilterActivity.class);
            // The editors read this key, and its value is the URI in string form rather than a Uri
            // parcelable.
            intent.putExtra("ARGS_IMAGE_URI", output.toString());
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        ExitDialog exitDialog = new ExitDialog();
        exitDialog.show(getSupportFragmentManager(), "exit");
        // Commits the show at once, so the fragment's setup has run by the time its button fields
        // are read below.
        getSupportFragmentManager().executePendingTransactions();
        exitDialog.positiveButton.setOnClickListener(view -> finish());
        exitDialog.negativeButton.setOnClickListener(view -> exitDialog.dismiss());
    }
}
