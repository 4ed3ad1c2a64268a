// Stand-in for Google Play services (tasks): a result that arrives later. The stand-ins that make
// tasks complete them at once; listeners hear the result on the main thread, unless the activity
// they are bound to has stopped.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
    private final TResult result;

    public Task(TResult result) {
        this.result = result;
    }

    public Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                listener.onSuccess(result);
            }
        });
        return this;
    }
}
