/*
 * Delays a background check by three seconds: a Handler on the calling thread's looper posts a
 * BackgroundCheckTask that later clears both fields.
 */
package app.util;

import android.os.Handler;

import broadcast.BroadcastHelper.BackgroundCheckCallback;

public final class BackgroundCheckScheduler {
    public Handler handler;
    public BackgroundCheckTask checkTask;

    public BackgroundCheckScheduler(BackgroundCheckCallback listener) {

        this.handler = new Handler();
        this.checkTask = new BackgroundCheckTask(this, listener);

        this.handler.postDelayed(this.checkTask, 3000L);
    }


}
