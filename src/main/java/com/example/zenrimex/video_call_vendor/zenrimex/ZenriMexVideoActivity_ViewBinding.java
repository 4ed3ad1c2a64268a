/*
 * Wires the video call screen's views into ZenriMexVideoActivity fields and connects eight
 * clickable views to its handler methods. Each clickable view is looked up once and cast into its
 * field where there is one. It is also remembered in a matching ClickView field and given a
 * debouncing listener. unbind clears every field and then detaches each listener, and it may run
 * only once per binding.
 */
package com.example.zenrimex.video_call_vendor.zenrimex;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.zenrimex.R;
import com.example.zenrimex.view.MyDragFrameLayout;
import com.makeramen.roundedimageview.RoundedImageView;

public class ZenriMexVideoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the binding as released.
   */
  private ZenriMexVideoActivity target;

  /**
   * Each of these eight fields holds a clicked view only so unbind can remove its listener; for
   * the test button there is no matching field on the activity at all.
   */
  private View callInPickUpClickView;

  private View callInHandUpClickView;

  private View callOutHandUpClickView;

  private View switchCameraClickView;

  private View muteAudioClickView;

  private View handDownClickView;

  private View largeWindowClickView;

  private View testClickView;

  /**
   * Uses the window decor view as the search root, so the content view must already be set or the
   * required lookups below throw.
   */
  public ZenriMexVideoActivity_ViewBinding(ZenriMexVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because each anonymous listener below captures it. Each lookup throws if a
   * required id is missing or has an unexpected type, and names the field in the message.
   */
  public ZenriMexVideoActivity_ViewBinding(final ZenriMexVideoActivity target, View source) {
    this.target = target;

    View view;
    target.tvCallInTitle = Utils.findRequiredViewAsType(source, R.id.tv_anytc_call_in, "field 'tvCallInTitle'", TextView.class);
    target.rivCallInHeader = Utils.findRequiredViewAsType(source, R.id.riv_zenrimex_call_in, "field 'rivCallInHeader'", RoundedImageView.class);
    // findRequiredView followed by castView is used instead of findRequiredViewAsType when the
    // same view also needs a click listener, so the uncast view can be kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_zenrimex_call_in_pickup, "field 'ivCallInPickUp' and method 'onCallInPickUp'");
    target.ivCallInPickUp = Utils.castView(view, R.id.iv_zenrimex_call_in_pickup, "field 'ivCallInPickUp'", ImageView.class);
    callInPickUpClickView = view;
    // Debouncing drops clicks that follow too closely on an earlier one, so a double tap does not
    // call onCallInPickUp twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallInPickUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zenrimex_callin_handup, "field 'ivCallInHandUp' and method 'onCallInHandUp'");
    target.ivCallInHandUp = Utils.castView(view, R.id.iv_zenrimex_callin_handup, "field 'ivCallInHandUp'", ImageView.class);
    callInHandUpClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallInHandUp();
      }
    });
    target.callInLayout = Utils.findRequiredViewAsType(source, R.id.rl_zenrimex_callin, "field 'callInLayout'", RelativeLayout.class);
    target.rivCallOutHeader = Utils.findRequiredViewAsType(source, R.id.riv_zenrimex_call_out, "field 'rivCallOutHeader'", RoundedImageView.class);
    target.tvCallOutTitle = Utils.findRequiredViewAsType(source, R.id.tv_zenrimex_call_out, "field 'tvCallOutTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_anyrtv_call_out_handup, "field 'ivCallOutHandUp' and method 'onAppHandUp'");
    target.ivCallOutHandUp = Utils.castView(view, R.id.iv_anyrtv_call_out_handup, "field 'ivCallOutHandUp'", ImageView.class);
    callOutHandUpClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAppHandUp();
      }
    });
    target.callOutLayout = Utils.findRequiredViewAsType(source, R.id.rl_zenrimex_callout, "field 'callOutLayout'", RelativeLayout.class);
    target.callConnectingLayout = Utils.findRequiredViewAsType(source, R.id.activity_video_zenrimex_view, "field 'callConnectingLayout'", RelativeLayout.class);
    target.llControlOption = Utils.findRequiredViewAsType(source, R.id.ll_zenrimex_control, "field 'llControlOption'", LinearLayout.class);
    target.timeChronometer = Utils.findRequiredViewAsType(source, R.id.chronometer_zenrimex_time, "field 'timeChronometer'", TextView.class);
    target.rlVideos = Utils.findRequiredViewAsType(source, R.id.rl_zenrimex_videos, "field 'rlVideos'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_zenrimex_switch_camera, "field 'ivSwitvhCamera' and method 'onSwitchCameraClicked'");
    target.ivSwitvhCamera = Utils.castView(view, R.id.iv_zenrimex_switch_camera, "field 'ivSwitvhCamera'", ImageView.class);
    switchCameraClickView = view;
    // The switch camera, mute and hand down handlers receive the clicked view p0; the other
    // handlers here take no argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchCameraClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zenrimex_mute, "field 'ivMuteAudio' and method 'onLocalAudioMuteClicked'");
    target.ivMuteAudio = Utils.castView(view, R.id.iv_zenrimex_mute, "field 'ivMuteAudio'", ImageView.class);
    muteAudioClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocalAudioMuteClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zenrimex_hand_down, "field 'ivHandDown' and method 'onCallingHandDownClicked'");
    target.ivHandDown = Utils.castView(view, R.id.iv_zenrimex_hand_down, "field 'ivHandDown'", ImageView.class);
    handDownClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallingHandDownClicked(p0);
      }
    });
    // The large video container is both a bound FrameLayout and the click target for showControl.
    view = Utils.findRequiredView(source, R.id.fl_jphoon_large_video_view_container, "field 'largeWindow' and method 'showControl'");
    target.largeWindow = Utils.castView(view, R.id.fl_jphoon_large_video_view_container, "field 'largeWindow'", FrameLayout.class);
    largeWindowClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showControl();
      }
    });
    // smallWindow must be the custom MyDragFrameLayout type; a view of any other type under this
    // id makes binding throw.
    target.smallWindow = Utils.findRequiredViewAsType(source, R.id.small_jphoon_video_view_container, "field 'smallWindow'", MyDragFrameLayout.class);
    target.mTextStatistics = Utils.findRequiredViewAsType(source, R.id.textStatistics, "field 'mTextStatistics'", TextView.class);
    target.mTvNetStatus = Utils.findRequiredViewAsType(source, R.id.tv_net_status, "field 'mTvNetStatus'", TextView.class);
    // btn_test has only a click handler and no field, so it is found with findRequiredView and
    // never cast.
    view = Utils.findRequiredView(source, R.id.btn_test, "method 'test'");
    testClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.test();
      }
    });
  }

  /**
   * Nulls the view fields before detaching listeners; both lists must be updated together when a
   * binding is added or removed.
   */
  @Override
  public void unbind() {
    ZenriMexVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this first makes any later call throw at the check above.
    this.target = null;

    target.tvCallInTitle = null;
    target.rivCallInHeader = null;
    target.ivCallInPickUp = null;
    target.ivCallInHandUp = null;
    target.callInLayout = null;
    target.rivCallOutHeader = null;
    target.tvCallOutTitle = null;
    target.ivCallOutHandUp = null;
    target.callOutLayout = null;
    target.callConnectingLayout = null;
    target.llControlOption = null;
    target.timeChronometer = null;
    target.rlVideos = null;
    target.ivSwitvhCamera = null;
    target.ivMuteAudio = null;
    target.ivHandDown = null;
    target.largeWindow = null;
    target.smallWindow = null;
    target.mTextStatistics = null;
    target.mTvNetStatus = null;

    // Detaching each listener drops the reference from the view to the activity held by the
    // anonymous classes; the saved view is then released.
    callInPickUpClickView.setOnClickListener(null);
    callInPickUpClickView = null;
    callInHandUpClickView.setOnClickListener(null);
    callInHandUpClickView = null;
    callOutHandUpClickView.setOnClickListener(null);
    callOutHandUpClickView = null;
    switchCameraClickView.setOnClickListener(null);
    switchCameraClickView = null;
    muteAudioClickView.setOnClickListener(null);
    muteAudioClickView = null;
    handDownClickView.setOnClickListener(null);
    handDownClickView = null;
    largeWindowClickView.setOnClickListener(null);
    largeWindowClickView = null;
    testClickView.setOnClickListener(null);
    testClickView = null;
  }
}
