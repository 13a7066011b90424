/*
 * Loan detail error type that reuses ErrorNetwork; the one-argument constructor uses the inherited
 * GENERIC code.
 */
package com.velvonia.model.networking.services.dettaglioPrestito;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorDettaglioPrestito extends ErrorNetwork {


    public ErrorDettaglioPrestito(int code, String description) {
        super(code, description);
    }

    public ErrorDettaglioPrestito(String description) {
        super(GENERIC,description);
    }
}
