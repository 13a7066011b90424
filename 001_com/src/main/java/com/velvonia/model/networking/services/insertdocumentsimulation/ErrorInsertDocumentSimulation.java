/*
 * Error event for the document-insert simulation: the single-string constructor applies the
 * inherited GENERIC code, and the two-argument one keeps the given code and message.
 */
package com.velvonia.model.networking.services.insertdocumentsimulation;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorInsertDocumentSimulation extends ErrorNetwork {

    public ErrorInsertDocumentSimulation() {
        super();
    }

    public ErrorInsertDocumentSimulation(String message) {
        super(GENERIC, message);
    }

    public ErrorInsertDocumentSimulation(int code, String message) {
        super(code, message);
    }
}
