/*
 * Displays the image file whose absolute path arrives in the ARG_IMAGE_PATH extra, as the album
 * sends it when a picture is tapped. The share icon hands the same path to showShareDialog.
 */
package com.veltavia.photolab2019;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Shows one saved picture, named by the ARG_IMAGE_PATH extra, with a control that shares it.
 */
public class ShareImageActivity extends BaseActivity {

    @BindView(R.id.imageView)
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);
        ButterKnife.bind(this);

        // The extra is required, because new File throws on a null path.
        String imagePath = getIntent().getStringExtra("ARG_IMAGE_PATH");
        Glide.with(this)
                .load(new File(imagePath))
                .into(imageView);

        findViewById(R.id.imgShare).setOnClickListener(view -> showShareDialog(imagePath));
    }
}
