package app.logging;

import app.util.VComLogUtil;

/** Writes an info line: the message so far, then its last value. */
public final class InfoLogger {

    public static void log(StringBuilder message, int value, String tag) {
        VComLogUtil.logInfo(tag, message.append(value).toString());
    }
}
