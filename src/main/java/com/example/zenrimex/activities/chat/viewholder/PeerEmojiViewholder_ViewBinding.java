/*
 * Binds the single image view of an emoji row from the other party on top of the base avatar, name
 * and time fields. The base is bound first and cleared last.
 */
package com.example.zenrimex.activities.chat.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.example.zenrimex.R;

public class PeerEmojiViewholder_ViewBinding extends BaseViewholder_ViewBinding {
  private PeerEmojiViewholder target;

  public PeerEmojiViewholder_ViewBinding(PeerEmojiViewholder target, View source) {
    super(target, source);

    this.target = target;

    // A missing image_content id, or a view there that is not an ImageView, makes construction
    // throw.
    target.image_content = Utils.findRequiredViewAsType(source, R.id.image_content, "field 'image_content'", ImageView.class);
  }

  @Override
  public void unbind() {
    PeerEmojiViewholder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image_content = null;

    super.unbind();
  }
}
