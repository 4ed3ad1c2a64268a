// Stand-in for Realtek's core SDK (not served): the settings RtkCore.initialize takes.
package com.realsil.sdk.core;

/**
 * Logging settings. The Builder writes into one instance, and build returns that same instance,
 * not a copy.
 */
public class RtkConfigure {
    boolean debugEnabled;
    boolean printLog;
    String logTag;
    int globalLogLevel;

    public static class Builder {
        private final RtkConfigure configure = new RtkConfigure();

        public Builder debugEnabled(boolean debugEnabled) {
            configure.debugEnabled = debugEnabled;
            return this;
        }

        public Builder printLog(boolean printLog) {
            configure.printLog = printLog;
            return this;
        }

        public Builder logTag(String logTag) {
            configure.logTag = logTag;
            return this;
        }

        public Builder globalLogLevel(int globalLogLevel) {
            configure.globalLogLevel = globalLogLevel;
            return this;
        }

        public RtkConfigure build() {
            return configure;
        }
    }
}
