/*
 * Click callback that reports the view, its position and whether a camera entry is shown.
 */
package com.example.zenrimex.picker.event;

import android.view.View;

public interface OnPhotoClickListener {

    void onClick(View v, int position, boolean showCamera);
}
