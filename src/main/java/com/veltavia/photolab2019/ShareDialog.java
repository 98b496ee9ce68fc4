/*
 * Previews one saved image file and shares it. onCreate builds the window, binds the views and
 * loads the file with Glide. Each share icon calls shareTo with a fixed package name, or with null
 * for the system chooser. shareTo turns the path into a content URI through the app's
 * FileProvider, so the receiving app is granted read access to that URI rather than given a raw
 * file path.
 */
package com.veltavia.photolab2019;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Shows a saved picture and sends it to Facebook, Instagram, WhatsApp or any app the user chooses.
 */
public class ShareDialog extends Dialog {

    private final String imagePath;

    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.imgFaceboook)
    ImageView imgFaceboook;
    @BindView(R.id.imgInstagram)
    ImageView imgInstagram;
    @BindView(R.id.imgWhatsapp)
    ImageView imgWhatsapp;
    @BindView(R.id.imgMore)
    ImageView imgMore;
    @BindView(R.id.imgClose)
    ImageView imgClose;

    public ShareDialog(Context context, String imagePath) {
        super(context);
        this.imagePath = imagePath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the platform refuses window features once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_share_dialog);
        // Set after the content, so the dialog spans the screen width but is only as tall as its
        // layout.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Binds after setContentView, when the annotated views exist.
        ButterKnife.bind(this);

        Glide.with(getContext())
                .load(new File(imagePath))
                .into(imageView);

        imgFaceboook.setOnClickListener(view -> shareTo("com.facebook.katana"));
        imgInstagram.setOnClickListener(view -> shareTo("com.instagram.android"));
        imgWhatsapp.setOnClickListener(view -> shareTo("com.whatsapp"));
        imgMore.setOnClickListener(view -> shareTo(null));
        imgClose.setOnClickListener(view -> dismiss());
    }

    /**
     * Sends the picture to the given app, or through a chooser when packageName is null. An app
     * that is not installed gives a message instead.
     */
    private void shareTo(String packageName) {
        Context context = getContext();
        // The authority must match a provider declared in the manifest. The tests' Launcher
        // creates those providers so that this call resolves.
        Uri imageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                new File(imagePath));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        // Without this grant the target app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        if (packageName == null) {
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.txt_share)));
            return;
        }
        try {
            // Throws NameNotFoundException when the package is absent; that is how an uninstalled
            // app is detected.
            context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(context, R.string.txt_appNotInstalled, Toast.LENGTH_SHORT).show();
            return;
        }
        intent.setPackage(packageName);
        context.startActivity(intent);
    }
}
