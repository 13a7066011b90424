/*
 * ErrorNetwork subclass posted on the bus by ServiceFrequentOperations. The one-argument
 * constructor tags the message with GENERIC.
 */
package com.velvonia.model.networking.services.frequentOperations;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorFrequentOperations extends ErrorNetwork {

    public ErrorFrequentOperations(int httpStatusCode, String message) {
        super(httpStatusCode, message);
    }
    public ErrorFrequentOperations(String message) {
        super(GENERIC, message);
    }
}
