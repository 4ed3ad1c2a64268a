/*
 * Binds the message text of a text row sent by this user on top of the base fields and the resend
 * icon and progress bar. Construction and unbinding pass through both parent bindings.
 */
package com.example.zenrimex.activities.chat.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.example.zenrimex.R;

public class SelfTextViewholder_ViewBinding extends BaseSelfViewholder_ViewBinding {
  private SelfTextViewholder target;

  public SelfTextViewholder_ViewBinding(SelfTextViewholder target, View source) {
    super(target, source);

    this.target = target;

    target.text_content = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'text_content'", TextView.class);
  }

  @Override
  public void unbind() {
    SelfTextViewholder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_content = null;

    // Clears the resend, progress, avatar, name and time fields through the parent chain.
    super.unbind();
  }
}
