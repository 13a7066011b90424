/*
 * ErrorNetwork subclass used as the error event of the BIC/SWIFT search; it only forwards a code
 * and message to its parent.
 */
package com.velvonia.model.networking.services.checkBicSwift;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorSearchBicSwift extends ErrorNetwork {

    public ErrorSearchBicSwift() {
        super();
    }

    /**
     * With only a message given, the error code is set to GENERIC.
     */
    public ErrorSearchBicSwift(String msg) {
        super(GENERIC, msg);
    }

    public ErrorSearchBicSwift(int code, String msg) {
        super(code, msg);
    }
}
