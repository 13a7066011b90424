/*
 * Error type for both ServiceChiamataAutenticata requests, holding a code and a message through
 * ErrorNetwork.
 */
package com.velvonia.model.networking.services.chiamataautenticata;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorChiamataAutenticata extends ErrorNetwork {

    public ErrorChiamataAutenticata() {
        super();
    }

    public ErrorChiamataAutenticata(int code, String message) {
        super(code, message);
    }

    /**
     * Message-only errors use ErrorNetwork.GENERIC as the code.
     */
    public ErrorChiamataAutenticata(String message) {
        super(ErrorNetwork.GENERIC, message);
    }

}
