/*
 * Error type for the check-status-mobile call, holding a code and a message through ErrorNetwork.
 */
package com.velvonia.model.networking.services.checkstatusmobile;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorCheckStatusMobile extends ErrorNetwork {

    public ErrorCheckStatusMobile() {
        super();
    }

    public ErrorCheckStatusMobile(int code, String message) {
        super(code, message);
    }

    /**
     * Message-only errors get the ErrorNetwork.GENERIC code.
     */
    public ErrorCheckStatusMobile(String message) {
        super(GENERIC, message);
    }

}
