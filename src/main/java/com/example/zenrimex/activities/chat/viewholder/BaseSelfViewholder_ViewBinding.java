/*
 * Adds the resend icon and send progress bar to the common avatar, name and time binding, for
 * holders of messages sent by this user. The constructor lets super bind the base fields first,
 * and unbind reverses that order.
 */
package com.example.zenrimex.activities.chat.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.example.zenrimex.R;

public class BaseSelfViewholder_ViewBinding extends BaseViewholder_ViewBinding {
  private BaseSelfViewholder target;

  public BaseSelfViewholder_ViewBinding(BaseSelfViewholder target, View source) {
    super(target, source);

    this.target = target;

    // Both views are looked up in the same source view that super already searched.
    target.reSend = Utils.findRequiredViewAsType(source, R.id.id_sendFail, "field 'reSend'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.id_send_progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    BaseSelfViewholder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Own fields are cleared first, then super.unbind clears the base fields through its own
    // separate target reference.
    target.reSend = null;
    target.progressBar = null;

    super.unbind();
  }
}
