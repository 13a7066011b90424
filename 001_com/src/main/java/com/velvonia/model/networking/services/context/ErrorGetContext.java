/*
 * Error type for the context request, built on ErrorNetwork. The message-only constructor sets the
 * type to GENERIC.
 */
package com.velvonia.model.networking.services.context;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorGetContext extends ErrorNetwork {

    public ErrorGetContext(int errorType, String errorMessage) {
        super(errorType, errorMessage);
    }

    public ErrorGetContext() {
        super();
    }
    
    public ErrorGetContext(String errorMessage) {
        super(GENERIC, errorMessage);
    }
}
