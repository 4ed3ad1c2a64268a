package com.example.zenrimex.video_call_vendor;

import android.content.Intent;
import android.os.Parcelable;

/**
 * Contract for short or long toasts and for opening another activity by Intent, by class, or with
 * one Parcelable extra; BaseActivity implements it.
 */
public interface IBaseView {

    void showShortToast(String string);

    void showLongToast(String string);

    void jump2activity(Intent intent);

    void jump2activityWithData(String key, Parcelable object, Class cls);

    void jump2activity(Class cls);

}
