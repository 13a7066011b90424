package com.velvonia.model.networking.services.saveNumeroCellulareConfirmation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * Error posted on the network bus when the call fails: the HTTP status or a negative local code,
 * with its description. Unknown fields of an error body are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorSaveNumeroCellulareConfirmation extends ErrorNetwork {

    public ErrorSaveNumeroCellulareConfirmation() {
        super();
    }

    /**
     * Without an explicit code, the error is reported with ErrorNetwork.GENERIC.
     */
    public ErrorSaveNumeroCellulareConfirmation(String message) {
        super(GENERIC, message);
    }

    public ErrorSaveNumeroCellulareConfirmation(int code, String message) {
        super(code, message);
    }
}
