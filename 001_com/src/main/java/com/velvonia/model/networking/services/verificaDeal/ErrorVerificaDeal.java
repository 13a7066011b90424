/*
 * Error event posted by ServiceVerificaDeal; it takes a code and message, or only a message paired
 * with the inherited GENERIC code.
 */
package com.velvonia.model.networking.services.verificaDeal;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorVerificaDeal extends ErrorNetwork {
    public ErrorVerificaDeal() {
    }

    public ErrorVerificaDeal(int extInt, String extString) {
        super(extInt, extString);
    }

    public ErrorVerificaDeal(String extString) {
        super(GENERIC, extString);
    }
}
