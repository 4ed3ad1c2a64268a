/*
 * Looks up detail_tv as a TextView and stores it in DetailTextActivity.detail, then clears that
 * field on unbind. The one-argument constructor searches the activity window's decor view, and the
 * two-argument one searches any given root.
 */
package com.example.zenrimex.activities.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.zenrimex.R;

public class DetailTextActivity_ViewBinding implements Unbinder {
  private DetailTextActivity target;

  public DetailTextActivity_ViewBinding(DetailTextActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DetailTextActivity_ViewBinding(DetailTextActivity target, View source) {
    this.target = target;

    target.detail = Utils.findRequiredViewAsType(source, R.id.detail_tv, "field 'detail'", TextView.class);
  }

  @Override
  public void unbind() {
    DetailTextActivity target = this.target;
    // A second unbind call fails here because the first call cleared the reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detail = null;
  }
}
