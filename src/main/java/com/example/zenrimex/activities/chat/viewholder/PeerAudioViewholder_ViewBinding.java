/*
 * Binds a voice message row from the other party: a text view, the voice icon, its layout
 * container and an unplayed marker, on top of the base avatar, name and time. super runs first and
 * is undone last.
 */
package com.example.zenrimex.activities.chat.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.example.zenrimex.R;

public class PeerAudioViewholder_ViewBinding extends BaseViewholder_ViewBinding {
  private PeerAudioViewholder target;

  public PeerAudioViewholder_ViewBinding(PeerAudioViewholder target, View source) {
    super(target, source);

    this.target = target;

    target.text_content = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'text_content'", TextView.class);
    // The voice icon comes from the ic_voice id and the container from voice_lin.
    target.Anim_voice = Utils.findRequiredViewAsType(source, R.id.ic_voice, "field 'Anim_voice'", ImageView.class);
    target.lin = Utils.findRequiredViewAsType(source, R.id.voice_lin, "field 'lin'", LinearLayout.class);
    // Only this peer audio binding, among the bindings here, looks up the iv_chat_unplayed marker.
    target.ivUnplayed = Utils.findRequiredViewAsType(source, R.id.iv_chat_unplayed, "field 'ivUnplayed'", ImageView.class);
  }

  @Override
  public void unbind() {
    PeerAudioViewholder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_content = null;
    target.Anim_voice = null;
    target.lin = null;
    target.ivUnplayed = null;

    // Runs after the own fields are nulled, so a failure in the base check still leaves this level
    // cleared.
    super.unbind();
  }
}
