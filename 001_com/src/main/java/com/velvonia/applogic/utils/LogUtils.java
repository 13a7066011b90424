package com.velvonia.applogic.utils;

import com.crittercism.app.Crittercism;

/**
 * Every log* method returns 0 and writes nothing, and logThrowable and logMessage do nothing. Only
 * reportException forwards, to Crittercism as a handled exception.
 */
public class LogUtils {

    public static int logInfo(String tag, String msg) {
        return 0;
    }

    public static int logInfoWithError(String tag, String msg, Throwable e) {
        return 0;
    }

    public static int logError(String tag, String msg) {
        return 0;
    }

    public static int logWarning(String tag, String msg) {
        return 0;
    }

    public static int logWarningWithError(String tag, String msg, Throwable e) {
        return 0;
    }

    public static int logDebug(String tag, String msg) {
        return 0;
    }

    public static int logDebugWithError(String tag, String msg, Throwable e) {
        return 0;
    }

    public static void logThrowable(Throwable exception) {
    }

    public static void logMessage(String message) {
    }

    public static void reportException(Exception exception) {
        Crittercism.logHandledException(exception);
    }
}
