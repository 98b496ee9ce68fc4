/*
 * Stand-in for the esafirm image picker's return modes (see ImagePicker in this folder).
 */
package com.esafirm.imagepicker.features;

public enum ReturnMode {
    NONE, ALL, CAMERA_ONLY, GALLERY_ONLY
}
