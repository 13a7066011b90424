/*
 * Error event posted by ServiceModificaTuttiIPin; a message alone gets ErrorNetwork's GENERIC
 * code, while the code-and-message constructor carries the id from the failed call.
 */
package com.velvonia.model.networking.services.modificatuttipin;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorModificaPin extends ErrorNetwork {

    public ErrorModificaPin()
    {
        super();
    }

    public ErrorModificaPin(final String message)
    {
        super(GENERIC, message);
    }

    public ErrorModificaPin(final int code, final String message)
    {
        super(code, message);
    }

}
