package com.quateren.base.log;

/**
 * The library's log. Lines go to the registered {@link LogOutput}; before one is set they are
 * dropped.
 */
public class Logger {

    private static LogOutput output;

    private Logger() {
    }

    public static void setOutput(LogOutput logOutput) {
        output = logOutput;
    }

    public static void log(String message) {
        LogOutput out = output;
        if (out != null) {
            out.write(message);
        }
    }
}
