/*
 * Selection contract for Photo items: toggle one, clear all, count the selected items and test
 * whether one is selected.
 */
package com.example.zenrimex.picker.event;

import com.example.zenrimex.picker.entity.Photo;

public interface Selectable {

    void toggleSelection(Photo photo);

    void clearSelection();

    int getSelectedItemCount();

    boolean isSelected(Photo photo);

}
