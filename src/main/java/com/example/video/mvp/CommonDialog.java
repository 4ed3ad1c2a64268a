/*
 * Configurable dialog with three layouts chosen by type: text input with buttons, alert message
 * with buttons, or a loading image. The constructor inflates one shared layout, looks up its
 * views, wires the button listeners and shows or hides parts for the type. Chained setters then
 * change text and options and return the dialog. show styles the buttons by whether cancel is
 * shown and does nothing once the owning context is gone; dismiss clears the input first. A
 * positive click hands the typed text (input type only) to a callback, and the static helpers test
 * whether a Context is still alive.
 */
package com.example.video.mvp;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.bumptech.glide.Glide;
import com.example.video.R;
import com.example.video.utils.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class CommonDialog extends AppCompatDialog {
    public static final int TYPE_INPUT = 1;
    public static final int TYPE_ALERT = 2;
    public static final int TYPE_LOADING = 3;
    /**
     * Read through get() in show, dismiss, setLoadingHint and the drawable builders. get() returns
     * null once the context is collected, and isContextExisted treats that as gone.
     */
    private WeakReference<Context> context;
    private TextView titleView;
    private TextView msgTintTv;
    private EditText etContent;
    private TextView tvHintCount;
    private TextView postiveTv;
    private TextView cancelTv;
    private View viewSpan;
    private LinearLayout cancelBtn;
    private LinearLayout postiveBtn;
    private LinearLayout llEdit;
    private LinearLayout llBtnRoot;
    private LinearLayout llLoadingRoot;
    private ImageView ivLoading;
    private TextView tvLoadingHint;
    /**
     * setPostiveStr and setCancelStr write only to the views, so the getters keep returning these
     * initial values.
     */
    private String postiveStr = "确定";
    private String cancelStr = "取消";
    private String title = "";
    private String hint = "";
    private String content = "";
    private String msgTint = "";
    private boolean showCancel = true;
    private int dialogType = TYPE_ALERT;
    /**
     * false means the back key is consumed by default and the dialog stays open.
     */
    private boolean mBackEnable = false;
    /**
     * When true, a positive click dismisses the dialog after the callback runs.
     */
    private boolean mPositiveDismiss = true;
    private OnDialogPostiveClick postiveClick;
    private OnDialogCancelClick cancelClick;
    View mBaseView;

    public interface OnDialogPostiveClick {
        void postiveClick(String content, CommonDialog dialog, int dialogType);
    }

    public interface OnDialogCancelClick {
        void cancelClick(CommonDialog dialog, int dialogType);
    }

    public CommonDialog setPositiveClick(OnDialogPostiveClick postiveClick) {
        this.postiveClick = postiveClick;
        return this;
    }

    public CommonDialog setCancelClick(OnDialogCancelClick cancelClick) {
        this.cancelClick = cancelClick;
        return this;
    }

    /**
     * If no title has been set yet, this calls setTitle(""), which stores an empty title and shows
     * the fixed fallback text.
     */
    public CommonDialog setMsgTint(String msgTint) {
        this.msgTint = msgTint;
        if (null != msgTintTv) {
            msgTintTv.setText(msgTint);
            if (msgTintTv.getVisibility() != View.VISIBLE) {
                msgTintTv.setVisibility(View.VISIBLE);
            }
        }
        if (null == title || title.equals("")) {
            setTitle("");
        }
        return this;
    }

    /**
     * Unlike the String overload, this neither stores the text nor touches the title. Exceptions
     * are caught and printed.
     */
    public CommonDialog setMsgTint(SpannableStringBuilder msgTint) {
        try {
            if (null != msgTintTv) {
                if (msgTintTv.getVisibility() != View.VISIBLE) {
                    msgTintTv.setVisibility(View.VISIBLE);
                }
                msgTintTv.setText(msgTint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }

    /**
     * Only replaces the message text; visibility and mPositiveDismiss are left untouched.
     */
    public CommonDialog setPositiveDismiss(SpannableStringBuilder msgTint) {
        if (null != msgTintTv) {
            msgTintTv.setText(msgTint);
        }
        return this;
    }

    /**
     * 设置返回键是否可用
     *
     * @param enable true 返回键正常处理，false 拦截返回键
     * @return
     */
    public CommonDialog setKeyBackEnable(boolean enable) {
        mBackEnable = enable;

        // Replaces the constructor's listener with an equivalent one. Both read mBackEnable at key
        // time.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key so the dialog stays open; false lets the
                // default handling cancel it.
                if (!mBackEnable && keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public CommonDialog setCountHintAble(boolean enable) {
        // A no-op unless the type is input and the count view exists.
        if (dialogType != TYPE_INPUT) {
            return this;
        }
        if (null == tvHintCount) {
            return this;
        }
        if (enable) {
            tvHintCount.setVisibility(View.VISIBLE);
        } else {
            tvHintCount.setVisibility(View.GONE);
        }
        return this;
    }

    public CommonDialog setEtMaxLength(int length) {
        if (dialogType != TYPE_INPUT) {
            return this;
        }
        if (null == etContent) {
            return this;
        }
        // setMaxEms limits the width in ems. The LengthFilter caps the characters, e.g. length 10
        // rejects an eleventh character. setFilters replaces any filters set before.
        etContent.setMaxEms(length);
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        return this;
    }

    /**
     * 设置输入框是否只允许输入数字和字母
     *
     * @param cap true 只允许数字和字母 false 不限制
     * @return
     */

    public CommonDialog setInputTextType(boolean cap) {
        if (dialogType != TYPE_INPUT) {
            return this;
        }
        if (null == etContent) {
            return this;
        }
        if (cap) {
            etContent.setInputType(InputType.TYPE_CLASS_TEXT);
            // Only the listed ASCII digits and letters can be typed.
            etContent.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        } else {
            etContent.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        return this;
    }

    /**
     * Order matters. setContentView must run before initView, because its last three lookups go
     * through the dialog. setType needs the views, and the listeners need the buttons.
     */
    public CommonDialog(Context context, int dialogType) {
        super(context);
        this.context = new WeakReference<>(context);
        this.dialogType = dialogType;
        // Touching outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
        mBaseView = LayoutInflater.from(context).inflate(R.layout.common_dialog_layout, null);
        // A transparent window background lets the layout's own shape show.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(mBaseView);
        initView();
        initEvent();
        setType(dialogType);
        // Sets the width to 80% of the screen, e.g. 1080 px gives 864.
        setPositionAndWidth();
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (!mBackEnable && keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * Input and alert never touch llLoadingRoot, so its visibility comes from the layout file. An
     * unknown type leaves every view as inflated.
     */
    private void setType(int type) {
        this.dialogType = type;
        switch (type) {
            case TYPE_INPUT:
                llBtnRoot.setVisibility(View.VISIBLE);
                llEdit.setVisibility(View.VISIBLE);
                msgTintTv.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
                break;
            case TYPE_ALERT:
                llBtnRoot.setVisibility(View.VISIBLE);
                llEdit.setVisibility(View.GONE);
                msgTintTv.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.VISIBLE);
                break;
            case TYPE_LOADING:
                llLoadingRoot.setVisibility(View.VISIBLE);
                llEdit.setVisibility(View.GONE);
                msgTintTv.setVisibility(View.GONE);
                llBtnRoot.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                break;
            default:

                break;

        }
    }

    public CommonDialog setEtText(String content) {
        this.content = content;
        if (etContent != null) {
            etContent.setText(content);
        }
        return this;
    }

    public CommonDialog setEtHint(String hint) {
        if (etContent != null) {
            etContent.setHint(hint);
        }
        return this;
    }

    /**
     * With a positive callback, content is the edit text only for the input type and "" otherwise.
     * After the callback, the dialog dismisses only if mPositiveDismiss is set, so
     * setPositiveDismiss(false) lets the callback check the input and keep the dialog open.
     * Without a callback, a click always dismisses.
     */
    private void initEvent() {
        postiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != postiveClick) {
                    String content = "";
                    if (dialogType == TYPE_INPUT) {
                        content = etContent.getText().toString();
                    }
                    postiveClick.postiveClick(content, CommonDialog.this, dialogType);
                    if (mPositiveDismiss) {
                        dismiss();
                    }
                } else {
                    dismiss();
                }

            }
        });

        // Cancel always dismisses, after running the callback if one is set.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != cancelClick) {
                    cancelClick.cancelClick(CommonDialog.this, dialogType);
                    dismiss();
                } else {
                    dismiss();
                }

            }
        });
    }

    /**
     * StateListDrawable uses the first state that matches. Listing pressed before enabled makes
     * the _press resource show while pressed and the _normal one otherwise. The other two builders
     * follow the same pattern.
     */
    private StateListDrawable getDrawable() {
        StateListDrawable seldrawable = new StateListDrawable();
        Drawable pressdrawable = context.get().getResources().getDrawable(R.drawable.btn_common_one_bg_normal);
        Drawable notpressdrawable = context.get().getResources().getDrawable(R.drawable.btn_common_one_bg_press);
        seldrawable.addState(new int[]{android.R.attr.state_pressed}, notpressdrawable);
        seldrawable.addState(new int[]{android.R.attr.state_enabled}, pressdrawable);
        return seldrawable;
    }

    /**
     * Background for the cancel button when both buttons are shown.
     */
    private StateListDrawable getCancelDrawable() {
        StateListDrawable seldrawable = new StateListDrawable();
        Drawable pressdrawable = context.get().getResources().getDrawable(R.drawable.btn_common_left_normal);
        Drawable notpressdrawable = context.get().getResources().getDrawable(R.drawable.btn_common_left_press);
        seldrawable.addState(new int[]{android.R.attr.state_pressed}, notpressdrawable);
        seldrawable.addState(new int[]{android.R.attr.state_enabled}, pressdrawable);
        return seldrawable;
    }

    /**
     * Background for the positive button when both buttons are shown.
     */
    private StateListDrawable getPostiveDrawable() {
        StateListDrawable seldrawable = new StateListDrawable();
        Drawable pressdrawable = context.get().getResources().getDrawable(R.drawable.btn_common_normal);
        Drawable notpressdrawable = context.get().getResources().getDrawable(R.drawable.btn_common_press);
        seldrawable.addState(new int[]{android.R.attr.state_pressed}, notpressdrawable);
        seldrawable.addState(new int[]{android.R.attr.state_enabled}, pressdrawable);
        return seldrawable;
    }

    private void initView() {
        titleView = mBaseView.findViewById(R.id.dialog_common_title);
        cancelBtn = mBaseView.findViewById(R.id.btn_common_dialog_cancel);
        postiveBtn = mBaseView.findViewById(R.id.btn_common_dialog_postive);
        postiveTv = mBaseView.findViewById(R.id.tv_dialog_postive);
        cancelTv = mBaseView.findViewById(R.id.tv_dialog_cancel);
        msgTintTv = mBaseView.findViewById(R.id.tv_common_dialog_tint);
        viewSpan = mBaseView.findViewById(R.id.view_spanline);
        llEdit = mBaseView.findViewById(R.id.ll_common_dialog_edit);
        etContent = mBaseView.findViewById(R.id.common_dialog_edit);
        tvHintCount = mBaseView.findViewById(R.id.tv_count_hint);
        ivLoading = mBaseView.findViewById(R.id.iv_common_loading);
        // These three are found through the dialog rather than mBaseView. This works only because
        // setContentView has already run.
        llBtnRoot = findViewById(R.id.llBtnRoot);
        llLoadingRoot = findViewById(R.id.ll_common_loading);
        tvLoadingHint = findViewById(R.id.tv_common_loading);
    }


    public CommonDialog setPostiveStr(String postiveStr) {
        postiveTv.setText(postiveStr);
        return this;
    }

    public CommonDialog setCancelStr(String cancelStr) {
        // Also forces the cancel button and divider visible but leaves showCancel unchanged, and
        // show styles the buttons from showCancel.
        cancelBtn.setVisibility(View.VISIBLE);
        viewSpan.setVisibility(View.VISIBLE);
        cancelTv.setText(cancelStr);
        return this;
    }

    /**
     * The field keeps the raw value. Reassigning the parameter changes only what is displayed, so
     * null or empty shows the fallback text.
     */
    public CommonDialog setTitle(String title) {
        this.title = title;
        if (title == null || title.equals("")) {
            title = "提示";
        }
        titleView.setText(title);
        return this;
    }

    public CommonDialog setLoadingHint(String str) {
        // Only the loading type has this text. Null or empty shows the R.string.loading resource.
        if (dialogType != TYPE_LOADING) {
            return this;
        }
        if (str == null || str.equals("")) {
            if (null != tvLoadingHint) {
                tvLoadingHint.setText(context.get().getResources().getString(R.string.loading));
            }
        } else {
            if (null != tvLoadingHint) {
                tvLoadingHint.setText(str);
            }
        }

        return this;
    }

    /**
     * Hides or shows the cancel button and its divider together. show uses showCancel to choose
     * the button backgrounds.
     */
    public CommonDialog setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
        int visualCacncel = showCancel ? View.VISIBLE : View.GONE;
        cancelBtn.setVisibility(visualCacncel);
        viewSpan.setVisibility(visualCacncel);
        return this;
    }

    @Override
    public void show() {
        // If the owning context is gone, e.g. an activity that is finishing, the dialog is not
        // shown.
        if (!isContextExisted(context.get())) {
            return;
        }
        if (dialogType == TYPE_LOADING) {
            // For the loading type, Glide loads the loading image into ivLoading, and the width
            // attribute is set to 70% of the screen.
            Glide.with(getContext())
                    .load(R.drawable.loading6)
                    .into(ivLoading);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = (int) (ScreenUtil.getPhoneWidth(context.get()) * 0.7);
        }
        // With cancel hidden, the positive button gets the single-button background. Otherwise
        // both get paired backgrounds, but only when both buttons are visible.
        if (!showCancel) {
            if (null != postiveBtn && postiveBtn.getVisibility() == View.VISIBLE) {
                StateListDrawable drawable = getDrawable();
                postiveBtn.setBackground(drawable);
            }
        } else {
            if (null != postiveBtn && null != cancelBtn && postiveBtn.getVisibility() == View.VISIBLE && cancelBtn.getVisibility() == View.VISIBLE) {
                StateListDrawable postiveDrawable = getPostiveDrawable();
                postiveBtn.setBackground(postiveDrawable);
                StateListDrawable cancelDrawable = getCancelDrawable();
                cancelBtn.setBackground(cancelDrawable);
            }
        }
        super.show();

    }

    protected void setPositionAndWidth() {
        WindowManager.LayoutParams params = getWindow().getAttributes();

        params.width = (int) (ScreenUtil.getPhoneWidth(context.get()) * 0.8);
    }

    @Override
    public void dismiss() {
        // clear and the timer cancel run before the context check, so the input resets even when
        // the dialog is not dismissed.
        clear();
        if (null != downTimer) {
            downTimer.cancel();
        }
        if (!isContextExisted(context.get())) {
            return;
        }
        super.dismiss();
    }

    /**
     * Resets the input text and sets the counter view back to "0".
     */
    private void clear() {
        if (null != etContent) {
            etContent.setText("");
        }
        if (null != tvHintCount) {
            tvHintCount.setText("0");
        }
    }

    /**
     * @param mContext
     * @param className 判断service是否已经运行
     * @return
     */
    public static boolean isServiceExisted(Context mContext, String className) {
        // Scans the running services for a class name equal to className and returns true on the
        // first match. An empty list gives false.
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = am.getRunningServices(Integer.MAX_VALUE);

        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className) == true) {
                return true;
            }
        }
        return false;
    }

    /**
     * An Activity counts as alive while it is not finishing, a Service while it is listed as
     * running, and an Application always. null and any other Context type, including a wrapper
     * around an activity, give false.
     */
    public static boolean isContextExisted(Context context) {
        if (context != null) {
            if (context instanceof Activity) { //Activity
                if (!((Activity) context).isFinishing()) {
                    return true;
                }
            } else if (context instanceof Service) { //Service
                if (isServiceExisted(context, context.getClass().getName())) {
                    return true;
                }
            } else if (context instanceof Application) { //Application
                return true;
            }
        }
        return false;
    }


    /**
     * A 10-second countdown with 1-second ticks. When it finishes, it dismisses the dialog if it
     * is showing. dismiss cancels it.
     */
    private CountDownTimer downTimer = new CountDownTimer(10000, 1000) {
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

    public String getCancelStr() {
        return cancelStr;
    }

    public EditText getEtContent() {
        return etContent;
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

    public TextView getTvHintCount() {
        return tvHintCount;
    }

    public boolean isShowCancel() {
        return showCancel;
    }


    /**
     * Changes only the field, not view visibility as setType does. It affects the later type
     * checks in the setters, the click handler and show.
     */
    public CommonDialog setDialogType(int dialogType) {
        this.dialogType = dialogType;
        return this;
    }

    /**
     * Replaces the reference used by the click handler and setters, not the view in the layout.
     */
    public void setEtContent(EditText etContent) {
        this.etContent = etContent;
    }

    public CommonDialog setPositiveDismiss(boolean enable) {
        this.mPositiveDismiss = enable;
        return this;
    }

    /**
     * Returning null means, under the InputFilter contract, that every edit is accepted unchanged.
     */
    static class InputLengthFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {


            return null;
        }
    }

}
