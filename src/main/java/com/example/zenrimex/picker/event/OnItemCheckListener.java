/*
 * Callback for checking a photo at a position, given the current selected count; it returns a
 * boolean.
 */
package com.example.zenrimex.picker.event;

import com.example.zenrimex.picker.entity.Photo;

public interface OnItemCheckListener {

    boolean onItemCheck(int position, Photo photo, final int selectedItemCount);
}
