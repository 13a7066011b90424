/*
 * Error type for the moneybox operation list request; it wraps a code and a message in
 * ErrorNetwork.
 */
package com.velvonia.model.networking.services.moneybox.getListOperation;

import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * <p/>
 * Error extends class for getListMoneyboxOperation
 */
public class ErrorGetListMoneyboxOperation extends ErrorNetwork {
    public ErrorGetListMoneyboxOperation() {

    }

    public ErrorGetListMoneyboxOperation(int code, String message) {
        super(code, message);
    }

    /**
     * Uses the inherited GENERIC code when only a message is supplied.
     */
    public ErrorGetListMoneyboxOperation(String message) {
        super(GENERIC, message);
    }
}
