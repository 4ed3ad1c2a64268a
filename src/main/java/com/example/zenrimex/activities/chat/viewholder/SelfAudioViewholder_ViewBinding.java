/*
 * Binds a voice message row sent by this user. Because it extends the self base binding, its chain
 * binds the avatar, name and time, then the resend icon and progress bar, then the text, voice
 * icon and container here.
 */
package com.example.zenrimex.activities.chat.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.example.zenrimex.R;

public class SelfAudioViewholder_ViewBinding extends BaseSelfViewholder_ViewBinding {
  private SelfAudioViewholder target;

  public SelfAudioViewholder_ViewBinding(SelfAudioViewholder target, View source) {
    super(target, source);

    this.target = target;

    // Uses the same text_content, ic_voice and voice_lin ids as the peer audio row but no unplayed
    // marker.
    target.text_content = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'text_content'", TextView.class);
    target.Anim_voice = Utils.findRequiredViewAsType(source, R.id.ic_voice, "field 'Anim_voice'", ImageView.class);
    target.lin = Utils.findRequiredViewAsType(source, R.id.voice_lin, "field 'lin'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SelfAudioViewholder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_content = null;
    target.Anim_voice = null;
    target.lin = null;

    // Continues through the self base unbind, which in turn calls the common base unbind.
    super.unbind();
  }
}
