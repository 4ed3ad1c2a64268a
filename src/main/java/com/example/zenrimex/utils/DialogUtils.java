/*
 * Builds CommonDialog instances through its chained setters and either shows them at once or hands
 * them back. Each helper passes one of the integer modes 1, 2 or 3 to the constructor. The helpers
 * differ in several ways: whether text comes from resource ids or strings, whether cancel labels
 * and callbacks are set, whether the back-key option is turned off, and whether the dialog is
 * returned for the caller to show or dismiss later. A null confirm label falls back to the
 * __picker_yes string wherever the ternary appears.
 */
package com.example.zenrimex.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.SpannableStringBuilder;

import com.example.zenrimex.R;
import com.example.zenrimex.dialog.CommonDialog;

public class DialogUtils {

    /**
     * 默认显示
     */
    public static void showNormalDialog(Context context, int title, int msg,
                                        CommonDialog.OnDialogPostiveClick positiveClick, CommonDialog.OnDialogCancelClick cancelClick,String strYes, boolean cancelable) {
        // Title and message are resource ids resolved with getString, and the cancel label is
        // always __picker_cancel. The dialog is not returned, so the caller cannot dismiss it from
        // code.
        CommonDialog dialog = new CommonDialog(context, 2)
                .setTitle(context.getString(title))
                .setMsgTint(context.getString(msg))
                .setPostiveStr(strYes==null?context.getResources().getString(R.string.__picker_yes):strYes)
                .setCancelStr(context.getResources().getString(R.string.__picker_cancel))
                .setPositiveClick(positiveClick)
                .setCancelClick(cancelClick);
        // Back-key cancelling is always on. The cancelable parameter only decides whether a touch
        // outside the dialog dismisses it.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }
    /**
     * 默认显示
     */
    public static void showNormalDialog(Context context, String title, String msg,
                                        CommonDialog.OnDialogPostiveClick positiveClick, CommonDialog.OnDialogCancelClick cancelClick,String strYes, boolean cancelable) {
        // Same as the resource-id variant, but title and message are passed in as strings.
        CommonDialog dialog = new CommonDialog(context, 2)
                .setTitle(title)
                .setMsgTint(msg)
                .setPostiveStr(strYes==null?context.getResources().getString(R.string.__picker_yes):strYes)
                .setCancelStr(context.getResources().getString(R.string.__picker_cancel))
                .setPositiveClick(positiveClick)
                .setCancelClick(cancelClick);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(cancelable);
            dialog.show();
    }

    /**
     * 默认显示
     */
    public static void showNormalDialog(Context context, String title, String msg,
                                        CommonDialog.OnDialogPostiveClick positiveClick, CommonDialog.OnDialogCancelClick cancelClick) {
        // Uses fixed yes and cancel labels and passes false to setKeyBackEnable. Outside touches
        // never dismiss this dialog.
        CommonDialog dialog = new CommonDialog(context, 2)
                .setTitle(title)
                .setMsgTint(msg)
                .setPostiveStr(context.getResources().getString(R.string.__picker_yes))
                .setCancelStr(context.getResources().getString(R.string.__picker_cancel))
                .setPositiveClick(positiveClick)
                .setCancelClick(cancelClick)
                .setKeyBackEnable(false);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * 默认显示
     */
    public static CommonDialog showNormalDialog(Context context, String title, String msg, String strYes, String strNo,
                                                CommonDialog.OnDialogPostiveClick positiveClick, CommonDialog.OnDialogCancelClick cancelClick) {
        // strNo is passed through as given with no fallback. The shown dialog is returned so the
        // caller can dismiss it later.
        CommonDialog dialog = new CommonDialog(context, 2)
                .setTitle(title)
                .setMsgTint(msg)
                .setPostiveStr(strYes == null ? context.getResources().getString(R.string.__picker_yes):strYes)
                .setCancelStr(strNo)
                .setPositiveClick(positiveClick)
                .setCancelClick(cancelClick);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * 默认显示
     */
    public static CommonDialog showNormalDialog(Context context, String title, String msg, String strYes, String strNo,
                                                CommonDialog.OnDialogPostiveClick positiveClick, CommonDialog.OnDialogCancelClick cancelClick, boolean show) {
        // Identical to the previous variant except that show=false returns the configured dialog
        // unshown, and the caller must then call show() itself.
        CommonDialog dialog = new CommonDialog(context, 2)
                .setTitle(title)
                .setMsgTint(msg)
                .setPostiveStr(strYes == null ? context.getResources().getString(R.string.__picker_yes):strYes)
                .setCancelStr(strNo)
                .setPositiveClick(positiveClick)
                .setCancelClick(cancelClick);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        if(show)
        dialog.show();
        return dialog;
    }

    /**
     * Mode 3 with a hint taken from a resource id. Cancelable and outside-touch are both false and
     * the back-key option is off, so the caller must keep the returned dialog to dismiss it.
     */
    public static CommonDialog showProgressLoading(Context context, int loadingId, boolean show) {
        CommonDialog dialog = new CommonDialog(context, 3)
                .setLoadingHint(context.getResources().getString(loadingId));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setKeyBackEnable(false);
        if(show)
        dialog.show();
        return dialog;
    }

    /**
     * Same as the resource-id loading variant, but the hint text is a literal string.
     */
    public static CommonDialog showProgressLoading(Context context, String loading, boolean show) {
        CommonDialog dialog = new CommonDialog(context, 3)
                .setLoadingHint(loading);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setKeyBackEnable(false);
        if(show)
        dialog.show();
        return dialog;
    }


    /**
     * Single-button notice: setShowCancel(false) and no positive callback is attached. The dialog
     * is shown immediately and not returned.
     */
    public static void showTintDialog(Context context, int title, int msg) {
        new CommonDialog(context, 2)
                .setTitle(context.getResources().getString(title))
                .setShowCancel(false)
                .setMsgTint(context.getResources().getString(msg))
                .setPostiveStr(context.getResources().getString(R.string.__picker_yes))
                .show();
    }

    /**
     * Notice with the title from a resource id and the message as a string.
     */
    public static void showTint2Dialog(Context context, int title, String msg) {
        new CommonDialog(context, 2)
                .setTitle(context.getResources().getString(title))
                .setShowCancel(false)
                .setMsgTint(msg)
                .setPostiveStr(context.getResources().getString(R.string.__picker_yes))
                .show();

    }

    /**
     * String-based notice that is shown and also returned to the caller.
     */
    public static CommonDialog showTint2Dialog(Context context, String title, String msg) {
        CommonDialog dialog = new CommonDialog(context, 2)
                .setTitle(title)
                .setShowCancel(false)
                .setMsgTint(msg)
                .setPostiveStr(context.getResources().getString(R.string.__picker_yes));
        dialog.show();
        return dialog;
    }

    public static CommonDialog showTint3Dialog(Context context, String title, String msg) {
        // Like showTint2Dialog(Context, String, String), but it also assigns the __picker_cancel
        // label and a null cancel callback.
        CommonDialog dialog = new CommonDialog(context, 2)
                .setTitle(title)
                .setShowCancel(false)
                .setMsgTint(msg)
                .setCancelClick(null)
                .setCancelStr(context.getResources().getString(R.string.__picker_cancel))
                .setPostiveStr(context.getResources().getString(R.string.__picker_yes));
        dialog.show();
        return dialog;
    }

    public static void showTint2Dialog(Context context, String title, String msg, CommonDialog.OnDialogPostiveClick positiveClick) {
        // Notice whose confirm button runs positiveClick; false is passed to setKeyBackEnable.
        new CommonDialog(context, 2)
                .setTitle(title)
                .setShowCancel(false)
                .setMsgTint(msg)
                .setPostiveStr(context.getResources().getString(R.string.__picker_yes))
                .setKeyBackEnable(false)
                .setPositiveClick(positiveClick)
                .show();

    }

    public static CommonDialog showTintSpanDialog(Context context, String title, SpannableStringBuilder msg, CommonDialog.OnDialogPostiveClick positiveClick, CommonDialog.OnDialogCancelClick cancelClick) {
        // Accepts a styled SpannableStringBuilder as the message and sets both callbacks, with the
        // cancel button hidden through setShowCancel(false).
        CommonDialog dialog = new CommonDialog(context, 2)
                .setTitle(title)
                .setShowCancel(false)
                .setMsgTint(msg)
                .setPostiveStr(context.getResources().getString(R.string.__picker_yes))
                .setKeyBackEnable(false)
                .setPositiveClick(positiveClick)
                .setCancelClick(cancelClick);
        dialog.show();
        return dialog;
    }


    public static void showTextDialog(Context context, String msg) {
        // Message-only notice; no title is set.
        new CommonDialog(context, 2)
                .setShowCancel(false)
                .setMsgTint(msg)
                .setPostiveStr(context.getResources().getString(R.string.__picker_yes))
                .show();
    }

    public static void permissionDialog(final Context context, String dialogTitle, String msg) {
        // After the user confirms, opens the system application-details settings screen for this
        // app's package.
        new CommonDialog(context, 2)
                .setShowCancel(false)
                .setTitle(dialogTitle)
                .setMsgTint(msg)
                .setPostiveStr(context.getResources().getString(R.string.__picker_yes))
                .setPositiveClick(new CommonDialog.OnDialogPostiveClick() {
                    @Override
                    public void postiveClick(String str, CommonDialog dialog, int type) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package: scheme plus getPackageName() points
                        // ACTION_APPLICATION_DETAILS_SETTINGS at this app.
                        Uri uri = Uri.parse("package:" + context.getPackageName());
                        intent.setData(uri);
                        context.startActivity(intent);
                    }
                }).show();
    }


    public static CommonDialog showInputDialog(Context context, String title, String msg, String hint, int maxLength, boolean canceledOnTouchOutside, boolean countHintAble, String tintYes, String tintNo, CommonDialog.OnDialogPostiveClick positiveClick, CommonDialog.OnDialogCancelClick cancelClick, boolean show) {
        // Mode 1 with the edit-text limits, initial text msg and hint applied. Note that
        // canceledOnTouchOutside is passed to setInputTextType, while countHintAble goes to
        // setCountHintAble.
        CommonDialog dialog = new CommonDialog(context, 1)
                .setTitle(title)
                .setEtMaxLength(maxLength)
                .setEtText(msg)
                .setEtHint(hint)
                .setInputTextType(canceledOnTouchOutside)
                .setCountHintAble(countHintAble)
                .setPostiveStr(tintYes == null ? context.getResources().getString(R.string.__picker_yes) : tintYes)
                .setCancelStr(tintNo)
                .setPositiveClick(positiveClick)
                .setCancelClick(cancelClick);
        dialog.setCancelable(true);
        // Outside-touch dismissal is fixed to false here, whatever the canceledOnTouchOutside
        // argument is.
        dialog.setCanceledOnTouchOutside(false);
        if(show)
        dialog.show();
        return dialog;
    }

}
