/*
 * Error type for the insert-event service, reusing ErrorNetwork's code and message. The
 * one-argument constructor sets the code to GENERIC, and unknown JSON keys are ignored when it is
 * deserialized.
 */
package com.velvonia.model.networking.services.insertEvent;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorInsertEvent extends ErrorNetwork {
    public ErrorInsertEvent() {
        super();
    }

    public ErrorInsertEvent(String errorMsg) {
        super(GENERIC, errorMsg);
    }

    public ErrorInsertEvent(int exitCode, String errorMsg) {
        super(exitCode, errorMsg);
    }
}
