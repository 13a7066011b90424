/*
 * Insert-document error event: the message-only constructor applies the inherited GENERIC code,
 * and the two-argument constructor keeps the given code.
 */
package com.velvonia.model.networking.services.insertdocument;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorInsertDocument extends ErrorNetwork {

    public ErrorInsertDocument() {
        super();
    }

    public ErrorInsertDocument(String message) {
        super(GENERIC, message);
    }

    public ErrorInsertDocument(int code, String message) {
        super(code, message);
    }

}
