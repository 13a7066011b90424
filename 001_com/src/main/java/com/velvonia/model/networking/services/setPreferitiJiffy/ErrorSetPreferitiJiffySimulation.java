/*
 * Error object that ServiceSetPreferitiJiffy posts on the event bus when its call fails; it adds
 * nothing to ErrorNetwork, and the one-argument constructor uses the GENERIC code.
 */
package com.velvonia.model.networking.services.setPreferitiJiffy;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorSetPreferitiJiffySimulation extends ErrorNetwork {

    public ErrorSetPreferitiJiffySimulation() {
        super();
    }

    public ErrorSetPreferitiJiffySimulation(String message) {
        super(GENERIC, message);
    }

    public ErrorSetPreferitiJiffySimulation(int errorCode, String message) {
        super(errorCode, message);
    }

}
