/*
 * Error type for the verify-user-mobile call, passing a code and message to ErrorNetwork; the
 * message-only constructor uses GENERIC as the code.
 */
package com.velvonia.model.networking.services.verifyusermobile;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorVerifyUserMobile extends ErrorNetwork {


    public ErrorVerifyUserMobile() {
    }

    public ErrorVerifyUserMobile(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }

    public ErrorVerifyUserMobile(String errorMessage) {
        super(GENERIC, errorMessage);
    }
}
