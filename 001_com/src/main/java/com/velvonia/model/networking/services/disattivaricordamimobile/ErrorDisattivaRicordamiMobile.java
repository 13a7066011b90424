/*
 * Error event posted on the network bus for the remember-me deactivation call. The one-argument
 * constructor files its description under ErrorNetwork's GENERIC code.
 */
package com.velvonia.model.networking.services.disattivaricordamimobile;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorDisattivaRicordamiMobile extends ErrorNetwork {

    public ErrorDisattivaRicordamiMobile() {
    }

    public ErrorDisattivaRicordamiMobile(int code, String desc) {
        super(code, desc);
    }

    public ErrorDisattivaRicordamiMobile(String desc) {
        super(GENERIC, desc);
    }
}
