/*
 * Error event for create-pin by OTS, posted by ServiceCreatePinOts. Its constructors forward code
 * and text to ErrorNetwork, using GENERIC when only text is given.
 */
package com.velvonia.model.networking.services.createpinots;

import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * Model generic request error.
 */
public class ErrorCreatePinOts extends ErrorNetwork {

    public ErrorCreatePinOts() {

        super();

    }


    public ErrorCreatePinOts(String description) {

        super(GENERIC, description);

    }


    public ErrorCreatePinOts(int code, String description) {

        super(code, description);

    }

}
