/*
 * Builds a dialog from one inflated layout that holds an alert body, an input body with an
 * EditText and a loading body, and the dialog type decides which of them are visible. Callers
 * construct it with a Context and a type, then chain setters that update a field and the matching
 * view before calling show(). show() returns without showing once the Context no longer qualifies
 * as alive. It also picks one- or two-button backgrounds from the current visibility, and for the
 * loading type it starts a timer that dismisses the dialog. Button clicks pass the typed text and
 * the type to the listeners, and every dismiss clears the input.
 */
package com.example.zenrimex.dialog;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.bumptech.glide.Glide;
import com.example.zenrimex.R;
import com.example.zenrimex.utils.ScreenUtil;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

public class CommonDialog extends AppCompatDialog {
    private LinearLayout ll_common_dialog;
    private LinearLayout cancelBtn;
    private LinearLayout postiveBtn;
    private TextView msgTintTv;
    private TextView titleView;
    private OnDialogPostiveClick postiveClick;
    private OnDialogCancelClick cancelClick;
    /**
     * Held weakly so the dialog does not keep an Activity alive; get() can return null once the
     * Context is collected, which isContextExisted treats as gone, so show() then does nothing.
     */
    private WeakReference<Context> context;
    private TextView postiveTv;
    private TextView cancelTv;
    private LinearLayout llEdit;
    private TextView tvHintCount;
    private View viewSpan;
    private EditText etContent;
    /**
     * These cached values are what the getters report; the constructor does not push them into the
     * views, so the layout's own text shows until the matching setter is called.
     */
    private String postiveStr = "确定";
    private String cancelStr = "取消";
    private String title = "";
    private String hint = "";
    private String content = "";
    private String msgTint = "";
    private boolean showCancel = true;
    View mBaseView;

    // 无输入框的对话框
    public static final int TYPE_ALERT = 2;
    // 带Edittext的输入对话框
    public static final int TYPE_INPUT = 1;
    // 带Loading动画的对话框
    public static final int TYPE_LOADING = 3;
    /**
     * Overwritten by the constructor argument; it decides the visible body in setType, which
     * setters act at all, and whether a positive click reads the EditText.
     */
    private int dialogType = TYPE_ALERT;


    private LinearLayout llLoadingRoot;
    private TextView tvLoadingHint;
    private ImageView ivLoading;

    private LinearLayout llBtnRoot;

    private boolean mBackEnable = false;// 默认不响应手机Back键

