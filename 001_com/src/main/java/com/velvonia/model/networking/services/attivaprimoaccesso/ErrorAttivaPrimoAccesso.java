package com.velvonia.model.networking.services.attivaprimoaccesso;

import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * Error event posted on the bus for the first-access call, carrying a code and a message.
 */
public class ErrorAttivaPrimoAccesso extends ErrorNetwork {

    /**
     * Default constructor
     */
    public ErrorAttivaPrimoAccesso() {
        super();
    }

    /**
     * @param message the error message
     */
    public ErrorAttivaPrimoAccesso(String message) {
        // Without an explicit code, the error takes ErrorNetwork's GENERIC value.
        super(GENERIC, message);
    }

    /**
     * @param error the error code
     * @param message the error message
     */
    public ErrorAttivaPrimoAccesso(int error, String message) {
        super(error, message);
    }
}
