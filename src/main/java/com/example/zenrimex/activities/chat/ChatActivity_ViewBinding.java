/*
 * Binds the chat screen's views into fields of a ChatActivity and clears them again through
 * ButterKnife's Unbinder contract. The constructor looks up eight views by resource id under a
 * source view and stores each one in the activity. unbind nulls those fields and the held
 * activity, so calling it a second time fails at once.
 */
package com.example.zenrimex.activities.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.zenrimex.R;
import com.example.zenrimex.view.ChatBottomView;
import com.example.zenrimex.view.MarqueeView;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  /**
   * Searches from the window's decor view, so the activity's layout must already be set or every
   * required lookup below throws.
   */
  public ChatActivity_ViewBinding(ChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is of another type, and the quoted text
    // names the field in that error.
    target.chatBottomView = Utils.findRequiredViewAsType(source, R.id.chatBottonView, "field 'chatBottomView'", ChatBottomView.class);
    target.chat_swipe = Utils.findRequiredViewAsType(source, R.id.chat_swipe, "field 'chat_swipe'", SwipeRefreshLayout.class);
    target.chat_recy = Utils.findRequiredViewAsType(source, R.id.chat_recy, "field 'chat_recy'", RecyclerView.class);
    target.viewTalk = Utils.findRequiredViewAsType(source, R.id.view_talk, "field 'viewTalk'", LinearLayout.class);
    target.micImage = Utils.findRequiredViewAsType(source, R.id.mic_image, "field 'micImage'", ImageView.class);
    target.micImage2 = Utils.findRequiredViewAsType(source, R.id.mic_image2, "field 'micImage2'", ImageView.class);
    target.recordingHint = Utils.findRequiredViewAsType(source, R.id.recording_hint, "field 'recordingHint'", TextView.class);
    target.marqueeView = Utils.findRequiredViewAsType(source, R.id.marquee_chat, "field 'marqueeView'", MarqueeView.class);
  }

  @Override
  public void unbind() {
    ChatActivity target = this.target;
    // A null target means unbind already ran; clearing the target before the fields makes any
    // repeat call stop here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatBottomView = null;
    target.chat_swipe = null;
    target.chat_recy = null;
    target.viewTalk = null;
    target.micImage = null;
    target.micImage2 = null;
    target.recordingHint = null;
    target.marqueeView = null;
  }
}