    /**
     * initView must run before initEvent, setType and setPositionAndWidth, because all of them
     * dereference the looked-up views or the window; the layout is inflated with a null parent and
     * then becomes the content view.
     */
    public CommonDialog(Context context, int dialogType) {
        super(context);
        this.context = new WeakReference<>(context);
        this.dialogType = dialogType;
        setCanceledOnTouchOutside(false);
        mBaseView = LayoutInflater.from(context).inflate(R.layout.jf_common_dialog_layout, null);
        // A transparent window background lets the layout's own background show in place of the
        // default dialog window background.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(mBaseView);
        initView();
        initEvent();
        setType(dialogType);
        setPositionAndWidth();
        // Returning true consumes the Back key while mBackEnable is false; the field is read on
        // each key event, so a later change takes effect without a new listener.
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
     * 显示小字提示
     *
     * @param msgTint
     */
    public CommonDialog setMsgTint(String msgTint) {
        // Stores the text for getMsgTint() and forces the tip view visible, even for TYPE_INPUT or
        // TYPE_LOADING, where setType had hidden it.
        this.msgTint = msgTint;
        if (msgTintTv != null) {
            msgTintTv.setText(msgTint);
            if (msgTintTv.getVisibility() != View.VISIBLE) {
                msgTintTv.setVisibility(View.VISIBLE);
            }
        }

        // With no title set, the heading shows the default 提示 while the title field stays empty,
        // so getTitle() still returns an empty string.
        if (title == null || title.equals("")) {
            setTitle("");
        }

        return this;
    }

    public CommonDialog setMsgTint(SpannableStringBuilder msgTint) {
        // Unlike the String overload, this one updates neither the msgTint field nor the title, so
        // getMsgTint() keeps returning the earlier plain text.
        try {
            if (msgTintTv != null) {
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
     * 设置小字提示文本
     *
     * @return
     */
    public CommonDialog setPositiveDismiss(SpannableStringBuilder msgTint) {
        // Only replaces the tip text; it changes neither the view's visibility, nor the msgTint
        // field, nor mPositiveDismiss.
        if (msgTintTv != null) {
            msgTintTv.setText(msgTint);
        }
        return this;
    }

    /**
     * Defaults to true, so a positive click with a listener closes the dialog unless this is
     * switched off.
     */
    private boolean mPositiveDismiss = true;

    // 点击确定按钮后是否关闭对话框
    public CommonDialog setPositiveDismiss(boolean positiveDismiss) {
        mPositiveDismiss = positiveDismiss;
        return this;
    }

    /**
     * 设置是否响应手机的Back键，默认不响应
     *
     * @param mBackEnable
     * @return
     */
    public CommonDialog setKeyBackEnable(boolean mBackEnable) {
        this.mBackEnable = mBackEnable;
        // The replacement listener reads the field through CommonDialog.this at key time, so it
        // behaves like the one installed by the constructor.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (!CommonDialog.this.mBackEnable && keyCode == KeyEvent.KEYCODE_BACK) {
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

    /**
     * 是否显示计数hint
     *
     * @param visibility true显示，false相反
     */
    public CommonDialog setCountHintAble(boolean visibility) {
        // Acts only while the current type is TYPE_INPUT; for any other type the call returns with
        // no effect.
        if (dialogType == TYPE_INPUT) {
            if (tvHintCount == null) {
                return this;
            }
            if (visibility) {
                tvHintCount.setVisibility(View.VISIBLE);
            } else {
                tvHintCount.setVisibility(View.GONE);
            }
        }
        return this;
    }

    /**
     * EditText的最大长度
     *
     * @param length 最大长度
     */
    public CommonDialog setEtMaxLength(int length) {
        if (dialogType == TYPE_INPUT) {
            if (etContent == null) {
                return this;
            }
            // setMaxEms only sizes the view in ems; the LengthFilter is what caps the input,
            // replacing any earlier filters. For example, with length 10 a pasted 15-character
            // string keeps its first 10 characters.
            etContent.setMaxEms(length);
            etContent.setFilters(new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(length)});
        }
        return this;
    }

    /**
     * 设置输入框是否只允许输入数字和字母
     *
     * @param digists true只允许数字和字母
     */
    public CommonDialog setInputTextType(boolean digists) {
        if (dialogType == TYPE_INPUT) {
            if (etContent == null) {
                return this;
            }
            if (digists) {
                // setInputType installs its own key listener, so the DigitsKeyListener has to be
                // set after it to limit typed characters to ASCII digits and letters.
                etContent.setInputType(InputType.TYPE_CLASS_TEXT);
                etContent.setKeyListener(DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"));
            } else {
                etContent.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        }
        return this;
    }


    /**
     * Returns early when the root view is missing. Only TYPE_LOADING touches llLoadingRoot,
     * TYPE_ALERT leaves ll_common_dialog at its layout visibility, and an unknown type changes
     * nothing.
     */
    private void setType(int dialogType) {
        this.dialogType = dialogType;
        if (ll_common_dialog == null) {
            return;
        }

        switch (dialogType) {
            case TYPE_INPUT:
                ll_common_dialog.setVisibility(View.VISIBLE);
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
                ll_common_dialog.setVisibility(View.GONE);
                llLoadingRoot.setVisibility(View.VISIBLE);
                llEdit.setVisibility(View.GONE);
                msgTintTv.setVisibility(View.GONE);
                llBtnRoot.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * 设置输入框文本
     *
     * @param content
     */
    public CommonDialog setEtText(String content) {
        // Stored in content as well as in the EditText; dismiss() clears the EditText but not this
        // field.
        this.content = content;
        if (etContent != null) {
            etContent.setText(content);
        }
        return this;
    }

    public CommonDialog setEtHint(String content) {
        this.hint = content;
        if (etContent != null) {
            etContent.setHint(content);
        }
        return this;
    }

    private void initEvent() {
        postiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 当前点击对应的是AlertDiaog而非InputDialog时，postiveClick.postiveClick中的content=""
                if (postiveClick != null) {
                    String content = "";
                    if (dialogType == TYPE_INPUT) {
                        content = etContent.getText().toString();
                    }
                    // The listener runs before dismiss(), which matters because dismiss() clears
                    // the EditText. mPositiveDismiss is read after the callback, so the listener
                    // can call setPositiveDismiss(false) on the dialog it receives to keep it
                    // open.
                    postiveClick.postiveClick(content, CommonDialog.this, dialogType);
                    if (mPositiveDismiss) {
                        dismiss();
                    }
                } else {
                    // Without a listener, the positive button always closes the dialog, whatever
                    // mPositiveDismiss holds.
                    dismiss();
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel button always dismisses the dialog, after the listener has run when
                // one is set.
                if (cancelClick != null) {
                    cancelClick.cancelClick(CommonDialog.this, dialogType);
                    dismiss();
                } else {
                    dismiss();
                }
            }
        });
    }

    /**
     * StateListDrawable uses the first state set that matches, so the pressed entry must come
     * first: a pressed, enabled button matches both entries, and with enabled listed first the
     * pressed look would never appear. show() uses this one when only the positive button is
     * shown.
     */
    private StateListDrawable getDrawable() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable normalDrawable = context.get().getResources().getDrawable(R.drawable.btn_common_one_bg_normal);
        Drawable pressDrawable = context.get().getResources().getDrawable(R.drawable.btn_common_one_bg_press);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
        return stateListDrawable;
    }

    /**
     * Background for the cancel button when both buttons are shown.
     */
    private StateListDrawable getCancelDrawable() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable normalDrawable = context.get().getResources().getDrawable(R.drawable.btn_common_left_normal);
        Drawable pressDrawable = context.get().getResources().getDrawable(R.drawable.btn_common_left_press);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
        return stateListDrawable;
    }

    /**
     * Background for the positive button, paired with getCancelDrawable when both buttons are
     * shown.
     */
    private StateListDrawable getPostiveDrawable() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable normalDrawable = context.get().getResources().getDrawable(R.drawable.btn_common_normal);
        Drawable pressDrawable = context.get().getResources().getDrawable(R.drawable.btn_common_press);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
        return stateListDrawable;
    }

    /**
     * An id missing from the layout leaves its field null. Several setters check for that, but
     * setPostiveStr, setCancelStr, setTitle and setShowCancel expect their views to exist.
     */
    private void initView() {

        ll_common_dialog = mBaseView.findViewById(R.id.ll_common_dialog);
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

        llBtnRoot = mBaseView.findViewById(R.id.llBtnRoot);

        llLoadingRoot = mBaseView.findViewById(R.id.ll_common_loading);
        tvLoadingHint = mBaseView.findViewById(R.id.tv_common_loading);
    }

    public CommonDialog setPostiveStr(String postiveStr) {
        this.postiveStr = postiveStr;
        postiveTv.setText(postiveStr);
        return this;
    }

    /**
     * Makes the cancel button and the divider visible but leaves showCancel unchanged, so after
     * setShowCancel(false) show() still applies the single-button background.
     */
    public CommonDialog setCancelStr(String cancelStr) {
        cancelBtn.setVisibility(View.VISIBLE);
        viewSpan.setVisibility(View.VISIBLE);
        this.cancelStr = cancelStr;
        cancelTv.setText(cancelStr);
        return this;
    }

    public CommonDialog setTitle(String title) {
        this.title = title;
        // The title field keeps the raw value, while the view shows 提示 when it is null or empty.
        if (title == null || title.equals("")) {
            title = "提示";
        }
        titleView.setText(title);
        return this;
    }


    /**
     * 设置带Loading动画的对话框的提示文本
     *
     * @param text
     */
    public CommonDialog setLoadingHint(String text) {
        // Ignored unless the type is TYPE_LOADING; a null text falls back to the loading string
        // resource.
        if (dialogType == TYPE_LOADING) {
            if (text != null && tvLoadingHint != null) {
                tvLoadingHint.setText(text);
            } else if (tvLoadingHint != null) {
                tvLoadingHint.setText(context.get().getResources().getString(R.string.loading));
            }
        }

        return this;
    }

    /**
     * 设置是否显示取消按钮
     *
     * @param showCancel
     */
    public CommonDialog setShowCancel(boolean showCancel) {
        // The cancel button and the divider are toggled together, and the flag also picks the
        // button backgrounds in show().
        this.showCancel = showCancel;
        int visible = showCancel ? View.VISIBLE : View.GONE;
        cancelBtn.setVisibility(visible);
        viewSpan.setVisibility(visible);

        return this;
    }


    @Override
    public void show() {
        // When the Context is gone or does not qualify (see isContextExisted), the dialog is
        // quietly not shown.
        if (!isContextExisted(context.get())) {
            return;
        }

        if (dialogType == TYPE_LOADING) {
            // The loading image, the auto-dismiss timer and a narrower width apply only to
            // TYPE_LOADING. For example, if getPhoneWidth returns 1080, the width becomes 756
            // instead of the 864 set by setPositionAndWidth.
            Glide.with(context.get()).load(R.drawable.loading6).into(ivLoading);
            downTimer.start();
            getWindow().getAttributes().width = (int) (ScreenUtil.getPhoneWidth(context.get()) * 0.7);
        }

        // 显示一个按钮和两个按钮的背景
        if (!showCancel) {
            // Backgrounds are chosen from visibility at show time: a lone visible positive button
            // gets getDrawable(), two visible buttons get the paired drawables, and any other
            // combination keeps the layout's background.
            if (postiveBtn != null) {
                if (postiveBtn.getVisibility() == View.VISIBLE) {
                    Drawable drawable = getDrawable();
                    postiveBtn.setBackground(drawable);
                }
            }

        } else {
            if (postiveBtn != null && cancelBtn != null
                    && postiveBtn.getVisibility() == View.VISIBLE
                    && cancelBtn.getVisibility() == View.VISIBLE) {
                Drawable drawable = getPostiveDrawable();
                postiveBtn.setBackground(drawable);
                Drawable cancelDrawable = getCancelDrawable();
                cancelBtn.setBackground(cancelDrawable);

            }

        }

        super.show();
    }

    protected void setPositionAndWidth() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 80% of the value from ScreenUtil.getPhoneWidth, truncated to an int.
        lp.width = (int) (ScreenUtil.getPhoneWidth(context.get()) * 0.8);
    }

    public EditText getEtContent() {
        return etContent;
    }

    public boolean isShowCancel() {
        return showCancel;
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

    public TextView getTvHintCount() {
        return tvHintCount;
    }

    public String getPostiveStr() {
        return postiveStr;
    }

    public String getTitle() {
        return title;
    }

    public CommonDialog setPositiveClick(OnDialogPostiveClick postiveClick) {
        this.postiveClick = postiveClick;
        return this;
    }

    /**
     * Replaces only the field, not the view in the layout; clicks, clear() and the input setters
     * then use the EditText given here.
     */
    public void setEtContent(EditText etContent) {
        this.etContent = etContent;
    }

    /**
     * Changes only the field and does not call setType, so visibility stays as built while the
     * type checks in the setters, the clicks and show() follow the new value.
     */
    public CommonDialog setDialogType(int type) {
        dialogType = type;
        return this;
    }

    public CommonDialog setCancelClick(OnDialogCancelClick cancelClick) {
        this.cancelClick = cancelClick;
        return this;
    }

    public interface OnDialogPostiveClick {
        void postiveClick(String content, CommonDialog dialog, int dialogType);
    }

    public interface OnDialogCancelClick {
        void cancelClick(CommonDialog dialog, int dialogType);
    }

    @Override
    public void dismiss() {
        // clear() runs before the early return, so the input is wiped even when the window stays
        // up, and the timer is cancelled on every call.
        clear();
        if (downTimer != null) {
            downTimer.cancel();
        }
        // super.dismiss() is skipped only when the dialog is not showing and its Context no longer
        // qualifies.
        if (!isShowing() && !isContextExisted(context.get())) {
            return;
        }

        super.dismiss();
    }

    /**
     * Empties the EditText and sets the count view to 0.
     */
    private void clear() {
        if (etContent != null) {
            etContent.setText("");
        }
        if (tvHintCount != null) {
            tvHintCount.setText("0");
        }
    }

    /**
     * Field initializers run before the constructor body, so the timer exists from construction.
     * It counts 10000 ms in 1000 ms ticks, does nothing on a tick, and is started only by show()
     * for TYPE_LOADING.
     */
    private CountDownTimer downTimer = new CountDownTimer(10000, 1000) {// 超时10秒后自动取消对话框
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

    static class InputLengthFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            return null;
        }
    }

    /**
     * 查看service是否存在
     **/
    public static boolean isServiceExisted(Context context, String className) {
        boolean isExisted = false;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares each running service's component class name exactly with className; an empty
        // list gives false.
        List<ActivityManager.RunningServiceInfo> servicesList = manager.getRunningServices(Integer.MAX_VALUE);
        if (servicesList.size() <= 0) {
            return false;
        }
        Iterator<ActivityManager.RunningServiceInfo> localIterator = servicesList.iterator();
        while (localIterator.hasNext()) {
            ActivityManager.RunningServiceInfo serviceInfo = localIterator.next();
            if (serviceInfo.service.getClassName().equals(className)) {
                isExisted = true;
                break;
            }
        }

        return isExisted;
    }

    /**
     * 判断Context是否存在
     */
    public static boolean isContextExisted(Context context) {
        // An Activity counts only while it is not finishing, a Service only if it is found running
        // under its own class name, and an Application always. Any other Context, such as a
        // ContextWrapper, gives false, so show() does nothing for it.
        if (context != null) {
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    return true;
                }
            } else if (context instanceof Service) {
                if (isServiceExisted(context, context.getClass().getName())) {
                    return true;
                }
            } else if (context instanceof Application) {
                return true;
            }
        }
        return false;
    }
}
