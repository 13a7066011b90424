/*
 * ErrorNetwork subclass that only forwards its arguments. The message-only constructor fills in
 * the GENERIC code, and the empty one relies on ErrorNetwork's defaults.
 */
package com.velvonia.model.networking.services.checkContattiJiffy;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorCheckContattiJiffyForBackground extends ErrorNetwork {

    public ErrorCheckContattiJiffyForBackground() {
        super();
    }

    public ErrorCheckContattiJiffyForBackground(String msg) {
        super(GENERIC, msg);
    }

    public ErrorCheckContattiJiffyForBackground(int code, String msg) {
        super(code, msg);
    }
}
