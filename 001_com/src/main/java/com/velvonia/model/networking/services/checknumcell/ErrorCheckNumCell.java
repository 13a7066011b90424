/*
 * Error type for the number check call, built from a type and message, or with
 * ErrorNetwork.GENERIC when only a message is given.
 */
package com.velvonia.model.networking.services.checknumcell;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorCheckNumCell extends ErrorNetwork {

    public ErrorCheckNumCell() {
    }

    public ErrorCheckNumCell(int type, String message) {
        super(type, message);
    }

    public ErrorCheckNumCell(String message) {
        super(ErrorNetwork.GENERIC, message);
    }

}
