package com.velvonia.model.networking.services.validateotpmobile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * Error posted on the network bus when the call fails: the HTTP status or a negative local code,
 * with its description. Unknown fields of an error body are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorValidateOtpMobile extends ErrorNetwork {

    public ErrorValidateOtpMobile() {
        super();
    }

    /**
     * Without an explicit code, the error is reported with ErrorNetwork.GENERIC.
     */
    public ErrorValidateOtpMobile(String message) {
        super(GENERIC, message);
    }

    public ErrorValidateOtpMobile(int code, String message) {
        super(code, message);
    }
}
