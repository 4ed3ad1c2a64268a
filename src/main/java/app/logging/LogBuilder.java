package app.logging;

/** Appends two labelled values to a log line that is being built. */
public final class LogBuilder {

    public static StringBuilder appendField(StringBuilder message, int first, String label, int second, String nextLabel) {
        return message.append(first).append(label).append(second).append(nextLabel);
    }
}
