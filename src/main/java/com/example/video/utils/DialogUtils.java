/*
 * Builds CommonDialog instances through chained setters and shows them: confirm/cancel prompts,
 * loading hints the user cannot dismiss, single-button notices, a settings-redirect prompt and a
 * text-input prompt. Resource-id overloads resolve their strings through the Context first, then
 * behave like their String twins. A null positive label falls back to the fixed confirm text used
 * across the class. Methods that return the dialog let callers dismiss it later. Those taking a
 * show flag leave the dialog hidden when it is false, so the caller decides when to call show().
 */
package com.example.video.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.SpannableStringBuilder;

import com.example.video.mvp.CommonDialog;

public class DialogUtils {
    /**
     * Title and message ids are resolved with context.getString before any setter runs, so an
     * invalid id throws before a dialog exists. setCancelable(true) leaves cancelling to the
     * platform, while isCanclePressed only decides whether a touch outside the window dismisses
     * it.
     */
    public static void showNormalDialog(Context context, int titleId, int msgId, CommonDialog.OnDialogPostiveClick postiveClick, CommonDialog.OnDialogCancelClick cancelClick, String content, boolean isCanclePressed){
        CommonDialog dialog = (CommonDialog) new CommonDialog(context, 2)
                .setTitle(context.getString(titleId))
                .setMsgTint(context.getString(msgId))
                .setPostiveStr(content == null ? "确定" : content)
                .setCancelStr("取消")
                .setPositiveClick(postiveClick)
                .setCancelClick(cancelClick);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(isCanclePressed);
        dialog.show();
    }

    /**
     * Title and message are passed through unchanged, and a null content still becomes the default
     * confirm label.
     */
    public static void showNormalDialog(Context context, String titleId, String msgId, CommonDialog.OnDialogPostiveClick postiveClick, CommonDialog.OnDialogCancelClick cancelClick, String content, boolean isCanclePressed){
        CommonDialog dialog = (CommonDialog) new CommonDialog(context, 2)
                .setTitle(titleId)
                .setMsgTint(msgId)
                .setPostiveStr(content == null ? "确定" : content)
                .setCancelStr("取消")
                .setPositiveClick(postiveClick)
                .setCancelClick(cancelClick);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(isCanclePressed);
        dialog.show();
    }

