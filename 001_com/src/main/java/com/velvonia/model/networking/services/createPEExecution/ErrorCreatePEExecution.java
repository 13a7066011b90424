/*
 * Error event that the service posts on the bus when the PE execution request fails. Jackson
 * ignores unknown keys when reading it, and the no-argument constructor lets Jackson create it.
 */
package com.velvonia.model.networking.services.createPEExecution;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorCreatePEExecution extends ErrorNetwork {

    public ErrorCreatePEExecution(String message) {
        super(ErrorNetwork.GENERIC, message);
    }

    public ErrorCreatePEExecution(int errorCode, String message) {
        super(errorCode, message);
    }

    public ErrorCreatePEExecution() {}
}
