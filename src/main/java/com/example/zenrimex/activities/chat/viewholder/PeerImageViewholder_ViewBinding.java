/*
 * Binds the image view of a picture row from the other party on top of the base avatar, name and
 * time fields. The base is bound first and cleared last.
 */
package com.example.zenrimex.activities.chat.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.example.zenrimex.R;

public class PeerImageViewholder_ViewBinding extends BaseViewholder_ViewBinding {
  private PeerImageViewholder target;

  public PeerImageViewholder_ViewBinding(PeerImageViewholder target, View source) {
    super(target, source);

    this.target = target;

    // The lookup uses the same image_content id as the emoji holders, so each layout must give
    // that id to an ImageView.
    target.image_content = Utils.findRequiredViewAsType(source, R.id.image_content, "field 'image_content'", ImageView.class);
  }

  @Override
  public void unbind() {
    PeerImageViewholder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image_content = null;

    super.unbind();
  }
}
