/*
 * Binds views from a BaseVideoActivity layout to the activity's fields and routes clicks on seven
 * of them to its handler methods, following ButterKnife's Unbinder contract. The constructor looks
 * up each view by id under one root view, casts it, and assigns it to the activity. For clickable
 * views it also keeps the view in a private field and attaches a DebouncingOnClickListener. unbind
 * reverses both steps: it nulls every bound field on the activity, then detaches and forgets the
 * seven listeners, and it works only once per binding.
 */
package com.example.video.video_call_vendor;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.video.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class BaseVideoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind runs; null here marks the binding as already cleared.
   */
  private BaseVideoActivity target;

  /**
   * Each clickable view is kept here because unbind nulls the activity's own fields first, so
   * these are the only remaining handles for removing listeners.
   */
  private View pickUpView;

  private View handUpView;

  private View appHandUpView;

  private View switchCameraView;

  private View muteAudioView;

  private View handDownView;

  private View largeWindowView;

  /**
   * Searches from the window's decor view, so the activity's content must already be set;
   * otherwise findRequiredView throws on the first id.
   */
  public BaseVideoActivity_ViewBinding(BaseVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id or a view of the wrong class throws, and fields
   * assigned before that point stay set. The quoted description strings only feed those exception
   * messages.
   */
  public BaseVideoActivity_ViewBinding(final BaseVideoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_zenrimex_call_in_pickup, "field 'ivCallInPickUp' and method 'onCallInPickUp'");
    target.ivCallInPickUp = Utils.castView(view, R.id.iv_zenrimex_call_in_pickup, "field 'ivCallInPickUp'", ImageView.class);
    pickUpView = view;
    // The debouncing listener drops a rapid repeat tap before it reaches the handler, so one tap
    // makes one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallInPickUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zenrimex_callin_handup, "field 'ivCallInHandUp' and method 'onCallInHandUp'");
    target.ivCallInHandUp = Utils.castView(view, R.id.iv_zenrimex_callin_handup, "field 'ivCallInHandUp'", ImageView.class);
    handUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallInHandUp();
      }
    });
    target.rivHeader = Utils.findRequiredViewAsType(source, R.id.riv_st_call_header, "field 'rivHeader'", RoundedImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.riv_st_call_name, "field 'tvName'", TextView.class);
    // This view is stored as ivCallOutHandUp but dispatches to onAppHandUp, not a call-out
    // handler, so renaming either side means editing both strings and the call.
    view = Utils.findRequiredView(source, R.id.iv_anyrtv_call_out_handup, "field 'ivCallOutHandUp' and method 'onAppHandUp'");
    target.ivCallOutHandUp = Utils.castView(view, R.id.iv_anyrtv_call_out_handup, "field 'ivCallOutHandUp'", ImageView.class);
    appHandUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAppHandUp();
      }
    });
    target.tvCalloutTimer = Utils.findRequiredViewAsType(source, R.id.tv_callout_timer, "field 'tvCalloutTimer'", TextView.class);
    target.callConnectingLayout = Utils.findRequiredViewAsType(source, R.id.activity_video_zenrimex_view, "field 'callConnectingLayout'", RelativeLayout.class);
    target.llControlOption = Utils.findRequiredViewAsType(source, R.id.ll_zenrimex_control, "field 'llControlOption'", LinearLayout.class);
    target.timeChronometer = Utils.findRequiredViewAsType(source, R.id.chronometer_zenrimex_time, "field 'timeChronometer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_zenrimex_switch_camera, "field 'ivSwitvhCamera' and method 'onSwitchCameraClicked'");
    target.ivSwitvhCamera = Utils.castView(view, R.id.iv_zenrimex_switch_camera, "field 'ivSwitvhCamera'", ImageView.class);
    switchCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the pick-up and hang-up handlers, the in-call handlers receive the clicked view
        // as an argument.
        target.onSwitchCameraClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zenrimex_mute, "field 'ivMuteAudio' and method 'onLocalAudioMuteClicked'");
    target.ivMuteAudio = Utils.castView(view, R.id.iv_zenrimex_mute, "field 'ivMuteAudio'", ImageView.class);
    muteAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocalAudioMuteClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zenrimex_hand_down, "field 'ivHandDown' and method 'onCallingHandDownClicked'");
    target.ivHandDown = Utils.castView(view, R.id.iv_zenrimex_hand_down, "field 'ivHandDown'", ImageView.class);
    handDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallingHandDownClicked(p0);
      }
    });
    // The large video container is itself clickable, so a tap anywhere inside it reaches
    // showControl unless a child view consumes the tap.
    view = Utils.findRequiredView(source, R.id.fl_jphoon_large_video_view_container, "field 'largeWindow' and method 'showControl'");
    target.largeWindow = Utils.castView(view, R.id.fl_jphoon_large_video_view_container, "field 'largeWindow'", RelativeLayout.class);
    largeWindowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showControl();
      }
    });
    // Views from here on are bound without listeners, so unbind only nulls their fields.
    target.smallWindow = Utils.findRequiredViewAsType(source, R.id.small_jphoon_video_view_container, "field 'smallWindow'", RelativeLayout.class);
    target.mTvNetStatus = Utils.findRequiredViewAsType(source, R.id.tv_net_status, "field 'mTvNetStatus'", TextView.class);
    target.llCallOutControl = Utils.findRequiredViewAsType(source, R.id.ll_call_out_control, "field 'llCallOutControl'", LinearLayout.class);
    target.llCallInControl = Utils.findRequiredViewAsType(source, R.id.ll_callin_control, "field 'llCallInControl'", LinearLayout.class);
    target.llCallingControl = Utils.findRequiredViewAsType(source, R.id.ll_calling_control, "field 'llCallingControl'", LinearLayout.class);
    target.llDeviceMsg = Utils.findRequiredViewAsType(source, R.id.ll_device_msg, "field 'llDeviceMsg'", LinearLayout.class);
    target.layoutZenrimexSwitch = Utils.findRequiredViewAsType(source, R.id.layout_zenrimex_switch, "field 'layoutZenrimexSwitch'", LinearLayout.class);
    target.layoutZenrimexMute = Utils.findRequiredViewAsType(source, R.id.layout_zenrimex_mute, "field 'layoutZenrimexMute'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BaseVideoActivity target = this.target;
    // A second unbind call fails here rather than dereferencing null views later on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before any other step means a failure partway through still leaves
    // the binding marked as cleared.
    this.target = null;

    target.ivCallInPickUp = null;
    target.ivCallInHandUp = null;
    target.rivHeader = null;
    target.tvName = null;
    target.ivCallOutHandUp = null;
    target.tvCalloutTimer = null;
    target.callConnectingLayout = null;
    target.llControlOption = null;
    target.timeChronometer = null;
    target.ivSwitvhCamera = null;
    target.ivMuteAudio = null;
    target.ivHandDown = null;
    target.largeWindow = null;
    target.smallWindow = null;
    target.mTvNetStatus = null;
    target.llCallOutControl = null;
    target.llCallInControl = null;
    target.llCallingControl = null;
    target.llDeviceMsg = null;
    target.layoutZenrimexSwitch = null;
    target.layoutZenrimexMute = null;

    // Each anonymous listener captures the final target, so removing listeners stops the views
    // from keeping the activity reachable after unbind.
    pickUpView.setOnClickListener(null);
    pickUpView = null;
    handUpView.setOnClickListener(null);
    handUpView = null;
    appHandUpView.setOnClickListener(null);
    appHandUpView = null;
    switchCameraView.setOnClickListener(null);
    switchCameraView = null;
    muteAudioView.setOnClickListener(null);
    muteAudioView = null;
    handDownView.setOnClickListener(null);
    handDownView = null;
    largeWindowView.setOnClickListener(null);
    largeWindowView = null;
  }
}
