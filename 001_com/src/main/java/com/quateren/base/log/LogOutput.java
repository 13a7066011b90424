package com.quateren.base.log;

import android.util.Log;

/**
 * Sends the library's log lines to the platform log under a tag.
 */
public class LogOutput {

    private final String tag;

    public LogOutput(String tag) {
        this.tag = tag;
    }

    void write(String message) {
        Log.d(tag, message);
    }
}
