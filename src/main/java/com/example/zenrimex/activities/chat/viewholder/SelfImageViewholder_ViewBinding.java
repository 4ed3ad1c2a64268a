/*
 * Binds the picture view of an image row sent by this user on top of the base fields and the
 * resend icon and progress bar. Both parent bindings run first and are cleared last.
 */
package com.example.zenrimex.activities.chat.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.example.zenrimex.R;

public class SelfImageViewholder_ViewBinding extends BaseSelfViewholder_ViewBinding {
  private SelfImageViewholder target;

  public SelfImageViewholder_ViewBinding(SelfImageViewholder target, View source) {
    super(target, source);

    this.target = target;

    // Construction throws if no ImageView has the image_content id in the row layout.
    target.image_content = Utils.findRequiredViewAsType(source, R.id.image_content, "field 'image_content'", ImageView.class);
  }

  @Override
  public void unbind() {
    SelfImageViewholder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image_content = null;

    super.unbind();
  }
}
