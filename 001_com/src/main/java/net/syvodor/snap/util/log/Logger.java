package net.syvodor.snap.util.log;

/**
 * The SDK's log: method traces while debugging, and the exceptions it recovers from.
 */
public interface Logger {

    /**
     * Logs the calling method's name.
     */
    void logMethod();

    void logException(Throwable throwable);
}
