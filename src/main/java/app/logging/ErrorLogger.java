package app.logging;

import app.util.VComLogUtil;

/** Writes an error line: the message so far, then the throwable's message. */
public final class ErrorLogger {

    public static void logError(Throwable error, StringBuilder message, String tag) {
        VComLogUtil.logError(tag, message.append(error.getMessage()).toString());
    }
}