    /**
     * Both labels are fixed here, and outside touches never dismiss the dialog. This is the only
     * confirm/cancel overload that passes false to setKeyBackEnable.
     */
    public static void showNormalDialog(Context context, String titleId, String msgId, CommonDialog.OnDialogPostiveClick postiveClick, CommonDialog.OnDialogCancelClick cancelClick){
        CommonDialog dialog = (CommonDialog) new CommonDialog(context, 2)
                .setTitle(titleId)
                .setMsgTint(msgId)
                .setPostiveStr("确定")
                .setCancelStr("取消")
                .setPositiveClick(postiveClick)
                .setCancelClick(cancelClick)
                .setKeyBackEnable(false);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Only ok1 gets a default; ok2 goes to setCancelStr as given, null included. The shown dialog
     * is returned so the caller can dismiss it from code.
     */
    public static CommonDialog showNormalDialog(Context context, String title, String msg, String ok1, String ok2, CommonDialog.OnDialogPostiveClick postiveClick, CommonDialog.OnDialogCancelClick cancelClick){
        CommonDialog dialog = (CommonDialog) new CommonDialog(context, 2)
                .setTitle(title)
                .setMsgTint(msg)
                .setPostiveStr(ok1 == null ? "确定" : ok1)
                .setCancelStr(ok2)
                .setPositiveClick(postiveClick)
                .setCancelClick(cancelClick);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
    
    /**
     * The build matches the overload above, but with show false the dialog is returned hidden and
     * nothing appears until the caller calls show() on it.
     */
    public static CommonDialog showNormalDialog(Context context, String title, String msg, String ok1, String ok2, CommonDialog.OnDialogPostiveClick postiveClick, CommonDialog.OnDialogCancelClick cancelClick, boolean show){
        CommonDialog dialog = (CommonDialog) new CommonDialog(context, 2)
                .setTitle(title)
                .setMsgTint(msg)
                .setPostiveStr(ok1 == null ? "确定" : ok1)
                .setCancelStr(ok2)
                .setPositiveClick(postiveClick)
                .setCancelClick(cancelClick);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        if (show) {
            dialog.show();
        }
        return dialog;
    }

    public static CommonDialog showProgressLoading(Context c, int strID, boolean show) {
        // The dialog is built with mode value 3 and only a hint text. setCancelable(false) and
        // setCanceledOnTouchOutside(false) mean the platform never dismisses it on back or outside
        // touch. The returned reference is therefore the only way to close it, so keep it and
        // dismiss it when the work ends.
        CommonDialog dialog = (CommonDialog) new CommonDialog(c, 3)
                .setLoadingHint(c.getResources().getString(strID));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setKeyBackEnable(false);
        if(show){
            dialog.show();
        }
        return dialog;
    }

    public static CommonDialog showProgressLoading(Context c, String strID, boolean show) {
        // The hint string is used directly, skipping the lookup through getResources().
        CommonDialog dialog = (CommonDialog) new CommonDialog(c, 3)
                .setLoadingHint(strID);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setKeyBackEnable(false);
        if(show){
            dialog.show();
        }
        return dialog;
    }

    public static void showTintDialog(Context c, int titleID, int msgID) {
        // This is a single-button notice: the cancel button is hidden and no click listener is
        // attached, so the confirm button carries no action from this class.
        new CommonDialog(c, 2)
                .setTitle(c.getResources().getString(titleID))
                .setShowCancel(false)
                .setMsgTint(c.getResources().getString(msgID))
                .setPostiveStr("确定")
                .show();
    }

    public static void showTint2Dialog(Context c, int titleID, String msg) {
        new CommonDialog(c, 2)
                .setTitle(c.getResources().getString(titleID))
                .setShowCancel(false)
                .setMsgTint(msg)
                .setPostiveStr("确定")
                .show();
    }

    public static CommonDialog showTint2Dialog(Context c, String titleID, String msg) {
        CommonDialog dialog =  (CommonDialog)new CommonDialog(c, 2)
                .setTitle(titleID)
                .setShowCancel(false)
                .setMsgTint(msg)
                .setPostiveStr("确定");

        dialog.show();
        return dialog;
    }

    public static CommonDialog showTint3Dialog(Context c, String titleID, String msg) {
        // This differs from showTint2Dialog only in also setting a cancel label with a null cancel
        // listener.
        CommonDialog dialog = (CommonDialog) new CommonDialog(c, 2)
                .setTitle(titleID)
                .setShowCancel(false)
                .setMsgTint(msg)
                .setCancelClick(null)
                .setCancelStr("取消")
                .setPostiveStr("确定");

        dialog.show();
        return dialog;
    }

    public static void showTint2Dialog(Context c, String titleID, String msg, CommonDialog.OnDialogPostiveClick postiveClick) {
        // Attaches the caller's confirm listener and passes false to setKeyBackEnable, unlike the
        // other single-button notices.
        new CommonDialog(c, 2)
                .setTitle(titleID)
                .setShowCancel(false)
                .setMsgTint(msg)
                .setPostiveStr("确定")
                .setKeyBackEnable(false)
                .setPositiveClick(postiveClick)
                .show();
    }

    public static CommonDialog showTintSpanDialog(Context c, String titleID, SpannableStringBuilder msg, CommonDialog.OnDialogPostiveClick postiveClick, CommonDialog.OnDialogCancelClick cancelClick) {
        // Takes a SpannableStringBuilder so styled spans in the message reach setMsgTint. Both
        // listeners are registered and the shown dialog is returned.
        CommonDialog dialog = (CommonDialog)new CommonDialog(c, 2)
                .setTitle(titleID)
                .setShowCancel(false)
                .setMsgTint(msg)
                .setPostiveStr("确定")
                .setKeyBackEnable(false)
                .setPositiveClick(postiveClick)
                .setCancelClick(cancelClick);

        dialog.show();
        return dialog;
    }

    public static void showTextDialog(Context c, String content) {
        // No title setter is called, so only the content and the confirm button are configured.
        new CommonDialog(c, 2)
                .setShowCancel(false)
                .setMsgTint(content)
                .setPostiveStr("确定")
                .show();
    }

    public static void permissionDialog(final Context context, String title, String msg) {
        // The confirm button sends the user to this app's system details page, where permissions
        // can be changed. context is final so the anonymous listener can capture it.
        new CommonDialog(context, 2)
                .setShowCancel(false)
                .setTitle(title)
                .setMsgTint(msg)
                .setPostiveStr("确定")
                .setPositiveClick(new CommonDialog.OnDialogPostiveClick() {
                    @Override
                    public void postiveClick(String text, CommonDialog dialog, int which) {
                        //到系统设置界面
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package: scheme plus the app's own package name selects which app
                        // the details page opens for.
                        Uri uri = Uri.parse("package:" + context.getPackageName());
                        intent.setData(uri);
                        context.startActivity(intent);
                    }
                }).show();
    }

    /**
     * 输入框对话框
     * @param psw      显示的文字
     * @param hintStr  提示文本
     * @param inputMaxLen 最大输入
     * @param passWord  密码输入类型
     * @param countHint 是否剩余可输入字数提示
     */
    public static CommonDialog showInputDialog(Context ctx, String title, String psw, String hintStr, int inputMaxLen, boolean passWord, boolean countHint,  String dialogOkBtnTitle, String dialogCancelBtnTitle, final CommonDialog.OnDialogPostiveClick positiveClick, final CommonDialog.OnDialogCancelClick cancelClick, boolean show) {
        // Built with mode value 1. Max length, initial text, hint, password input type and the
        // remaining-count hint are all forwarded to CommonDialog. A null dialogOkBtnTitle becomes
        // the default confirm label, while dialogCancelBtnTitle is passed as given.
        CommonDialog dialog = (CommonDialog) new CommonDialog(ctx, 1)
                .setTitle(title)
                .setEtMaxLength(inputMaxLen)
                .setEtText(psw)
                .setEtHint(hintStr)
                .setInputTextType(passWord)
                .setCountHintAble(countHint)
                .setPostiveStr(dialogOkBtnTitle == null ? "确定" : dialogOkBtnTitle)
                .setCancelStr(dialogCancelBtnTitle)
                .setPositiveClick(positiveClick)
                .setCancelClick(cancelClick);

        dialog.setCancelable(true);
        // Outside touches never dismiss the dialog, so typed text is not lost to a stray tap. The
        // show flag works as in the other returning overloads.
        dialog.setCanceledOnTouchOutside(false);
        if (show) {
            dialog.show();
        }
        return dialog;
    }
}
