/*
 * Error event posted on the network bus by ServiceDuplicateCardSimulation; when built from JSON,
 * unknown fields are skipped.
 */
package com.velvonia.model.networking.services.duplicatecard;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorDuplicateCardSimulation extends ErrorNetwork {
    /**
     * Jackson needs this no-arg constructor to build the object from JSON.
     */
    public ErrorDuplicateCardSimulation() {
    }

    public ErrorDuplicateCardSimulation(String message) {
        super(GENERIC, message);
    }

    public ErrorDuplicateCardSimulation(int code, String message) {
        super(code, message);
    }
}
