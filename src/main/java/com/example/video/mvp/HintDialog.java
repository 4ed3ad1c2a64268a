/*
 * Builds a confirm/cancel prompt from the inflated nonet_dialog_layout and lets callers configure
 * it through chained setters before show(). The constructor inflates the layout, looks up the
 * views, wires the click listeners and sizes the window, so every setter may touch its views right
 * away. Most setters both store the value in a field and push it into the view. show() then picks
 * button backgrounds from the showCancel flag and the buttons' current visibility. The back key is
 * swallowed and outside touches are ignored, so the dialog closes only through its buttons or
 * dismiss().
 */
package com.example.video.mvp;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.bumptech.glide.Glide;
import com.example.video.R;
import com.example.video.utils.ScreenUtil;

public class HintDialog extends AppCompatDialog {
    private Context context;
    private TextView msgTintTv, tv_dialog_ok, cancelTv, postiveTv;
    private ImageView img;
    private LinearLayout cancelBtn, postiveBtn;
    private String postiveStr = "确定";
    private String cancelStr = "取消";
    private String title = "";
    private String hint = "";
    private String content = "";
    private String msgTint = "";
    private OnDialogPostiveClick postiveClick;
    private OnDialogCancelClick cancelClick;
    /**
     * Read by show() to choose backgrounds; it changes only through setShowCancel, not through
     * setCancelStr.
     */
    private boolean showCancel = true;
    View mBaseView;
    private TextView titleView;
    private View viewSpan;
    private View line_ok;

    public HintDialog setMsgTint(String msgTint) {
        this.msgTint = msgTint;
        if (msgTintTv != null) {
            msgTintTv.setText(msgTint);
        }
        return this;
    }

    /**
     * Unlike the String overload, this one keeps the styled text only in the view, so getMsgTint
     * still returns the last plain string.
     */
    public HintDialog setMsgTint(SpannableStringBuilder msgTint) {
        if (msgTintTv != null) {
            msgTintTv.setText(msgTint);
        }
        return this;
    }

    public HintDialog(Context context) {
        super(context);
        this.context = context;
        setCanceledOnTouchOutside(false);// 点击dialog外部不会消失
        mBaseView = LayoutInflater.from(context).inflate(R.layout.nonet_dialog_layout, null);
        // Clears the default window background so only what the inflated layout draws is visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(mBaseView);
        // initView must run before initEvent, because the listeners are attached to the views it
        // looks up.
        initView();
        initEvent();
        setPositionAndWidth();

        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for the back key consumes it, so back neither cancels nor
                // dismisses the dialog; other keys fall through to default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initEvent() {
        // The positive button does not dismiss on its own: the callback receives the dialog and
        // decides, and with no callback a tap does nothing. content is passed as-is, and no method
        // here assigns it.
        postiveBtn.setOnClickListener(v -> {
            if (postiveClick != null) {
                HintDialog.this.postiveClick.postiveClick(content, HintDialog.this);
            }
        });
        // The cancel button always dismisses, after running the optional callback.
        cancelBtn.setOnClickListener(v -> {
            if (cancelClick != null) {
                HintDialog.this.cancelClick.cancelClick(HintDialog.this);
                dismiss();
            } else {
                dismiss();
            }
        });
        // The single OK text only closes the dialog; setImage is what makes it visible.
        tv_dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initView() {
        titleView = (TextView) mBaseView.findViewById(R.id.dialog_title_tv);

        cancelBtn = (LinearLayout) mBaseView.findViewById(R.id.dialog_cancel);
        postiveBtn = (LinearLayout) mBaseView.findViewById(R.id.dialog_postive);
        postiveTv = (TextView) mBaseView.findViewById(R.id.tv_dialog_postive);
        tv_dialog_ok = (TextView) mBaseView.findViewById(R.id.tv_dialog_ok);
        cancelTv = (TextView) mBaseView.findViewById(R.id.tv_dialog_cancel);
        img = (ImageView) mBaseView.findViewById(R.id.img);
        msgTintTv = (TextView) mBaseView.findViewById(R.id.msg_tint);
        viewSpan = (View) mBaseView.findViewById(R.id.view_spanline);
        line_ok = (View) mBaseView.findViewById(R.id.line_ok);
    }

    /**
     * 确定按钮属性
     */
    public HintDialog setPostiveStr(String postiveStr) {
        this.postiveStr = postiveStr;
        postiveTv.setText(postiveStr);
        return this;
    }

    /**
     * 取消按钮属性
     */
    public HintDialog setCancelStr(String cancelStr) {
        // Setting cancel text also re-shows the cancel button and its divider without touching
        // showCancel, so callers that want it hidden must call setShowCancel(false) afterward.
        cancelBtn.setVisibility(View.VISIBLE);
        viewSpan.setVisibility(View.VISIBLE);
        this.cancelStr = cancelStr;
        cancelTv.setText(cancelStr);
        return this;
    }

    /**
     * 标题
     */
    public HintDialog setTitle(String title) {
        this.title = title;
        titleView.setText(title);
        return this;
    }


    /**
     * 图片
     */
    public void setImage(String src) {
        // Switches to image mode: hides the message, the positive text and its line, and shows the
        // OK text and the image. It then loads src through Glide. It returns void, so it cannot be
        // chained.
        msgTintTv.setVisibility(View.GONE);
        tv_dialog_ok.setVisibility(View.VISIBLE);
        postiveTv.setVisibility(View.GONE);
        line_ok.setVisibility(View.GONE);
        img.setVisibility(View.VISIBLE);
        Glide.with(context).load(src).into(img);
    }

    /**
     * 是否显示取消按钮
     */
    public HintDialog setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
        int visibility = showCancel ? View.VISIBLE : View.GONE;
        cancelBtn.setVisibility(visibility);
        viewSpan.setVisibility(visibility);
        return this;
    }

