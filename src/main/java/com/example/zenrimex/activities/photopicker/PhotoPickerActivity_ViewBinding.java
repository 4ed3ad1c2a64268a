/*
 * Binds PhotoPickerActivity's photo_picker_iv as a TouchImageView in pick_img and routes its
 * clicks to img_click; unbind drops both the field and the listener.
 */
package com.example.zenrimex.activities.photopicker;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.zenrimex.R;
import com.example.zenrimex.view.TouchImageView;

public class PhotoPickerActivity_ViewBinding implements Unbinder {
  private PhotoPickerActivity target;

  /**
   * Kept only so unbind can detach the click listener, which holds the activity through its
   * captured target.
   */
  private View pickImgClickView;

  public PhotoPickerActivity_ViewBinding(PhotoPickerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PhotoPickerActivity_ViewBinding(final PhotoPickerActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.photo_picker_iv, "field 'pick_img' and method 'img_click'");
    target.pick_img = Utils.castView(view, R.id.photo_picker_iv, "field 'pick_img'", TouchImageView.class);
    pickImgClickView = view;
    // The debouncing listener ignores clicks that follow too closely on an earlier one, so a quick
    // double tap calls img_click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.img_click();
      }
    });
  }

  @Override
  public void unbind() {
    PhotoPickerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pick_img = null;

    // Removing the listener breaks the view-to-activity reference that the anonymous class keeps.
    pickImgClickView.setOnClickListener(null);
    pickImgClickView = null;
  }
}
