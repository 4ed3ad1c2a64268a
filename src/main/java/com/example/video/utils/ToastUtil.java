/*
 * Shows Android toast messages from plain text or string resource ids. The toastLong and
 * toastShort methods build a new toast from the caller's context on every call. The show*Toast
 * methods share one static mToast instead: the first call creates it from
 * VideoAppProxy.getContext(), and every later call reuses that object with new text and shows it
 * again.
 */
package com.example.video.utils;

import android.content.Context;
import android.widget.Toast;

import com.example.video.VideoAppProxy;

public class ToastUtil {

    /**
     * Shared by the show*Toast methods. It is null until the first of them runs, and nothing here
     * sets it back to null.
     */
    private static Toast mToast;

    /**
     * 长时间显示的Toast
     *
     * @param context
     * @param msg
     */
    public static void toastLong(Context context, String msg) {
        // Each call creates a separate toast, so rapid calls produce separate toasts rather than
        // reusing one.
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 短时间显示的Toast
     *
     * @param context
     * @param msg
     */
    public static void toastShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 长时间显示的Toast
     *
     * @param context
     * @param id
     */
    public static void toastLong(Context context, int id) {
        Toast.makeText(context, id, Toast.LENGTH_LONG).show();
    }

    /**
     * 短时间显示的Toast
     *
     * @param context
     * @param id
     */
    public static void toastShort(Context context, int id) {
        Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
    }

    /**
     * 短时间显示的Toast
     *
     * @param msg
     */
    public static void showShortToast(String msg) {
        // Later calls reuse mToast; they change the text and set the duration this method asks for.
        if (mToast == null) {
            // The first call needs no Context from the caller, because the toast is built from
            // VideoAppProxy.getContext().
            mToast = Toast.makeText(VideoAppProxy.getContext(), msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }

        mToast.show();
    }

    /**
     * Resource-id form of showShortToast. setText(int) looks the id up through the context the
     * shared toast was first created with.
     */
    public static void showShortToast(int resId) {
        if (mToast == null) {
            mToast = Toast.makeText(VideoAppProxy.getContext(), resId, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(resId);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }

        mToast.show();
    }

    /**
     * 长时间显示的Toast
     *
     * @param msg
     */
    public static void showLongToast(String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(VideoAppProxy.getContext(), msg, Toast.LENGTH_LONG);
        } else {
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_LONG);
        }

        mToast.show();
    }


    /**
     * Resource-id form of showLongToast. It shares the same single toast as the other show*Toast
     * methods.
     */
    public static void showLongToast(int resId) {
        if (mToast == null) {
            mToast = Toast.makeText(VideoAppProxy.getContext(), resId, Toast.LENGTH_LONG);
        } else {
            mToast.setText(resId);
        }

        mToast.show();
    }

}
