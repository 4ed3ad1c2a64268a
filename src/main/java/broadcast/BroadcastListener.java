/*
 * Contract for objects receiving BroadcastHelper's relayed broadcasts and foreground changes.
 */
package broadcast;

import android.content.Context;
import android.content.Intent;

public interface BroadcastListener {
    void dispatchReceive(Context context, Intent intent);

    void onForegroundChanged(boolean isForeground);
}
