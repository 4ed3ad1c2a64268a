/*
 * Binds fourteen child views of a ChatBottomView into its fields and clears them all again on
 * unbind. They include two LinearLayouts, an EditText, a Button, a RecyclerView and several
 * ImageViews and TextViews. No click listeners are attached, so unbind needs no stored views
 * besides the target.
 */
package com.example.zenrimex.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.zenrimex.R;

public class ChatBottomView_ViewBinding implements Unbinder {
  private ChatBottomView target;

  public ChatBottomView_ViewBinding(ChatBottomView target) {
    // The view is its own search root, so the lookups only find descendants of this ChatBottomView
    // and must run after its layout has been inflated into it.
    this(target, target);
  }

  /**
   * Each lookup throws if its id is absent or its view has a different type; btn_input_sound is
   * bound as a TextView and send as a Button, so the layout must declare compatible classes.
   */
  public ChatBottomView_ViewBinding(ChatBottomView target, View source) {
    this.target = target;

    target.chat_input_lin = Utils.findRequiredViewAsType(source, R.id.chat_input_lin, "field 'chat_input_lin'", LinearLayout.class);
    target.chat_audio_lin = Utils.findRequiredViewAsType(source, R.id.chat_audio_lin, "field 'chat_audio_lin'", LinearLayout.class);
    target.chat_input_et = Utils.findRequiredViewAsType(source, R.id.et_input_txt, "field 'chat_input_et'", EditText.class);
    target.add_more_iv = Utils.findRequiredViewAsType(source, R.id.add_more_iv, "field 'add_more_iv'", ImageView.class);
    target.add_more_iv2 = Utils.findRequiredViewAsType(source, R.id.add_more_iv2, "field 'add_more_iv2'", ImageView.class);
    target.send = Utils.findRequiredViewAsType(source, R.id.btn_send_txt, "field 'send'", Button.class);
    target.btn_input_sound = Utils.findRequiredViewAsType(source, R.id.btn_input_sound, "field 'btn_input_sound'", TextView.class);
    target.chat_sound_iv = Utils.findRequiredViewAsType(source, R.id.chat_sound_iv, "field 'chat_sound_iv'", ImageView.class);
    target.chat_text_iv = Utils.findRequiredViewAsType(source, R.id.chat_text_iv, "field 'chat_text_iv'", ImageView.class);
    target.all_rel = Utils.findRequiredViewAsType(source, R.id.id_chat_all, "field 'all_rel'", RelativeLayout.class);
    target.onlyRecord_tv = Utils.findRequiredViewAsType(source, R.id.chat_only_record, "field 'onlyRecord_tv'", TextView.class);
    // recyclerview uses the androidx RecyclerView class, so a RecyclerView of another package
    // under this id would fail the type check.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.add_more_map = Utils.findRequiredViewAsType(source, R.id.add_more_map, "field 'add_more_map'", ImageView.class);
    target.add_more_map2 = Utils.findRequiredViewAsType(source, R.id.add_more_map2, "field 'add_more_map2'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChatBottomView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chat_input_lin = null;
    target.chat_audio_lin = null;
    target.chat_input_et = null;
    target.add_more_iv = null;
    target.add_more_iv2 = null;
    target.send = null;
    target.btn_input_sound = null;
    target.chat_sound_iv = null;
    target.chat_text_iv = null;
    target.all_rel = null;
    target.onlyRecord_tv = null;
    target.recyclerview = null;
    target.add_more_map = null;
    target.add_more_map2 = null;
  }
}
