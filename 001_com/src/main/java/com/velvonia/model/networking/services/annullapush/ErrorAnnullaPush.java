/*
 * ErrorNetwork subclass with three constructors; the String one stores the text under the GENERIC
 * code.
 */
package com.velvonia.model.networking.services.annullapush;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorAnnullaPush extends ErrorNetwork {
    public ErrorAnnullaPush() {
        super();
    }

    public ErrorAnnullaPush(int errorCode, String message) {
        super(errorCode, message);
    }

    public ErrorAnnullaPush(String extraInfo) {
        super(GENERIC, extraInfo);
    }
}
