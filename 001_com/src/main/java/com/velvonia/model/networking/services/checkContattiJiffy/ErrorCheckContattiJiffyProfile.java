/*
 * ErrorNetwork subclass that only forwards its arguments. The message-only constructor supplies
 * GENERIC as the code, and the empty one relies on ErrorNetwork's defaults.
 */
package com.velvonia.model.networking.services.checkContattiJiffy;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorCheckContattiJiffyProfile extends ErrorNetwork {

    public ErrorCheckContattiJiffyProfile() {
        super();
    }

    public ErrorCheckContattiJiffyProfile(String msg) {
        super(GENERIC, msg);
    }

    public ErrorCheckContattiJiffyProfile(int code, String msg) {
        super(code, msg);
    }
}
