/*
 * Binds a text row from the other party: the message text, a tvSend text view and a line view,
 * plus the base avatar, name and time. The base is bound first and cleared last.
 */
package com.example.zenrimex.activities.chat.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.example.zenrimex.R;

public class PeerTextViewholder_ViewBinding extends BaseViewholder_ViewBinding {
  private PeerTextViewholder target;

  public PeerTextViewholder_ViewBinding(PeerTextViewholder target, View source) {
    super(target, source);

    this.target = target;

    target.text_content = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'text_content'", TextView.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tvSend, "field 'tvSend'", TextView.class);
    // The line is fetched as a plain View with no type cast, so any view type under that id is
    // accepted.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  public void unbind() {
    PeerTextViewholder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_content = null;
    target.tvSend = null;
    // All three own fields are nulled before the base fields are cleared.
    target.line = null;

    super.unbind();
  }
}
