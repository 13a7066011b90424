/*
 * Error type that the status-ricordami service posts on failure. It takes either an explicit code
 * and message, or a message paired with the GENERIC code.
 */
package com.velvonia.model.networking.services.statusricordami;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorStatusRicordami extends ErrorNetwork {

    public ErrorStatusRicordami() {}

    public ErrorStatusRicordami(int code, String code2) {
        super(code, code2);
    }

    public ErrorStatusRicordami(String code) {
        super(GENERIC, code);
    }
}
