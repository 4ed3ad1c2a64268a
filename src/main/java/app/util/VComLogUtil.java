/*
 * Formats log lines with a level prefix and tag, using the class name when the tag is empty, and
 * passes them to VComMediaProxy.setSdkParamString with key 1002. Before the proxy is initialized,
 * lines are buffered in pendingLogs; the first call after initialization forwards the buffer in
 * order before its own line.
 */
package app.util;

import com.garreza.mediasdk.VComMediaProxy;

import java.util.ArrayList;
import java.util.Iterator;

public final class VComLogUtil {

    /**
     * Only touched inside the synchronized emitLog.
     */
    public static final ArrayList<String> pendingLogs = new ArrayList<>();

    public static void logWarning(String tag, String message) {
        emitLog("JNI[W] " + (tag.isEmpty() ? "VComLogUtil" : tag) + ": " + message);
    }

    public static void logInfo(String tag, String message) {
        emitLog("JNI[I] " + (tag.isEmpty() ? "VComLogUtil" : tag) + ": " + message);
    }

    public static void logError(String tag, String message) {
        emitLog("JNI[E] " + (tag.isEmpty() ? "VComLogUtil" : tag) + ": " + message);
    }

    public static synchronized void emitLog(String message) {
        if (VComMediaProxy.getInstance().isInitialized) {
            ArrayList<String> logs = pendingLogs;
            if (logs != null && !logs.isEmpty()) {
                // The buffer is copied and emptied before forwarding.
                ArrayList<String> copy = new ArrayList<String>(logs);
                logs.clear();
                Iterator<String> iterator = copy.iterator();
                while (iterator.hasNext()) {
                    VComMediaProxy.getInstance().setSdkParamString(1002, iterator.next());
                }
            }
            VComMediaProxy.getInstance().setSdkParamString(1002, message);
        } else {
            ArrayList<String> logs = pendingLogs;
            // Once 500 lines are buffered, newer lines are dropped rather than evicting older
            // ones.
            if (logs != null && logs.size() < 500) {
                logs.add(message);
            }
        }
    }
}
