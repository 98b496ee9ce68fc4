/*
 * Stand-in for the esafirm image picker's picked image (see ImagePicker): where it can be read.
 */
package com.esafirm.imagepicker.model;

import android.net.Uri;

public class Image {

    private final Uri uri;

    public Image(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
