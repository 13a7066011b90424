/*
 * Error type for the smartsave plan-list call. ServiceGetListaPianiSmartsave posts it on the
 * network bus for HTTP errors, internal errors and server-reported errors.
 */
package com.velvonia.model.networking.services.smartsave.getListaPiani;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorGetListaPianiSmartsave extends ErrorNetwork {

    public ErrorGetListaPianiSmartsave() {
        //empty constructor
    }

    public ErrorGetListaPianiSmartsave(int exception, String message) {
        super(exception, message);
    }

    public ErrorGetListaPianiSmartsave(String exceptionMessage) {
        super(GENERIC, exceptionMessage);
    }

}
