/*
 * Binds the emoji image of a row sent by this user on top of the base fields and the resend icon
 * and progress bar. Construction and unbinding run through both parent bindings.
 */
package com.example.zenrimex.activities.chat.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.example.zenrimex.R;

public class SelfEmojiViewholder_ViewBinding extends BaseSelfViewholder_ViewBinding {
  private SelfEmojiViewholder target;

  public SelfEmojiViewholder_ViewBinding(SelfEmojiViewholder target, View source) {
    super(target, source);

    this.target = target;

    // Looked up after both parent constructors have finished.
    target.image_content = Utils.findRequiredViewAsType(source, R.id.image_content, "field 'image_content'", ImageView.class);
  }

  @Override
  public void unbind() {
    SelfEmojiViewholder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image_content = null;

    super.unbind();
  }
}
