package com.example.video.mvp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import androidx.appcompat.app.AppCompatActivity;

import com.example.video.R;

/**
 * Hosts HintDialog inside its own activity, so it can be opened from any Context. The activity
 * finishes whenever the dialog is dismissed.
 */
public class WindowDialogActivity extends AppCompatActivity {
    private HintDialog hintDialog;
    private String postiveStr = "确定";
    private String cancelStr = "取消";
    private String title = "";
    private String hint = "";
    private String msgTint = "";
    private boolean needCancelBtn = true;
    /**
     * 未绑定
     */
    public static final int statusNoUnBindAlready = 2000;
    /**
     * 1、当前摄像机离线，设备不在线
     */
    public static final int statusOffLine = 5001;
    /**
     * 2、当前摄像机未订阅或未绑定
     */
    public static final int statusNoFllow = 5005;
    /**
     * 3、权限有改动，无观看权限
     */
    public static final int statusNoPermission = 3000;

    /**
     * 4、摄像头异常
     */
    public static final int statusHealthAlarm = 3001;
    /**
     * 5、家庭套餐流量不足
     */
    public static final int statusRestoreFlow = 3002;
    /**
     *6、单点呼叫设置流量
     */
    public static final int statusSetFlow=3003;
    /**
     * 7、套餐流量用完
     */
    public static final int statusExcessFlow = 3004;
    /**
     * 8、单点呼叫周期内未收到视频呼入（对方无应答）
     */
    public static final int statusUnReceiveVideo = 3005;
    /**
     * 播放异常的状态码
     */
    private int hintStatus = statusOffLine;

    /**
     * Gets the activity and the dialog; the dialog is dismissed right after this returns.
     */
    public interface OnPositiveClickListener {
        /**
         * 点击确定按钮时回调
         */
        public void onPostiveClick(Activity activity, Dialog dialog);
    }

