/*
 * Static logging facade whose level methods take a tag, a message and sometimes a Throwable, and
 * return 0. The short and long alias methods each forward to one of those level methods. Overloads
 * of error that take a Throwable pass it to logThrowable before logging the message.
 * reportException is the only method that hands data on, sending the exception to Crittercism as a
 * handled exception.
 */
package com.velvonia.applogic.utils;

import com.crittercism.app.Crittercism;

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

    /**
     * Passes the exception to Crittercism.logHandledException.
     */
    public static void reportException(Exception exception) {
        Crittercism.logHandledException(exception);
    }

    // Other names the callers use for the same levels.

    public static int d(String tag, String msg) {
        return logDebug(tag, msg);
    }

    public static int debug(String tag, String msg) {
        return logDebug(tag, msg);
    }

    public static int verbose(String tag, String msg) {
        return logDebug(tag, msg);
    }

    public static int trace(String tag, String msg) {
        return logDebug(tag, msg);
    }

    /**
     * Aliases i, info and log all map to the info level.
     */
    public static int i(String tag, String msg) {
        return logInfo(tag, msg);
    }

    public static int info(String tag, String msg) {
        return logInfo(tag, msg);
    }

    public static int log(String tag, String msg) {
        return logInfo(tag, msg);
    }

    public static int warning(String tag, String msg) {
        return logWarning(tag, msg);
    }

    public static int warn(String tag, String msg) {
        return logWarning(tag, msg);
    }

    public static int error(String tag, String msg) {
        return logError(tag, msg);
    }

    /**
     * Records the throwable first, then logs the message at error level and returns that result.
     */
    public static int error(String tag, String msg, Throwable e) {
        logThrowable(e);
        return logError(tag, msg);
    }

    /**
     * Both names delegate to the three-argument error overload.
     */
    public static int errorWithException(String tag, String msg, Throwable e) {
        return error(tag, msg, e);
    }

    public static int e(String tag, String msg, Throwable e) {
        return error(tag, msg, e);
    }

    public static void error(Throwable exception) {
        logThrowable(exception);
    }

    public static void logException(Throwable exception) {
        logThrowable(exception);
    }
}
