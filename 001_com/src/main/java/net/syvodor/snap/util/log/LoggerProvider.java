package net.syvodor.snap.util.log;

import android.util.Log;

/**
 * Hands out the SDK's logger, which writes to the platform log under the tag "ScanbotSDK"; method
 * traces only when that tag's debug level is on.
 */
public final class LoggerProvider {

    private static final String TAG = "ScanbotSDK";

    private static final Logger LOGGER = new Logger() {
        @Override
        public void logMethod() {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                StackTraceElement[] stack = new Throwable().getStackTrace();
                if (stack.length > 1) {
                    Log.d(TAG, stack[1].getClassName() + "." + stack[1].getMethodName());
                }
            }
        }

        @Override
        public void logException(Throwable throwable) {
            Log.w(TAG, throwable);
        }
    };

    private LoggerProvider() {
    }

    public static Logger getLogger() {
        return LOGGER;
    }
}
