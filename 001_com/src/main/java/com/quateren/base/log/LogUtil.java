package com.quateren.base.log;

/**
 * Log entry point of the network layer; it writes through {@link Logger}.
 */
public class LogUtil {

    private LogUtil() {
    }

    public static void log(String message) {
        Logger.log(message);
    }
}