    @Override
    public void show() {
        // Backgrounds are chosen at show time so they match the final visibility. When the
        // positive button is alone, it gets the one-button drawable; when both buttons are
        // visible, each gets its own drawable. If showCancel is true but the cancel button is
        // hidden, the backgrounds stay as the layout set them.
        if (!showCancel) {
            if (postiveBtn != null && postiveBtn.getVisibility() == View.VISIBLE) {
                StateListDrawable stateListDrawable = getDrawable();
                postiveBtn.setBackground(stateListDrawable);
            }
        } else {
            if (postiveBtn != null && cancelBtn != null && postiveBtn.getVisibility() == View.VISIBLE && cancelBtn.getVisibility() == View.VISIBLE) {
                StateListDrawable stateListDrawable = getPostiveDrawable();
                postiveBtn.setBackground(stateListDrawable);

                StateListDrawable drawable2 = getCancelDrawable();
                cancelBtn.setBackground(drawable2);
            }
        }
        super.show();
    }

    /**
     * 设置对话框的宽度为屏幕宽度的80%
     */
    protected void setPositionAndWidth() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is 80% of the value from ScreenUtil.getPhoneWidth, truncated to int; e.g. 1080
        // gives 864.
        int width = (int) (ScreenUtil.getPhoneWidth(context) * 0.8);
        params.width = width;
    }

    /**
     * Ten-second countdown whose finish closes the dialog if it is still showing; dismiss()
     * cancels it.
     */
    private CountDownTimer downTimer = new CountDownTimer(10 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (isShowing()) {
                dismiss();
            }
        }

    };

    @Override
    public void dismiss() {
        super.dismiss();
        if (downTimer != null) {
            downTimer.cancel();
        }
    }


    private StateListDrawable getDrawable() {
        StateListDrawable drawable = new StateListDrawable();
        Drawable enableDrawable = context.getResources().getDrawable(R.drawable.btn_common_one_bg_normal);
        Drawable pressedDrawable = context.getResources().getDrawable(R.drawable.btn_common_one_bg_press);
        // Pressed is added before enabled because a StateListDrawable uses the first matching
        // state, and a pressed button is also enabled; in the reverse order the pressed image
        // would never show.
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        drawable.addState(new int[]{android.R.attr.state_enabled}, enableDrawable);
        return drawable;
    }

    /**
     * Same pressed/enabled pairing as getDrawable, with the drawables used for the cancel button
     * when both buttons show.
     */
    private StateListDrawable getCancelDrawable() {
        StateListDrawable drawable = new StateListDrawable();
        Drawable enableDrawable = context.getResources().getDrawable(R.drawable.btn_common_left_normal);
        Drawable pressedDrawable = context.getResources().getDrawable(R.drawable.btn_common_left_press);
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        drawable.addState(new int[]{android.R.attr.state_enabled}, enableDrawable);
        return drawable;
    }

    /**
     * Same pairing again, for the positive button when it sits beside the cancel button.
     */
    private StateListDrawable getPostiveDrawable() {
        StateListDrawable drawable = new StateListDrawable();
        Drawable enableDrawable = context.getResources().getDrawable(R.drawable.btn_common_normal);
        Drawable pressedDrawable = context.getResources().getDrawable(R.drawable.btn_common_press);
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        drawable.addState(new int[]{android.R.attr.state_enabled}, enableDrawable);
        return drawable;
    }

    public String getCancelStr() {
        return cancelStr;
    }

    public String getHint() {
        return hint;
    }

    public String getMsgTint() {
        return msgTint;
    }

    public String getPostiveStr() {
        return postiveStr;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowCancel() {
        return showCancel;
    }

    public void setCancelClick(OnDialogCancelClick cancelClick) {
        this.cancelClick = cancelClick;
    }

    public HintDialog setPostiveClick(OnDialogPostiveClick postiveClick) {
        this.postiveClick = postiveClick;
        return this;
    }

    /**
     * The dialog is passed so the handler can dismiss it, since the positive button never
     * dismisses by itself.
     */
    public interface OnDialogPostiveClick {
        void postiveClick(String content, HintDialog nonetDialog);
    }

    public interface OnDialogCancelClick {
        void cancelClick(HintDialog nonetDialog);
    }
}
