/*
 * Runs once, after the scheduler's delay, to decide whether the app has left the foreground. It
 * detaches itself from the scheduler, then reads the helper's count of started activities while
 * holding the BroadcastHelper class lock. If none remain and the helper still reports foreground,
 * it clears the flag, logs, and notifies with false.
 */
package app.util;

import broadcast.BroadcastHelper;
import broadcast.BroadcastHelper.BackgroundCheckCallback;
import app.listener.BackgroundCheckListener;

public final class BackgroundCheckTask implements Runnable {
    public final BackgroundCheckScheduler scheduler;
    public final BackgroundCheckListener listener;

    public BackgroundCheckTask(BackgroundCheckScheduler scheduler, BackgroundCheckCallback listener) {
        this.scheduler = scheduler;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The handler and task fields are nulled after removing callbacks, so the scheduler holds
        // no reference to a handler once this has run.
        this.scheduler.handler.removeCallbacks(this.scheduler.checkTask);
        this.scheduler.checkTask = null;
        this.scheduler.handler = null;

        BackgroundCheckListener listener = this.listener;

        if (listener != null) {
            BroadcastHelper.BackgroundCheckCallback callback = (BroadcastHelper.BackgroundCheckCallback) listener;
            int size;
            // Only the size read is inside the lock, so the list can change between this read and
            // the check below.
            synchronized (BroadcastHelper.class) {
                size = callback.helper.startedActivities.size();
            }
            // No tracked activity left: the app has gone to the background
            if (size == 0) {
                BroadcastHelper helper = callback.helper;
                // The isForeground guard keeps notifyForeground(false) from firing twice in a
                // row.
                if (helper.isForeground) {
                    helper.isForeground = false;
                    VComLogUtil.logInfo("VComBroadCastHelper", "The app runs in the background");
                    callback.helper.notifyForeground(false);
                }
            }
            // Cleared whether or not the app went to the background.
            callback.helper.scheduler = null;
        }
    }
}