    public interface OnCanelClickListener {
        public void onCancelClick(Activity activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_window_dialog);
        ownGeneration = listenerGeneration;
        postiveStr = getIntent().getStringExtra("postiveStr");
        cancelStr = getIntent().getStringExtra("cancelStr");
        hint = getIntent().getStringExtra("hint");
        // A missing status gives 0, which matches no case, so the message stays unstyled.
        hintStatus = getIntent().getIntExtra("hintStatus", 0);
        title = getIntent().getStringExtra("title");
        msgTint = getIntent().getStringExtra("msgTint");
        // With no extra the cancel button is hidden.
        needCancelBtn = getIntent().getBooleanExtra("needCancelBtn", false);
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(msgTint);
        // Only statusOffLine styles the text; every other status shows msgTint as it is.
        switch (hintStatus) {
            case statusNoPermission:
                try {
                    spannableStringBuilder = new SpannableStringBuilder(msgTint);
                } catch (Exception e) {
                    spannableStringBuilder = new SpannableStringBuilder(msgTint);
                }
                break;
            case statusNoFllow:
                try {
                    spannableStringBuilder = new SpannableStringBuilder(msgTint);
                } catch (Exception e) {
                    spannableStringBuilder = new SpannableStringBuilder(msgTint);
                }
                break;
            case statusHealthAlarm:
                try {
                    spannableStringBuilder = new SpannableStringBuilder(msgTint);
                } catch (Exception e) {
                    spannableStringBuilder = new SpannableStringBuilder(msgTint);
                }
                break;
            case statusOffLine:
                try {
                    spannableStringBuilder = new SpannableStringBuilder(msgTint);
                    ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.c_999999));
                    // From the first newline to the end, the text is set to 10 dp and gray. For
                    // example "Offline\nCheck power" is styled from index 7 to 19. With no
                    // newline, indexOf gives -1, setSpan throws, and the catch falls back to plain
                    // text.
                    spannableStringBuilder.setSpan(new AbsoluteSizeSpan(10, true), msgTint.indexOf("\n"), msgTint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(span, msgTint.indexOf("\n"), msgTint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    spannableStringBuilder = new SpannableStringBuilder(msgTint);
                }
                break;
            case statusRestoreFlow:
                try {
                    spannableStringBuilder = new SpannableStringBuilder(msgTint);
                } catch (Exception e) {
                    spannableStringBuilder = new SpannableStringBuilder(msgTint);
                }
                break;
            case statusSetFlow:
                try {
                    spannableStringBuilder = new SpannableStringBuilder(msgTint);
                } catch (Exception e) {
                    spannableStringBuilder = new SpannableStringBuilder(msgTint);
                }
                break;
            case statusExcessFlow:
                try {
                    spannableStringBuilder = new SpannableStringBuilder(msgTint);
                } catch (Exception e) {
                    spannableStringBuilder = new SpannableStringBuilder(msgTint);
                }
                break;
            case statusNoUnBindAlready:
                try {
                    spannableStringBuilder = new SpannableStringBuilder(msgTint);
                } catch (Exception e) {
                    spannableStringBuilder = new SpannableStringBuilder(msgTint);
                }
                break;
            case statusUnReceiveVideo:
                try {
                    spannableStringBuilder = new SpannableStringBuilder(msgTint);
                } catch (Exception e) {
                    spannableStringBuilder = new SpannableStringBuilder(msgTint);
                }
                break;
        }
        // setCancelStr forces the cancel button visible. setShowCancel below runs later and
        // decides the final visibility.
        hintDialog.setCancelStr(cancelStr);
        hintDialog.setPostiveStr(postiveStr);
        hintDialog.setTitle(title);
        hintDialog.setMsgTint(spannableStringBuilder);
        hintDialog.setPostiveClick((content, nonetDialog) -> {
            if (onPositiveClickListener != null) {
                onPositiveClickListener.onPostiveClick(WindowDialogActivity.this, nonetDialog);
            }
            // Dismissing fires the dismiss listener below, which finishes the activity.
            nonetDialog.dismiss();
        });
        // Runs when the dialog is cancelled, which the cancel button does. The back key is
        // consumed.
        hintDialog.setCancelClick(HintDialog::cancel);
        hintDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (onCanelClickListener != null) {
                    onCanelClickListener.onCancelClick(WindowDialogActivity.this);
                }
                dialog.dismiss();
            }
        });
        if (!hintDialog.isShowing()) {
            hintDialog.dismiss();
        }
        // Any dismissal, from a button or onDestroy, ends the activity. The activity lives only as
        // long as the dialog.
        hintDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
                WindowDialogActivity.this.finish();
            }
        });
        hintDialog.setShowCancel(needCancelBtn);
        if (!hintDialog.isShowing()) {
            hintDialog.show();
        }
    }

    /**
     * Static because a listener cannot travel in the Intent. They are shared by every instance,
     * and each openWindowActivity call replaces them.
     */
    private static OnPositiveClickListener onPositiveClickListener;
    private static OnCanelClickListener onCanelClickListener;
    private static int listenerGeneration;
    private int ownGeneration;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (hintDialog != null) {
            // Dismissing before the activity is gone keeps the dialog window from outliving it.
            hintDialog.dismiss();
            hintDialog = null;
        }
        if (!isChangingConfigurations() && ownGeneration == listenerGeneration) {
            onPositiveClickListener = null;
            onCanelClickListener = null;
        }
        finish();
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as a service or the application,
     * start this screen.
     */
    public static void openWindowActivity(int hintStatus, Context context, String postiveStr, String cancelStr, String title,
                                   String msgTint, boolean needCancelBtn,
                                   OnPositiveClickListener onPositiveClickListener,
                                   OnCanelClickListener onCanelClickListener) {
        Intent intent = new Intent(context, WindowDialogActivity.class);
        intent.putExtra("hintStatus", hintStatus);
        intent.putExtra("postiveStr", postiveStr);
        intent.putExtra("cancelStr", cancelStr);
        intent.putExtra("title", title);
        intent.putExtra("msgTint", msgTint);
        intent.putExtra("needCancelBtn", needCancelBtn);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Stored before startActivity so that onCreate finds them when it wires the dialog.
        listenerGeneration++;
        WindowDialogActivity.onPositiveClickListener = onPositiveClickListener;
        WindowDialogActivity.onCanelClickListener = onCanelClickListener;
        context.startActivity(intent);
    }
}
