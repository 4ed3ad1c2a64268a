/*
 * A fluent builder collects picker options as extras on a template Intent, then copies them into
 * the Intent that starts PhotoPickerActivity for a result under REQUEST_CODE. The caller's
 * onActivityResult then reads the chosen paths from KEY_SELECTED_PHOTOS.
 */
package com.example.zenrimex.picker;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the picture picker for a result (REQUEST_CODE); the result carries the chosen file paths
 * under KEY_SELECTED_PHOTOS.
 */
public class PhotoPicker {
    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    /**
     * Package-private keys shared with PhotoPickerActivity. Of the three, that activity reads only
     * MAX_COUNT.
     */
    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    static final String EXTRA_PREVIEW_ENABLED = "PREVIEW_ENABLED";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private final Intent options = new Intent();

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            options.putExtra(EXTRA_MAX_COUNT, photoCount);
            return this;
        }

        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            options.putExtra(EXTRA_SHOW_CAMERA, showCamera);
            return this;
        }

        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            options.putExtra(EXTRA_PREVIEW_ENABLED, previewEnabled);
            return this;
        }

        public void start(Activity activity) {
            // Works on a copy of the options, so start can be called again on the same builder and
            // each call sends a fresh Intent.
            Intent intent = new Intent(options);
            intent.setClass(activity, PhotoPickerActivity.class);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
