/*
 * Error type whose constructors all pass straight to ErrorNetwork; the info-only form fills the
 * code with the inherited GENERIC constant.
 */
package com.velvonia.model.networking.services.elencoDirettoriFiliale;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorElencoDirettoriFiliale extends ErrorNetwork {

    public ErrorElencoDirettoriFiliale() {
        super();
    }

    public ErrorElencoDirettoriFiliale(int code, String info) {
        super(code, info);
    }

    public ErrorElencoDirettoriFiliale(String info) {
        super(GENERIC, info);
    }
}
