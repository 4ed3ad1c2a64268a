/*
 * Fills the avatar, name and time views of a BaseViewholder from an item view and clears them on
 * unbind. The other message holder bindings extend this class, call this constructor before their
 * own lookups and call this unbind after clearing their own fields.
 */
package com.example.zenrimex.activities.chat.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.zenrimex.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class BaseViewholder_ViewBinding implements Unbinder {
  /**
   * Private to this level, so each subclass keeps its own target and its own already-unbound
   * check.
   */
  private BaseViewholder target;

  public BaseViewholder_ViewBinding(BaseViewholder target, View source) {
    this.target = target;

    target.img_avatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'img_avatar'", RoundedImageView.class);
    target.text_name = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'text_name'", TextView.class);
    // The time field is found under the chat_time id, not an id matching its name.
    target.text_time = Utils.findRequiredViewAsType(source, R.id.chat_time, "field 'text_time'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseViewholder target = this.target;
    // A second unbind, reached directly or from a subclass, throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_avatar = null;
    target.text_name = null;
    target.text_time = null;
  }
}
